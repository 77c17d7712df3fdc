/*
 * Base class for the Robolectric tests of the whole app. Before each test it clears the geocoder
 * table, starts a local forecast server on the sample data, points the forecast API at it through
 * a system property, and puts a GPS fix in the shadow LocationManager. The helpers then launch
 * MainActivity, drive the main looper until loading ends, and read screens and views. Helpers that
 * change the data (serve, serveJson, serveSampleWithout, fix, lastKnown) must be called before
 * launch or before a retry to affect what is loaded.
 */
package fred.raingraph;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.johnhiott.darkskyandroidlib.ForecastApi;

import fred.raingraph.daos.FetchAddressIntentService;

import forecastserver.ForecastServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Runs MainActivity as the launcher would, against the forecast server stand-in on this machine,
 * with the device's fix in the LocationManager and the geocoder answering from TableGeocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TableGeocoder.class)
public abstract class AppTest {
    /**
     * Relative to the working directory of the test run.
     */
    static final String SAMPLE = "stubs/forecast-sample.json";
    ForecastServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startServer() throws IOException {
        // The table is static, so it is cleared here to keep entries from leaking out of earlier
        // tests.
        TableGeocoder.PLACES.clear();
        serve(SAMPLE);
        // Default device fix, which TableGeocoder keys use as "51.5,-0.12".
        fix(51.5, -0.12);
    }

    @After
    public void stopServer() {
        // Lets ButterKnife's click debouncer, whose state is static, take clicks again.
        shadowOf(Looper.getMainLooper()).idle();
        // Runs after the looper is drained, so nothing queued can still reach the server.
        server.stop();
    }

    /** Serves forecast data given as JSON. */
    void serveJson(String json) throws IOException {
        // Written to a temp file because the server reads its data from a path.
        Path file = Files.createTempFile("forecast", ".json");
        Files.write(file, json.getBytes());
        serve(file.toString());
    }

    /** Serves the sample without the named block. */
    void serveSampleWithout(String block) throws IOException {
        // Renaming the key, e.g. "minutely": to "no_minutely":, hides that block from the app
        // while leaving the rest of the sample untouched.
        serveJson(new String(Files.readAllBytes(Paths.get(SAMPLE))).replace("\"" + block + "\":", "\"no_" + block + "\":"));
    }

    void serve(String dataFile) throws IOException {
        // Only one server is kept; the previous one is stopped before it is replaced.
        if (server != null) {
            server.stop();
        }
        server = new ForecastServer(0, dataFile);
        // The endpoint is rebuilt from getPort() every time, so a retry after serve() talks to the
        // new server.
        System.setProperty(ForecastApi.ENDPOINT_PROPERTY, "http://localhost:" + server.getPort());
    }

    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        lastKnown(location);
    }

    /** Puts the device's fix, or none when null, in the LocationManager. */
    static void lastKnown(Location location) {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    MainActivity launch() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return await();
    }

    /** Runs the main looper until a screen other than the loading one shows, for 10 s at most. */
    MainActivity await() throws InterruptedException {
        // 500 passes with a 20 ms sleep each gives at most about 10 s; a timeout is silent and
        // leaves the test's assertions to fail.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Skipping the check on the first pass gives queued work one idle and one sleep before
            // any screen that is not the loading one, including one left from before, counts as
            // finished.
            if (i > 0 && !(screen() instanceof InitializingFragment)) {
                break;
            }
            Thread.sleep(20);
        }
        return activity;
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragments_frame);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    ListView drawerList() {
        return (ListView) activity.findViewById(R.id.drawerListView);
    }

    void clickDrawerRow(int position) throws InterruptedException {
        ListView list = drawerList();
        // The child view at the given position is passed as the clicked view, and the position is
        // also used as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        await();
    }

    /** Runs the address service that the app started, as the host would. */
    void runAddressService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // handleIntent runs the service's work synchronously on the test thread; idling then
        // delivers its result to the activity.
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run to its end, as frames would. */
    void settleDrawer() {
        // Ten steps of 100 ms give the slide about a second of simulated time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // computeScroll advances the drawer's settle animation, which otherwise waits for a
            // frame that never comes in the test.
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    boolean shown(int id) {
        // INVISIBLE and GONE both count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
