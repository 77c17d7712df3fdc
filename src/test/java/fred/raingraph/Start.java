/*
 * Launches MainActivity under Robolectric and prints what its screen shows. It makes no
 * assertions, so it fails only when a step throws. main runs the start test through JUnitCore. The
 * test reads its inputs from system properties with defaults, sets up the data, the fix and the
 * geocoder entry, launches, runs the address service, and then prints views read by id. The chart
 * lines follow only when the screen is a ForecastFragmentBase.
 */
package fred.raingraph;

import android.view.ViewGroup;

import fred.raingraph.forecastFragments.ForecastFragmentBase;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: plays the host's part for MainActivity under Robolectric. It serves the forecast data
 * file (start.data, default the sample) on this machine, puts a fix (start.latitude,
 * start.longitude) in the LocationManager, lets the geocoder answer start.address for it, starts
 * MainActivity as the launcher would, runs the address service, and prints what the screen shows.
 */
public class Start extends AppTest {

    /**
     * Prints the trace of every failure and exits 0 only when the run succeeded, so a script can
     * check the status.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // A property that is not a number throws NumberFormatException and fails the run before
        // anything is set up.
        double latitude = Double.parseDouble(System.getProperty("start.latitude", "51.5"));
        double longitude = Double.parseDouble(System.getProperty("start.longitude", "-0.12"));
        serve(System.getProperty("start.data", SAMPLE));
        fix(latitude, longitude);
        // The key is built the way TableGeocoder.getFromLocation builds it from doubles, so a
        // reverse lookup of these same values finds it; 51.5 and -0.12 give "51.5,-0.12".
        TableGeocoder.place(latitude + "," + longitude,
                System.getProperty("start.address", "1 Example Street, London"), "London", latitude, longitude);
        launch();
        runAddressService();

        System.out.println("Title: " + text(R.id.action_bar_title));
        System.out.println("Last updated: " + text(R.id.lastUpdated));
        System.out.println("Screen: " + screen().getClass().getSimpleName());
        int[] items = {R.id.minutely_menu_item, R.id.hourly_menu_item, R.id.daily_menu_item};
        for (int id : items) {
            ViewGroup item = (ViewGroup) activity.findViewById(id);
            // Child 1 of each item must be a TextView holding the label, and child 0 carries the
            // activated state printed as selected.
            System.out.println("Range item: " + ((android.widget.TextView) item.getChildAt(1)).getText()
                    + (shown(id) ? ", shown" : ", hidden") + (item.getChildAt(0).isActivated() ? ", selected" : ""));
        }
        // Any other screen is taken as an error page, so its message is printed and the chart
        // output is skipped.
        if (!(screen() instanceof ForecastFragmentBase)) {
            System.out.println("Message: " + text(R.id.error_message));
            return;
        }
        System.out.println("Range: " + text(R.id.forecast_range));
        System.out.println("Summary: " + text(R.id.summary));
        printChart("Chance of rain", R.id.probabilityChart);
        printChart(shown(R.id.intensityBox) ? "Intensity (cube root)" : "No rain; intensity", R.id.intensityChart);
    }

    private void printChart(String name, int id) {
        System.out.println(name + ":");
        // Only the first series is printed, and a chart with no series throws
        // IndexOutOfBoundsException.
        for (ValueLinePoint point : ((ValueLineChart) activity.findViewById(id)).getDataSeries().get(0).getSeries()) {
            // The label is padded to six characters and the value is shown to three decimals, in
            // the default locale's number format.
            System.out.printf("  %-6s %.3f%n", point.getLegendLabel(), point.getValue());
        }
    }
}
