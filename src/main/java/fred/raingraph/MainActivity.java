/*
 * Hosts the rain forecast screen: it resolves a location, either the device position through
 * LocationFetcher or a saved or picked NamedLocation, requests a forecast through ForecastFetcher,
 * and swaps initializing, minutely, hourly, daily or error fragments into one frame. The selected
 * range, location and current-location flag are read from shared preferences in onCreate and
 * written back in onDestroy. Asynchronous callbacks check mDestroyed and compare coordinates with
 * the current location, so late results for a replaced location or a destroyed activity are
 * dropped. The drawer fragment mirrors the selection state and routes user choices back through
 * the listener methods.
 */
package fred.raingraph;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.johnhiott.darkskyandroidlib.ForecastApi;
import com.johnhiott.darkskyandroidlib.models.WeatherResponse;
import com.splunk.mint.Mint;

import fred.raingraph.daos.FetchAddressIntentService;
import fred.raingraph.daos.ForecastFetcher;
import fred.raingraph.daos.LocationFetcher;
import fred.raingraph.forecastFragments.DailyFragment;
import fred.raingraph.forecastFragments.HourlyFragment;
import fred.raingraph.forecastFragments.MinutelyFragment;
import fred.raingraph.model.NamedLocation;
import fred.raingraph.tools.ProfilerFragmentActivity;
import fred.raingraph.tools.SharedPrefsUtils;
import fred.raingraph.views.ProgressWheel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends ProfilerFragmentActivity
        implements ForecastFetcher.OnForecastFetcherResultListener,
        DrawerFragment.OnDrawerFragmentInteractionListener,
        LocationFetcher.OnLocationResultListener,
        ErrorFragment.ErrorFragmentListener {

    //Preferences
    public static final String PREFS_NAME = "RainGraphPrefs";
    /**
     * Keys under PREFS_NAME. CURRENT_RANGE stores a ForecastRange int, read in onCreate with
     * MINUTELY as the default.
     */
    static final String LOCATION_IS_CURRENT = "locationIsCurrentLocation";
    static final String LOCATION = "location";
    static final String CURRENT_RANGE = "refreshing";

    //Forecast ranges
    static final int MINUTELY = 0;
    /**
     * These values are persisted as ints and used as switch labels in loadDefaultForecastView and
     * forecastHasRange, so renumbering them changes the meaning of already saved preferences.
     */
    static final int HOURLY = 1;
    static final int DAILY = 2;
    /**
     * With SOURCE retention the annotation has no runtime effect; it only lets lint check that
     * ints used as a ForecastRange are one of the three constants.
     */
    @IntDef({MINUTELY, HOURLY, DAILY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ForecastRange {}

    /**
     * Set first thing in onDestroy; the fetcher callbacks, reset and loadFragment check it so
     * nothing updates views or commits fragments after teardown.
     */
    private boolean mDestroyed = false;

    //Forecast data
    private WeatherResponse forecast;
    /**
     * Restored from prefs, then replaced by HOURLY in loadDefaultForecastView when the new
     * forecast lacks the saved range.
     */
    @ForecastRange private int currentForecastRange;
    /**
     * Built on a Handler created in onCreate on the main thread, so address results are delivered
     * on that thread and can touch views.
     */
    private AddressResultReceiver mResultReceiver;

    //Location data
    private NamedLocation location;
    /**
     * True while following the device position; onLocationFound ignores fixes when it is false,
     * and loadForecast uses it to choose which path reloads.
     */
    private boolean locationIsCurrentLocation;

    //Time Keeping
    private long lastUpdatedTime;

    //Views
    @Bind(R.id.action_bar_title) TextView actionBarTitle;
    /**
     * Filled by ButterKnife.bind in onCreate; they are null before that call.
     */
    @Bind(R.id.refreshProgress) ProgressWheel refreshProgressBar;
    @Bind(R.id.refreshButton) ImageButton refreshButton;
    @Bind(R.id.lastUpdated) TextView lastUpdatedTextView;
    @Bind(R.id.drawer_layout) DrawerLayout drawerLayout;

    //Fragments
    DrawerFragment drawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profile("onCreate");

        setContentView(R.layout.activity_main);
        profile("setContentView");
        // Initializes and starts Mint exception handling
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        Mint.disableNetworkMonitoring();
        ForecastApi.create("YOUR_FORECAST_API_KEY");

        // Must run after setContentView, because the lookups search the inflated layout, and
        // before updateLocationName or any progress view is touched.
        ButterKnife.bind(this);

        //Load drawer fragment
        drawerFragment = DrawerFragment.newInstance(this);
        mResultReceiver = new AddressResultReceiver(new Handler());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //Load drawer fragment
        fragmentTransaction.replace(R.id.left_drawer, drawerFragment);
        fragmentTransaction.commit();
        profile("drawerFragment");

        // Restores what onDestroy saved. On first launch the defaults give MINUTELY and
        // current-location mode, and location may come back null.
        SharedPreferences prefs = getSharedPrefs();
        currentForecastRange = prefs.getInt(CURRENT_RANGE, MINUTELY);
        location = SharedPrefsUtils.getLocationFromPrefs(prefs, LOCATION);
        locationIsCurrentLocation = prefs.getBoolean(LOCATION_IS_CURRENT, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads when the last successful load is older than 5 * 60 * 1000 = 300000 ms or nothing
        // has loaded yet. lastUpdatedTime starts at 0, so the first start always loads, and a
        // return within five minutes keeps the shown forecast.
        if (System.currentTimeMillis() - lastUpdatedTime > 5 * 60 * 1000 || forecast == null) {
            loadForecast();
        }
        profile("onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        profile("onResume");
    }

    @Override
    protected void onDestroy() {
        // Set before saving, so callbacks that arrive during teardown are ignored.
        mDestroyed = true;
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(LOCATION_IS_CURRENT, locationIsCurrentLocation);
        editor.putInt(CURRENT_RANGE, currentForecastRange);
        // commit writes synchronously; the location is then saved separately through
        // SharedPrefsUtils under the LOCATION key.
        editor.commit();

        SharedPrefsUtils.saveObjectToPrefs(prefs, location, LOCATION);

        super.onDestroy();
    }

    @Override
    public void onForecastRetrieved(WeatherResponse weatherResponse) {
        if (!mDestroyed) {
            // Coordinates are compared exactly, so only a response for the location still selected
            // is shown. For example, if the user picks city A and then city B before A's forecast
            // arrives, A's response fails the check and is discarded; a null location discards
            // everything.
            if (location != null && weatherResponse.getLatitude() == location.getLatitude()
                    && weatherResponse.getLongitude() == location.getLongitude()) {
                profile("onForecastRetrieved");
                this.forecast = weatherResponse;
                drawerFragment.updateAvailableData(weatherResponse);
                // Stamps lastUpdatedTime, which drives both the five-minute reload in onStart and
                // the refresh cooldown.
                setFinishedLoading();
                loadDefaultForecastView();
                profile("loadForecastRange");
            }
        }
    }

    @Override
    public void onLocationFound(Location location) {
        if (!mDestroyed) {
            // If the user switched to a saved location while this fix was pending, the flag is
            // false and the fix is ignored.
            if (locationIsCurrentLocation) {
                // The description is filled in later by AddressResultReceiver, once an address
                // arrives whose coordinates match this fix.
                this.location = new NamedLocation(location);
                startAddressFetcherIntentService(location);
                new ForecastFetcher(this).startLoadingForecast(location);
            }
        }
    }

    @Override
    public void onLocationSelected(@NonNull NamedLocation location) {
        if (!mDestroyed) {
            this.location = location;
            locationIsCurrentLocation = false;
            // InitializingFragment fills the frame until onForecastRetrieved or onError replaces
            // it.
            loadFragment(new InitializingFragment());
            updateLocationName();
            new ForecastFetcher(this).startLoadingForecast(location);
            closeDrawer(true);
        }
    }

    @Override
    public void onAddLocationSelected() {
        if (!mDestroyed) {
            Intent intent = new Intent(this, PlacePickerActivity.class);
            // This request code must match the one checked in onActivityResult.
            startActivityForResult(intent, 2806);
        }
    }

    @Override
    public void onCurrentLocationSelected() {
        if (!mDestroyed) {
            loadFragment(new InitializingFragment());
            // loadCurrentLocation nulls location, so a forecast still in flight for the previous
            // location fails the coordinate check in onForecastRetrieved.
            loadCurrentLocation();
            closeDrawer(true);
        }
    }

    @Override
    public void retry() {
        // Reruns the whole location-then-forecast sequence. Because onError's reset nulled
        // location, this normally takes the current-location branch.
        loadForecast();
    }

    public void loadCurrentLocation() {
        // A null location makes updateLocationName show the generic current-location label until
        // onLocationFound and the address lookup replace it.
        location = null;
        locationIsCurrentLocation = true;
        updateLocationName();
        drawerFragment.setCurrentLocationSelected();
        profile("loadCurrentLocation");
        new LocationFetcher(this, getApplicationContext()).requestLocation();
    }

    private void loadForecast() {
        profile("loadForecast");
        // A saved location is reused only outside current-location mode; a null location always
        // falls back to the device position.
        if (location != null && !locationIsCurrentLocation) {
            drawerFragment.setLocationSelected(location);
            onLocationSelected(location);
        } else {
            onCurrentLocationSelected();
        }
    }

    @Override
    public void onMinutelySelected() {
        drawerFragment.setSelectedRange(MINUTELY);
        currentForecastRange = MINUTELY;
        // The range is recorded before the data check, so the choice is still saved in onDestroy
        // even when an error is shown instead.
        if (forecast != null && forecast.getMinutely() != null) {
            loadFragment(MinutelyFragment.newInstance(forecast.getMinutely()));
        } else {
            onError(R.string.no_minutely_data_error);
        }
        closeDrawer(true);
    }

    @Override
    public void onHourlySelected() {
        drawerFragment.setSelectedRange(HOURLY);
        currentForecastRange = HOURLY;
        if (forecast != null && forecast.getHourly() != null) {
            loadFragment(HourlyFragment.newInstance(forecast.getHourly()));
        } else {
            onError(R.string.no_hourly_data_error);
        }
        closeDrawer(true);
    }

    @Override
    public void onDailySelected() {
        drawerFragment.setSelectedRange(DAILY);
        currentForecastRange = DAILY;
        if (forecast != null && forecast.getDaily() != null) {
            loadFragment(DailyFragment.newInstance(forecast.getDaily()));
        } else {
            onError(R.string.no_daily_data_error);
        }
        closeDrawer(true);
    }

    private void loadDefaultForecastView() {
        // Falls back when the saved range has no data in this response. For example, a saved
        // MINUTELY with getMinutely() null becomes HOURLY, and onHourlySelected then shows its own
        // error if hourly data is also null.
        if (!forecastHasRange(currentForecastRange)) {
            currentForecastRange = HOURLY;
        }

        switch (currentForecastRange) {
            case MINUTELY:
                drawerFragment.setSelectedRange(MINUTELY);
                onMinutelySelected();
                break;
            case DAILY:
                drawerFragment.setSelectedRange(DAILY);
                onDailySelected();
                break;
            default:
                drawerFragment.setSelectedRange(HOURLY);
                onHourlySelected();
        }
    }

    /**
     * Precondition: forecast is non-null; its only caller runs after onForecastRetrieved has
     * assigned it.
     */
    private boolean forecastHasRange(@ForecastRange int range) {
        boolean hasRange;

        switch (range) {
            case MINUTELY:
                hasRange = forecast.getMinutely() != null;
                break;
            case HOURLY:
                hasRange = forecast.getHourly() != null;
                break;
            case DAILY:
                hasRange = forecast.getDaily() != null;
                break;
            default:
                hasRange = false;
        }
        return hasRange;
    }

    /**
     * Does nothing when the left drawer is already closed. With animate true the close is posted
     * 50 ms later through a new Handler. With animate false, used on return from the place picker,
     * the last child of the layout gets fresh LEFT-gravity params and is moved left by its
     * measured width, so it disappears with no animation.
     */
    private void closeDrawer(boolean animate) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            if (animate) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                }, 50);
            } else {
                // get the panel
                View view =
                        drawerLayout.getChildAt(drawerLayout.getChildCount() - 1);
                // create new layout params with old width and height
                DrawerLayout.LayoutParams lp =
                        new DrawerLayout.LayoutParams(
                                view.getWidth(), view.getHeight());
                // the new params have gravity left
                lp.gravity = Gravity.LEFT;
                // set the params
                view.setLayoutParams(lp);
                // the view has old left and right,
                // so we set only left
                view.setLeft(-view.getMeasuredWidth());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the place-picker request. The drawer is closed instantly, so the later
        // closeDrawer(true) in onLocationSelected finds it closed and does nothing.
        if (requestCode == 2806) {
            closeDrawer(false);
            if (resultCode == RESULT_OK) {
                Location location = new Location("PlacePicker");
                // Missing extras default to 0, which gives the coordinate 0,0.
                location.setLatitude(data.getDoubleExtra("place_picker_place_latitude", 0));
                location.setLongitude(data.getDoubleExtra("place_picker_place_longitude", 0));

                NamedLocation namedLocation = new NamedLocation(
                        data.getStringExtra("place_picker_place_desc"), location);

                // The location is saved before updateSavedLocations, so the refreshed drawer list
                // already includes it.
                SharedPrefsUtils.addLocation(getSharedPrefs(), namedLocation);
                drawerFragment.updateSavedLocations();
                onLocationSelected(namedLocation);
                drawerFragment.setLocationSelected(namedLocation);
            } else {
                // On cancel, the previously active location is marked again in the drawer; in
                // current-location mode this value is null.
                drawerFragment.setLocationSelected(location);
            }
        }
    }

    public SharedPreferences getSharedPrefs() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
    }

    @OnClick(R.id.drawer_icon)
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @OnClick(R.id.refreshButton)
    public void refresh() {
        setRefreshing();
        // If the last successful load was under 60000 ms ago, the spinner shows for 1000 ms and
        // the header is restored without fetching. setFinishedLoading still stamps the current
        // time, so a refresh 30 s after a load restarts the cooldown and updates the shown time.
        if (System.currentTimeMillis() - lastUpdatedTime < 60 * 1000) { //One minute cooldown on refresh
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    setFinishedLoading();

                }
            };

            handler.postDelayed(r, 1000);
        } else {
            loadForecast();
        }
    }

    private void updateLocationName() {
        // A null location means current-location mode with no resolved address yet.
        if (location == null) {
            actionBarTitle.setText(getResources().getString(R.string.current_location));
            drawerFragment.updateCurrentLocationName(getResources().getString(R.string.current_location));
        } else {
            actionBarTitle.setText(location.description);
            drawerFragment.updateCurrentLocationName(location.description);
        }
    }

    private void startAddressFetcherIntentService(Location mLocation) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        // The receiver travels inside the intent so results can come back. onReceiveResult then
        // expects the result's latitude and longitude to match this fix.
        intent.putExtra("fred.raingraph.RECEIVER", mResultReceiver);
        intent.putExtra("fred.raingraph.LOCATION_DATA_EXTRA", mLocation);
        startService(intent);
    }

    /**
     * Declared as an inner class so it can read and rename the activity's current location.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Display the address string sent from the intent service
            // if it still belongs to the current location.
            String mAddressOutput = resultData.getString("fred.raingraph.RESULT_DATA_KEY");
            double mAddressOutputLat = resultData.getDouble("fred.raingraph.LATITUDE_DATA_EXTRA");
            double mAddressOutputLng = resultData.getDouble("fred.raingraph.LONGITUDE_DATA_EXTRA");
            // Only a result code of 0 with a non-empty address counts. The exact coordinate check
            // stops an address for an older fix from renaming a newer location, but the title is
            // refreshed either way.
            if (resultCode == 0 && mAddressOutput != null && mAddressOutput.length() > 0) {
                if (location != null && location.getLatitude() == mAddressOutputLat && location.getLongitude() == mAddressOutputLng) {
                    location.description = mAddressOutput;
                }
                updateLocationName();
            }
        }
    }

    private void loadFragment(Fragment fragment) {
        if (!mDestroyed) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.fragments_frame, fragment);
            // commitAllowingStateLoss lets swaps triggered by asynchronous callbacks go ahead
            // after onSaveInstanceState without throwing, at the risk of the swap being lost if
            // state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides the timestamp and button while a load runs; setFinishedLoading reverses each change.
     */
    private void setRefreshing() {
        refreshProgressBar.setVisibility(View.VISIBLE);
        lastUpdatedTextView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    private void setFinishedLoading() {
        lastUpdatedTime = System.currentTimeMillis();

        // Formats 24-hour local time, e.g. 14:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String lastUpdatedText = simpleDateFormat.format(new Date());
        lastUpdatedTextView.setText(lastUpdatedText);

        refreshProgressBar.setVisibility(View.GONE);
        lastUpdatedTextView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all three header controls and nulls location, so the title reverts to the
     * current-location label and a later loadForecast uses the device position.
     */
    public void reset() {
        if (!mDestroyed) {
            location = null;
            updateLocationName();
            refreshProgressBar.setVisibility(View.GONE);
            lastUpdatedTextView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int messageResId) {
        if (!mDestroyed) {
            ErrorFragment errorFragment = ErrorFragment.newInstance(this);
            // reset runs before the error fragment is shown, so the header spinner is hidden and
            // the location is cleared.
            reset();

            errorFragment.setErrorMessage(getResources().getString(messageResId));
            loadFragment(errorFragment);
        }
    }

    @Override
    public void onLocationError(int messageResId) {
        if (!mDestroyed) {
            // Location failures get their own fragment type but the same reset-then-show sequence
            // as onError.
            LocationErrorFragment errorFragment = LocationErrorFragment.newInstance(this);
            reset();

            errorFragment.setErrorMessage(getResources().getString(messageResId));
            loadFragment(errorFragment);
        }
    }
}
