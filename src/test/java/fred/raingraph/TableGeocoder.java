/*
 * Replaces Geocoder's two lookups, through Robolectric's @Implements, with reads of one static
 * table that place fills. getFromLocation turns the coordinates into a "lat,lng" string key and
 * defers to getFromLocationName, so both lookups share the table. The table is never cleared here
 * and persists across runs in one JVM.
 */
package fred.raingraph;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's geocoder under Robolectric: answers from a table that the run fills, for every
 * Geocoder that the app makes.
 */
@Implements(Geocoder.class)
public class TableGeocoder {
    public static final Map<String, Address> PLACES = new HashMap<>();

    /**
     * Putting the same key again replaces the earlier address.
     */
    public static Address place(String key, String line, String town, double latitude, double longitude) {
        Address address = new Address(java.util.Locale.UK);
        address.setAddressLine(0, line);
        address.setLocality(town);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        PLACES.put(key, address);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return getFromLocationName(latitude + "," + longitude, maxResults);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        // maxResults is ignored, so the list holds at most one address; an unknown name gives an
        // empty list, never null.
        List<Address> found = new ArrayList<>();
        if (PLACES.containsKey(name)) {
            found.add(PLACES.get(name));
        }
        return found;
    }
}
