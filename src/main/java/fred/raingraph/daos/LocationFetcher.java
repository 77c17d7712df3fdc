/*
 * Gets the device's last known location through Google Play services and reports it, or an error
 * string resource id, to a listener. requestLocation builds and connects a GoogleApiClient with
 * this object registered for both kinds of connection callback. Connecting is asynchronous, so the
 * answer comes through onConnected, onConnectionSuspended or onConnectionFailed rather than as a
 * return value. Only the cached last location is read, and no location updates are requested.
 */
package fred.raingraph.daos;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import fred.raingraph.R;

public class LocationFetcher implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private OnLocationResultListener listener;
    private Context context;
    /**
     * Replaced by a newly built client on each requestLocation call.
     */
    private GoogleApiClient mGoogleApiClient;

    public interface OnLocationResultListener {
        public void onLocationFound(Location location);
        public void onLocationError(int error);
    }

    public LocationFetcher(OnLocationResultListener listener, Context context){
        this.listener = listener;
        this.context = context;
    }

    public void requestLocation() {
        buildGoogleApiClient();
    }

    /**
     * Synchronized on this instance, so concurrent requestLocation calls build and connect one
     * client at a time, and the last one built stays in the field.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        //connecting triggers onConnected callback
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // getLastLocation gives null when no recent location is available, and that case is
        // reported as a location-disabled error rather than as a location.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            listener.onLocationFound(mLastLocation);
        } else {
            listener.onLocationError(R.string.location_disabled_error);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is reported as an error, even if a location was already
        // delivered.
        listener.onLocationError(R.string.connection_suspended_error);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Each known Play services error code gets its own string id, and any other code gets a
        // generic message. The error is only reported to the listener; no resolution is attempted
        // here.
        switch (connectionResult.getErrorCode()){
            case ConnectionResult.SERVICE_MISSING:
                listener.onLocationError(R.string.SERVICE_MISSING_error);
                break;

            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                listener.onLocationError(R.string.SERVICE_VERSION_UPDATE_REQUIRED_error);
                break;

            case ConnectionResult.INVALID_ACCOUNT:
                listener.onLocationError(R.string.INVALID_ACCOUNT_error);
                break;

            case ConnectionResult.SERVICE_UPDATING:
                listener.onLocationError(R.string.SERVICE_UPDATING_error);
                break;

            case ConnectionResult.SERVICE_DISABLED:
                listener.onLocationError(R.string.SERVICE_DISABLED_error);
                break;

            case ConnectionResult.NETWORK_ERROR:
                listener.onLocationError(R.string.NETWORK_ERROR_error);
                break;

            case ConnectionResult.INTERNAL_ERROR:
                listener.onLocationError(R.string.INTERNAL_ERROR_error);
                break;

            case ConnectionResult.API_UNAVAILABLE:
                listener.onLocationError(R.string.API_UNAVAILABLE_error);
                break;

            default:
                listener.onLocationError(R.string.default_play_services_error);
        }
    }

}
