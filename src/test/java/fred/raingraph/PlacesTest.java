/*
 * Tests how places reach MainActivity: the address looked up for the device's fix, a place found
 * in PlacePickerActivity and saved to prefs, a saved place chosen from the drawer, and going back
 * to the device's location. Geocoder answers come from TableGeocoder entries registered before the
 * lookup runs. The picker is started on its own and its result is handed back to the activity
 * through the shadow.
 */
package fred.raingraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import fred.raingraph.forecastFragments.MinutelyFragment;
import fred.raingraph.tools.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PlacesTest extends AppTest {

    @Test
    public void addressOfTheDeviceLocationBecomesTheTitle() throws Exception {
        // Registers an answer for the device's default fix, so the address lookup started at
        // launch finds it.
        TableGeocoder.place("51.5,-0.12", "1 Example Street", "London", 51.5, -0.12);
        launch();
        // The address service runs only when the test starts it, after the forecast has loaded.
        runAddressService();
        assertEquals("1 Example Street", text(R.id.action_bar_title));
        assertEquals("1 Example Street", text(R.id.currentLocationName));

        // This time the answer's coordinates are away from the fix, and the test expects the title
        // to become the locality, prefixed with "Nearby".
        TableGeocoder.place("51.5,-0.12", "9 Far Road", "Wembley", 51.55, -0.3);
        activity.retry();
        await();
        runAddressService();
        assertEquals("Nearby Wembley", text(R.id.action_bar_title));
    }

    @Test
    public void placePickedInThePickerIsSavedListedAndShown() throws Exception {
        launch();
        // The drawer's last row opens the place picker for a result.
        clickDrawerRow(drawerList().getCount() - 1);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlacePickerActivity.class.getName(), opened.intent.getComponent().getClassName());

        TableGeocoder.place("Paris", "Paris", "Paris", 48.85, 2.35);
        Activity picker = pick(opened.intent, "Paris");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is delivered to the activity by hand, as the system would when the
        // picker finishes.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await();

        assertEquals("Paris", text(R.id.action_bar_title));
        assertTrue(screen() instanceof MinutelyFragment);
        // After one place is saved the drawer has four rows, and the new place's row is checked.
        assertEquals(4, drawerList().getCount());
        assertEquals(2, drawerList().getCheckedItemPosition());
        assertEquals("Paris", SharedPrefsUtils.getLocationsFromPrefs(activity.getSharedPrefs()).get(0).description);

        clickDrawerRow(drawerList().getCount() - 1);
        // Cancelling a second pick changes nothing, so the checked row stays on Paris.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, drawerList().getCheckedItemPosition());
    }

    @Test
    public void pickerRefusesAnEmptyOrUnknownName() {
        // Any intent starts the picker on its own; it does not read the intent.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // A name of only spaces is trimmed to empty and refused without a lookup.
        Activity picker = pick(intent, " ");
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.place_picker_empty_name), message(picker));

        // Atlantis has no entry in the table, so the lookup returns nothing and the not-found
        // message names it.
        picker = pick(intent, "Atlantis");
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.place_picker_not_found, "Atlantis"), message(picker));
    }

    @Test
    public void savedPlacePickedInTheDrawerIsShown() throws Exception {
        // Saved before launch, so the drawer already lists Oslo at row 2.
        SharedPrefsUtils.addLocation(activityPrefs(), TestPlaces.oslo());
        launch();
        clickDrawerRow(2);
        assertEquals("Oslo", text(R.id.action_bar_title));
        assertTrue(screen() instanceof MinutelyFragment);
        assertEquals(2, drawerList().getCheckedItemPosition());
    }

    @Test
    public void firstDrawerRowFollowsTheDeviceAgain() throws Exception {
        launch();
        activity.onLocationSelected(TestPlaces.oslo());
        await();
        clickDrawerRow(1);
        assertEquals("Current location", text(R.id.action_bar_title));
        assertTrue(screen() instanceof MinutelyFragment);

        // The device, whose fix is now missing, is chosen again before Oslo's forecast comes.
        activity.onLocationSelected(TestPlaces.oslo());
        // Removing the fix means the new request for the device's location fails.
        lastKnown(null);
        clickDrawerRow(1);
        // About 500 ms of sleeping and idling gives both the pending Oslo load and the failing
        // location request time to finish, so the test can check which screen ends up shown.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen() instanceof LocationErrorFragment);
        assertEquals("Current location", text(R.id.action_bar_title));
        controller.pause().stop().destroy();
        // Destroying the activity must persist that the device's location, not Oslo, is the one
        // chosen.
        assertTrue(activityPrefs().getBoolean(MainActivity.LOCATION_IS_CURRENT, false));
    }

    private static android.content.SharedPreferences activityPrefs() {
        // Mode 0 is MODE_PRIVATE; the same file name as the activity's lets tests read and seed
        // its prefs.
        return org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.PREFS_NAME, 0);
    }

    private static Activity pick(Intent intent, String name) {
        // setup() runs the full start-up so the views exist before the name is typed.
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, intent).setup().get();
        ((EditText) picker.findViewById(R.id.place_name)).setText(name);
        picker.findViewById(R.id.place_search_button).performClick();
        return picker;
    }

    private static String message(Activity picker) {
        return ((TextView) picker.findViewById(R.id.place_picker_message)).getText().toString();
    }
}
