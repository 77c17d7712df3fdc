/*
 * Runs a navigation drawer whose list starts with a header holding the current location name and
 * three range items (minutely, hourly, daily), followed by a current-location row, the saved
 * locations read from shared preferences, and an add-location row. Clicks on the range items and
 * rows are forwarded to an OnDrawerFragmentInteractionListener, normally the host activity.
 * onCreate must build the adapter and its backing list before onCreateView attaches them, and the
 * location name is cached so it can be set before the header view exists.
 */
package fred.raingraph;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.johnhiott.darkskyandroidlib.models.WeatherResponse;

import fred.raingraph.model.NamedLocation;
import fred.raingraph.tools.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Set by newInstance, then replaced by onAttach with the host activity and cleared in
     * onDetach, so the click handlers assume an attached fragment.
     */
    private OnDrawerFragmentInteractionListener mListener;

    @Bind(R.id.minutely_menu_item) public FrameLayout minutelyItem;
    @Bind(R.id.hourly_menu_item) public FrameLayout hourlyItem;
    @Bind(R.id.daily_menu_item) public FrameLayout dailyItem;

    private TextView locationName;

    /**
     * Backs the adapter: after updateSavedLocations, index 0 is the current-location entry, the
     * last index is the add entry, and saved locations sit between them.
     */
    private ArrayList<Map<String, Object>> locationsArray;
    private ListView mLocationsList;
    private SimpleAdapter mLocationsAdapter;

    /**
     * Keeps the latest name so onCreateView can show it; it starts empty in onCreate.
     */
    private String locationNameString;

    public DrawerFragment() {
        // Required empty public constructor
    }

    public static DrawerFragment newInstance(OnDrawerFragmentInteractionListener listener) {
        DrawerFragment fragment = new DrawerFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationsArray = new ArrayList<>();
        // Each map's "icon" and "title" values fill the ad_icon and title views of a drawer_item
        // row; other keys such as "location" are not shown by the adapter.
        mLocationsAdapter = new SimpleAdapter(getActivity(), locationsArray, R.layout.drawer_item, new String[] {"icon", "title"}, new int[] {R.id.ad_icon, R.id.title});

        locationNameString = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);

        mLocationsList = (ListView) view.findViewById(R.id.drawerListView);
        mLocationsList.setOnItemClickListener(this);

        ViewGroup mTop = (ViewGroup) inflater.inflate(R.layout.drawer_header, mLocationsList, false);
        // The header is added as non-selectable, so each list position is one more than its index
        // in locationsArray, and position 1 is the current-location row.
        mLocationsList.addHeaderView(mTop, null, false);

        // Binds the range items found inside the header, not in the fragment's root view.
        ButterKnife.bind(this, mTop);

        locationName = (TextView) mTop.findViewById(R.id.currentLocationName);
        locationName.setText(locationNameString);

        mLocationsList.setAdapter(mLocationsAdapter);
        updateSavedLocations();

        return view;
    }

    public void updateSavedLocations() {
        locationsArray.clear();

        Resources res = getResources();

        Map<String, Object> currentLocationMap = new HashMap<>();
        currentLocationMap.put("icon", R.drawable.ic_my_location_black_24dp);
        currentLocationMap.put("title", res.getString(R.string.current_location));
        locationsArray.add(currentLocationMap);

        // Assumes the host activity is a MainActivity; any other host throws ClassCastException
        // here.
        SharedPreferences prefs = ((MainActivity) getActivity()).getSharedPrefs();

        ArrayList<NamedLocation> locations = SharedPrefsUtils.getLocationsFromPrefs(prefs);
        for (NamedLocation location : locations) {
            Map<String, Object> locationMap = new HashMap<>();
            locationMap.put("icon", R.drawable.ic_place_black_24dp);
            locationMap.put("title", location.description);
            locationMap.put("location", location);
            locationsArray.add(locationMap);
        }

        Map<String, Object> newLocationMap = new HashMap<>();
        newLocationMap.put("icon", R.drawable.ic_add_black_24dp);
        newLocationMap.put("title", res.getString(R.string.new_location));
        locationsArray.add(newLocationMap);

        // Needed because the adapter reads the same list object that was changed in place above.
        mLocationsAdapter.notifyDataSetChanged();
    }

    public void updateAvailableData(WeatherResponse weatherResponse) {
        // Each range item is shown only when the response carries that block; calling this before
        // onCreateView leaves the bound fields null.
        if (weatherResponse.getMinutely() != null)
            minutelyItem.setVisibility(View.VISIBLE);
        else
            minutelyItem.setVisibility(View.GONE);

        if (weatherResponse.getHourly() != null)
            hourlyItem.setVisibility(View.VISIBLE);
        else
            hourlyItem.setVisibility(View.GONE);

        if (weatherResponse.getDaily() != null)
            dailyItem.setVisibility(View.VISIBLE);
        else
            dailyItem.setVisibility(View.GONE);
    }

    /**
     * Any value other than MINUTELY, HOURLY or DAILY deselects all three.
     */
    public void setSelectedRange(int range) {
        setRangeItemSelected(minutelyItem, range == MainActivity.MINUTELY);
        setRangeItemSelected(hourlyItem, range == MainActivity.HOURLY);
        setRangeItemSelected(dailyItem, range == MainActivity.DAILY);
    }

    private void setRangeItemSelected(ViewGroup rangeItem, boolean selected) {
        // Expects each range item to have at least two children; both take the activated state,
        // and any further children are left unchanged.
        rangeItem.getChildAt(0).setActivated(selected);
        rangeItem.getChildAt(1).setActivated(selected);
    }

    public void setCurrentLocationSelected() {
        // Position 1 is the first row after the header, which is the current-location entry.
        mLocationsList.setItemChecked(1, true);
    }

    public void setLocationSelected(NamedLocation location) {
        if (location == null) {
            setCurrentLocationSelected();
            return;
        }
        // Skips index 0 (current location) and the last index (add row), and checks position i+1
        // to allow for the header; for example, the second saved location is at i=2 and is checked
        // at position 3. If nothing matches, the checked row is left unchanged.
        for (int i = 1; i < locationsArray.size()-1; i++) {
            if (location.equals(locationsArray.get(i).get("location"))) {
                mLocationsList.setItemChecked(i+1, true);
                break;
            }
        }
    }

    public void updateCurrentLocationName(String name) {
        locationNameString = name;
        // Before the fragment is added, the name is only stored, and onCreateView shows it later.
        if (isAdded())
            locationName.setText(name);
    }

    @OnClick(R.id.minutely_menu_item)
    public void onMinutelyItemClick() {
        mListener.onMinutelySelected();
    }

    @OnClick(R.id.hourly_menu_item)
    public void onHourlyItemClick() {
        mListener.onHourlySelected();
    }

    @OnClick(R.id.daily_menu_item)
    public void onDailyItemClick() {
        mListener.onDailySelected();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions count the header as 0; with two saved locations, getCount() is 5, position 1
        // is current, 2–3 are saved and 4 is the add row.
        if (i == 1) {
            mListener.onCurrentLocationSelected();
        } else if (i == adapterView.getCount() - 1) {
            mListener.onAddLocationSelected();
        } else {
            // Subtracts one for the header to index the adapter, then builds a new NamedLocation
            // from the stored title and location.
            Map<String, Object> item = (Map<String, Object>) mLocationsAdapter.getItem(i-1);
            mListener.onLocationSelected(new NamedLocation((String) item.get("title"), (Location) item.get("location")));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Replaces any listener given to newInstance with the activity, and fails at once if
            // the activity doesn't implement the interface.
            mListener = (OnDrawerFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDrawerFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnDrawerFragmentInteractionListener {
        void onMinutelySelected();
        void onHourlySelected();
        void onDailySelected();
        void onCurrentLocationSelected();
        void onLocationSelected(NamedLocation location);
        void onAddLocationSelected();
    }
}
