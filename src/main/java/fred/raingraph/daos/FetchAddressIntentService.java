package fred.raingraph.daos;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes one location on the IntentService worker thread and reports the outcome to the
 * ResultReceiver passed in the intent. Result code 0 means an address text was built, and 1 means
 * failure.
 */
public class FetchAddressIntentService extends IntentService {

    private static final String TAG = "fetch-address-intent-service";
    protected ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String errorMessage = "";

        // The receiver must be read first, because every later outcome, success or failure, is
        // sent through it.
        mReceiver = intent.getParcelableExtra("fred.raingraph.RECEIVER");
        if (mReceiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }

        // Get the location passed to this service through an extra.
        Location location = intent.getParcelableExtra("fred.raingraph.LOCATION_DATA_EXTRA");
        if (location == null) {//location wasn't found
            errorMessage = "No location data provided";
            Log.wtf(TAG, errorMessage);
            // The location is null here, so the reply bundle carries only the message and no
            // coordinates.
            deliverResultToReceiver(1, errorMessage, location);
            return;
        }

        // Errors could still arise from using the Geocoder (for example, if there is no
        // connectivity, or if the Geocoder is given illegal location data). Or, the Geocoder may
        // simply not have an address for a location. In all these cases, we communicate with the
        // receiver using a resultCode indicating failure. If an address is found, we use a
        // resultCode indicating success.
        // Call the Android Geocoder to get the addresses.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;

        try {
            // This is a blocking lookup, which is acceptable because onHandleIntent runs off the
            // main thread.
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // Only one address is requested.
                    1
            );
        } catch (IOException ioException) {
            //network error or no backend available
            errorMessage = "Geocoder service not available";
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            //invalid lat lon parameters passed
            errorMessage = "Invalid latitude or longitude";
            Log.e(TAG, errorMessage +
                    ". Latitude = " + location.getLatitude() +
                    ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = "No address found";
                Log.e(TAG, errorMessage);
            }
            deliverResultToReceiver(1, errorMessage, location);
            return;
        }

        // Only one address was requested, so index 0 is the sole result.
        Address address = addresses.get(0);
        ArrayList<String> addressFragments = new ArrayList<String>();

        //make the message reasonably specific to the area.
        if (Math.abs(address.getLatitude() - location.getLatitude()) < 0.005 && Math.abs(address.getLongitude() - location.getLongitude()) < 0.005) {
            addressFragments.add(address.getAddressLine(0));
        } else {
            // Show nearby city.
            if (address.getLocality() != null) {
                // If the locality is also null, the list stays empty and the success result
                // carries an empty string.
                addressFragments.add("Nearby " + address.getLocality());
            }
        }

        deliverResultToReceiver(
                0,
                TextUtils.join(System.getProperty("line.separator"),
                        addressFragments), location);
    }


    /**
     * Sends a resultCode and message to the receiver.
     */
    private void deliverResultToReceiver(int resultCode, String message, Location location) {

        Bundle bundle = new Bundle();
        bundle.putString("fred.raingraph.RESULT_DATA_KEY", message);
        // Coordinates are added only when a location exists, so receivers must accept a bundle
        // without them.
        if (location != null) {
            bundle.putDouble("fred.raingraph.LATITUDE_DATA_EXTRA", location.getLatitude());
            bundle.putDouble("fred.raingraph.LONGITUDE_DATA_EXTRA", location.getLongitude());
        }

        // mReceiver is always set in onHandleIntent before any call reaches here.
        mReceiver.send(resultCode, bundle);
    }
}
