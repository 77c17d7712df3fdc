/*
 * A Location that also carries a display name. Equality and hashing use only the description and
 * the latitude and longitude, so two places built from different Location objects match when those
 * three fields agree, while the provider, time and accuracy are ignored.
 */
package fred.raingraph.model;

import android.location.Location;

/**
 * A location with a name to show. Two NamedLocations are equal when their descriptions and
 * coordinates are, so a place read back from prefs matches the one that was saved.
 */
public class NamedLocation extends Location {
    public String description;

    public NamedLocation(Location location) {
        // Leaves description null; equals treats two null descriptions as equal.
        super(location);
    }

    public NamedLocation(String description, Location location) {
        super(location);
        this.description = description;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof NamedLocation)) {
            return false;
        }
        NamedLocation other = (NamedLocation) object;
        // Coordinates are compared with exact double equality, so a place is only equal to itself
        // after a round trip that keeps both doubles exactly.
        return (description == null ? other.description == null : description.equals(other.description))
                && getLatitude() == other.getLatitude() && getLongitude() == other.getLongitude();
    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal instances hash alike.
        return (description == null ? 0 : description.hashCode()) * 31
                + Double.valueOf(getLatitude()).hashCode() * 17
                + Double.valueOf(getLongitude()).hashCode();
    }
}
