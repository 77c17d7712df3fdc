/*
 * Drives MainActivity into each failure path and checks that the right error screen and message
 * appear. Server failures come from a stopped server or a fix outside the valid range. Parse and
 * unexpected failures, and each Play services connection result, are fed straight into new
 * ForecastFetcher and LocationFetcher objects bound to the running activity, followed by draining
 * the looper.
 */
package fred.raingraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import fred.raingraph.daos.ForecastFetcher;
import fred.raingraph.daos.LocationFetcher;
import fred.raingraph.forecastFragments.MinutelyFragment;

import org.junit.Test;

import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;

public class ErrorsTest extends AppTest {

    @Test
    public void unreachableServerShowsTheNetworkErrorAndRetryLoadsAgain() throws Exception {
        // Stopped before launch, so the first forecast request cannot connect.
        server.stop();
        launch();
        assertTrue(screen() instanceof ErrorFragment);
        assertEquals(activity.getString(R.string.network_error), text(R.id.error_message));

        // A new server is started and the endpoint updated before retrying, so the retry loads
        // normally.
        serve(SAMPLE);
        activity.findViewById(R.id.retry_button).performClick();
        await();
        assertTrue(screen() instanceof MinutelyFragment);
    }

    @Test
    public void coordinatesOutOfRangeShowTheServerError() throws Exception {
        // A latitude of 95 lies outside ±90, so the request reaches the server but is refused.
        fix(95, 0);
        launch();
        assertEquals(activity.getString(R.string.weather_server_broken_error), text(R.id.error_message));
    }

    @Test
    public void unreadableAndUnexpectedFailuresHaveTheirOwnMessages() throws Exception {
        launch();
        // A successful HTTP response with no body, used only to build a conversion error.
        Response response = new Response("http://localhost/", 200, "OK", Collections.emptyList(), null);
        // Calls the fetcher's failure callback directly, without going through the network, to
        // reach the branch for a response that could not be parsed.
        new ForecastFetcher(activity).failure(RetrofitError.conversionError("http://localhost/", response,
                null, null, new ConversionException("not JSON")));
        await();
        assertEquals(activity.getString(R.string.odd_weather_response_error), text(R.id.error_message));

        // An unexpected error has its own message, separate from the network and parse errors.
        new ForecastFetcher(activity).failure(RetrofitError.unexpectedError("http://localhost/", new RuntimeException()));
        await();
        assertEquals(activity.getString(R.string.default_retrofit_error), text(R.id.error_message));
    }

    @Test
    public void locationFailuresShowTheLocationErrorScreen() throws Exception {
        // No last known fix is available, so the app shows the location screen instead of the
        // forecast one.
        lastKnown(null);
        launch();
        assertTrue(screen() instanceof LocationErrorFragment);
        assertEquals(activity.getString(R.string.location_disabled_error), text(R.id.error_message));

        // Pairs of connection result code and the expected message; 99 is not one of the listed
        // codes, so it must fall through to the default message.
        int[][] errors = {
                {ConnectionResult.SERVICE_MISSING, R.string.SERVICE_MISSING_error},
                {ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, R.string.SERVICE_VERSION_UPDATE_REQUIRED_error},
                {ConnectionResult.INVALID_ACCOUNT, R.string.INVALID_ACCOUNT_error},
                {ConnectionResult.SERVICE_UPDATING, R.string.SERVICE_UPDATING_error},
                {ConnectionResult.SERVICE_DISABLED, R.string.SERVICE_DISABLED_error},
                {ConnectionResult.NETWORK_ERROR, R.string.NETWORK_ERROR_error},
                {ConnectionResult.INTERNAL_ERROR, R.string.INTERNAL_ERROR_error},
                {ConnectionResult.API_UNAVAILABLE, R.string.API_UNAVAILABLE_error},
                {99, R.string.default_play_services_error}};
        for (int[] error : errors) {
            // Each failure replaces the screen; idling runs the fragment transaction before the
            // message is read.
            new LocationFetcher(activity, activity).onConnectionFailed(new ConnectionResult(error[0]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(error[1]), text(R.id.error_message));
        }
        new LocationFetcher(activity, activity).onConnectionSuspended(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.connection_suspended_error), text(R.id.error_message));
    }
}
