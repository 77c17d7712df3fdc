/*
 * Builds a fixed NamedLocation "Oslo" at 59.91, 10.75, from a Location with provider "test", for
 * tests to share.
 */
package fred.raingraph;

import android.location.Location;

import fred.raingraph.model.NamedLocation;

final class TestPlaces {
    static NamedLocation oslo() {
        Location location = new Location("test");
        location.setLatitude(59.91);
        location.setLongitude(10.75);
        return new NamedLocation("Oslo", location);
    }
}
