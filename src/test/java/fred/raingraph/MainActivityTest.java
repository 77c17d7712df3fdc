/*
 * Checks MainActivity's forecast flow against the sample served by AppTest: the starting screen
 * and range, chart labels and values for each range, range switching and fallback when a block is
 * missing, the one-minute refresh limit, state remembered across destroy, locale-based units, the
 * ad slot and the drawer. Chart data is read from the ValueLineChart series, and reference lines
 * from the chart's private mStandardValues field by reflection.
 */
package fred.raingraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import fred.raingraph.forecastFragments.DailyFragment;
import fred.raingraph.forecastFragments.HourlyFragment;
import fred.raingraph.forecastFragments.MinutelyFragment;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.StandardValue;
import org.eazegraph.lib.models.ValueLinePoint;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsMinutelyForecastForTheDeviceLocation() throws Exception {
        launch();
        assertTrue(screen() instanceof MinutelyFragment);
        assertEquals("Current location", text(R.id.action_bar_title));
        // After a load the time and refresh button are shown and the refresh spinner is hidden.
        assertTrue(shown(R.id.lastUpdated) && shown(R.id.refreshButton) && !shown(R.id.refreshProgress));
        // Drawer row 1 is the device location, which is what a fresh start selects.
        assertEquals(1, drawerList().getCheckedItemPosition());
        assertTrue(rangeSelected(R.id.minutely_menu_item));
    }

    @Test
    public void startFallsBackToHourlyWhenTheSavedRangeIsMissing() throws Exception {
        // With the minutely block hidden, the app must start on the hourly range even though
        // minutely is the default.
        serveSampleWithout("minutely");
        launch();
        assertTrue(screen() instanceof HourlyFragment);
        assertTrue(rangeSelected(R.id.hourly_menu_item) && !rangeSelected(R.id.minutely_menu_item));
    }

    @Test
    public void chartsPlotEachRangeWithItsLabels() throws Exception {
        launch();
        assertEquals("Light rain starting in 20 min.", text(R.id.summary));
        assertEquals(activity.getString(R.string.minutly), text(R.id.forecast_range));
        List<String> minutes = new ArrayList<>();
        // Expected labels "0", "5", … "55": every fifth minute of the sample's hour, twelve labels
        // in all.
        for (int i = 0; i < 60; i += 5) {
            minutes.add(String.valueOf(i));
        }
        assertEquals(minutes, labels(R.id.probabilityChart));
        // Point 7 is minute 35 of the sample.
        assertEquals(0.4f, points(R.id.probabilityChart).get(7).getValue(), 1e-6);
        assertTrue(shown(R.id.intensityBox) && !shown(R.id.noRainBox));
        MinutelyFragment minutely = (MinutelyFragment) screen();
        // Setting the same forecast again must not add a second intensity series or extra
        // reference lines.
        minutely.setForecast(ReflectionHelpers.getField(minutely, "forecast"));
        assertEquals(1, ((ValueLineChart) activity.findViewById(R.id.intensityChart)).getDataSeries().size());
        assertEquals(2, referenceLines(R.id.probabilityChart).size());

        activity.findViewById(R.id.hourly_menu_item).performClick();
        await();
        List<String> hours = labels(R.id.probabilityChart);
        // The hourly chart plots 24 points, labelled with the hour only, so neighbouring labels
        // differ.
        assertEquals(24, hours.size());
        assertTrue(hours.get(0).matches("\\d\\d:00") && !hours.get(0).equals(hours.get(1)));
        assertEquals(activity.getString(R.string.hourly), text(R.id.forecast_range));

        activity.findViewById(R.id.daily_menu_item).performClick();
        await();
        List<String> days = labels(R.id.probabilityChart);
        // Eight daily points span a week plus a day, so the first and last share a weekday name
        // and only seven names are distinct.
        assertEquals(8, days.size());
        assertEquals(days.get(0), days.get(7));
        assertEquals(7, new java.util.HashSet<>(days).size());
    }

    @Test
    public void noRainBoxReplacesTheIntensityChartWhenNoPlottedPointMayRain() throws Exception {
        // Index 1 may rain, but only every 5th minute is plotted.
        serveJson("{\"minutely\":{\"summary\":\"Dry.\",\"data\":[[0,0],[0.5,1],[0,0],[0,0],[0,0],[0,0]]}}");
        launch();
        assertTrue(shown(R.id.noRainBox) && !shown(R.id.intensityBox));
    }

    @Test
    public void rangeItemsSwitchTheChartAndHideMissingBlocks() throws Exception {
        launch();
        activity.findViewById(R.id.daily_menu_item).performClick();
        await();
        assertTrue(screen() instanceof DailyFragment);
        assertTrue(rangeSelected(R.id.daily_menu_item) && !rangeSelected(R.id.minutely_menu_item));

        // The reload drops the daily block while daily is selected, so the app hides the daily
        // item and falls back to hourly.
        serveSampleWithout("daily");
        activity.retry();
        await();
        assertFalse(shown(R.id.daily_menu_item));
        assertTrue(screen() instanceof HourlyFragment);
        // Asking for daily anyway, with no daily data, leads to the error screen and not a chart.
        activity.onDailySelected();
        await();
        assertEquals(activity.getString(R.string.no_daily_data_error), text(R.id.error_message));
    }

    @Test
    public void refreshOnlySpinsWithinAMinuteAndReloadsAfter() throws Exception {
        launch();
        Fragment shownForecast = screen();
        // The last update was less than a minute ago, so the click only shows the spinner for a
        // moment and keeps the same fragment.
        activity.findViewById(R.id.refreshButton).performClick();
        assertTrue(shown(R.id.refreshProgress) && !shown(R.id.refreshButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(R.id.refreshButton) && !shown(R.id.refreshProgress));
        assertSame(shownForecast, screen());

        // Moving the last update 61 s back passes the one-minute limit, so the next click reloads.
        ReflectionHelpers.setField(activity, "lastUpdatedTime", System.currentTimeMillis() - 61 * 1000);
        activity.findViewById(R.id.refreshButton).performClick();
        // Running the pending transaction makes the loading screen visible before await drains the
        // looper.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen() instanceof InitializingFragment);
        await();
        assertTrue(screen() instanceof MinutelyFragment);
        assertNotSame(shownForecast, screen());
    }

    @Test
    public void rangeAndPlaceAreRememberedAfterDestroy() throws Exception {
        launch();
        // Choosing Oslo and the hourly range, then destroying the activity, checks that both come
        // back from prefs on the next launch.
        activity.onLocationSelected(TestPlaces.oslo());
        await();
        activity.findViewById(R.id.hourly_menu_item).performClick();
        await();
        controller.pause().stop().destroy();

        launch();
        assertEquals("Oslo", text(R.id.action_bar_title));
        assertTrue(screen() instanceof HourlyFragment);
    }

    @Test
    public void footerOpensTheForecastServicePage() throws Exception {
        launch();
        activity.findViewById(R.id.forecast_footer).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the action and the host are checked, not the full address.
        assertEquals("forecast.io", browser.getData().getHost());
    }

    @Test
    public void unitsFollowTheLocale() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            // A US locale selects imperial units; the locale is restored in finally so later tests
            // keep theirs.
            Locale.setDefault(Locale.US);
            launch();
            // Minute 25 of the sample: 0.5 mm/h, asked for and answered in in/h.
            assertEquals(Math.cbrt(0.5 / 25.4), points(R.id.intensityChart).get(5).getValue(), 1e-4);
            assertEquals(List.of(.42f, .84f, 1.26f), referenceLines(R.id.intensityChart));

            Locale.setDefault(Locale.UK);
            launch();
            // With a UK locale the same minute plots the cube root of 0.5 mm/h unchanged.
            assertEquals(Math.cbrt(0.5), points(R.id.intensityChart).get(5).getValue(), 1e-4);
            assertEquals(List.of(1.22f, 2.45f, 3.68f), referenceLines(R.id.intensityChart));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void forecastScreenAsksForAnAdAndHidesTheEmptySlot() throws Exception {
        launch();
        ViewGroup adSlot = (ViewGroup) activity.findViewById(R.id.ad_slot);
        // The slot already holds an AdView, but no ad loads in the test, so the slot stays GONE.
        assertTrue(adSlot.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, adSlot.getVisibility());
    }

    @Test
    public void drawerIconOpensTheDrawerAndAChoiceClosesIt() throws Exception {
        launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.drawer_icon).performClick();
        // The drawer only reaches its open state once its slide has been run through settleDrawer.
        settleDrawer();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // Choosing a range from the open drawer closes it again.
        activity.findViewById(R.id.hourly_menu_item).performClick();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    private boolean rangeSelected(int id) {
        ViewGroup item = (ViewGroup) activity.findViewById(id);
        // An item counts as selected only when both of its first two children are activated.
        return item.getChildAt(0).isActivated() && item.getChildAt(1).isActivated();
    }

    private List<ValueLinePoint> points(int chartId) {
        // Returns the first data series only.
        return ((ValueLineChart) activity.findViewById(chartId)).getDataSeries().get(0).getSeries();
    }

    private List<String> labels(int chartId) {
        List<String> labels = new ArrayList<>();
        for (ValueLinePoint point : points(chartId)) {
            labels.add(point.getLegendLabel());
        }
        return labels;
    }

    private List<Float> referenceLines(int chartId) {
        List<Float> values = new ArrayList<>();
        // The chart does not expose its reference lines, so the private field is read by
        // reflection.
        for (StandardValue value : ReflectionHelpers.<List<StandardValue>>getField(
                activity.findViewById(chartId), "mStandardValues")) {
            values.add(value.getValue());
        }
        return values;
    }
}
