/*
 * Serializes NamedLocations to JSON strings in SharedPreferences through toJson and fromJson. The
 * list of places is read back whole, extended by one and written back on every add, and single
 * places are stored under any key the caller gives. JSON errors become IllegalStateException, so
 * callers never handle checked exceptions. Writes use commit, which finishes before the method
 * returns.
 */
package fred.raingraph.tools;

import android.content.SharedPreferences;
import android.location.Location;

import fred.raingraph.model.NamedLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stores places in SharedPreferences as JSON: the saved places as one array under "locations",
 * in the order they were added, and a single place under a key of the caller's.
 */
public class SharedPrefsUtils {
    private static final String LOCATIONS = "locations";

    public static ArrayList<NamedLocation> getLocationsFromPrefs(SharedPreferences prefs) {
        ArrayList<NamedLocation> locations = new ArrayList<>();
        try {
            // A missing key reads as "[]", so a first run gets an empty list instead of an error.
            JSONArray array = new JSONArray(prefs.getString(LOCATIONS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                locations.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // Stored data that can't be parsed is turned into an unchecked failure instead of
            // being skipped.
            throw new IllegalStateException(e);
        }
        return locations;
    }

    public static void addLocation(SharedPreferences prefs, NamedLocation location) {
        try {
            // Read, append and write back: each call adds a new entry at the end, even if an equal
            // place is already saved.
            JSONArray array = new JSONArray(prefs.getString(LOCATIONS, "[]")).put(toJson(location));
            prefs.edit().putString(LOCATIONS, array.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A null location removes the key, so it reads back as null. */
    public static void saveObjectToPrefs(SharedPreferences prefs, NamedLocation location, String key) {
        prefs.edit().putString(key, location == null ? null : toJson(location).toString()).commit();
    }

    public static NamedLocation getLocationFromPrefs(SharedPreferences prefs, String key) {
        String json = prefs.getString(key, null);
        try {
            // A missing key gives null without any parsing; a key that is present but unparseable
            // throws.
            return json == null ? null : fromJson(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject toJson(NamedLocation location) {
        try {
            // org.json drops a key whose value is null, so a place without a description is stored
            // without one and reads back as null through optString's fallback.
            return new JSONObject()
                    .put("description", location.description)
                    .put("latitude", location.getLatitude())
                    .put("longitude", location.getLongitude());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static NamedLocation fromJson(JSONObject json) throws JSONException {
        // Only the coordinates are restored; the provider name is fixed and other Location fields
        // keep their defaults.
        Location location = new Location("prefs");
        // getDouble throws when a coordinate is missing, which callers turn into
        // IllegalStateException.
        location.setLatitude(json.getDouble("latitude"));
        location.setLongitude(json.getDouble("longitude"));
        return new NamedLocation(json.optString("description", null), location);
    }
}
