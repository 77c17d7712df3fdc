/*
 * Takes a typed place name, asks the platform Geocoder for its single best match, and either shows
 * a message in place or finishes with RESULT_OK and an Intent carrying the name, latitude and
 * longitude. The search button is the only entry point; pickPlace does the lookup synchronously on
 * the calling thread. An empty name or a failed or empty lookup keeps the activity open so the
 * user can try again.
 */
package fred.raingraph;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds a place by name with the platform geocoder and returns its name and coordinates to
 * MainActivity. Back cancels.
 */
public class PlacePickerActivity extends Activity {

    private EditText placeName;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        placeName = (EditText) findViewById(R.id.place_name);
        message = (TextView) findViewById(R.id.place_picker_message);
        findViewById(R.id.place_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns a name of only spaces, such as " ", into an empty string, which
                // pickPlace then refuses.
                pickPlace(placeName.getText().toString().trim());
            }
        });
    }

    private void pickPlace(String name) {
        if (name.isEmpty()) {
            message.setText(R.string.place_picker_empty_name);
            return;
        }
        List<Address> addresses = null;
        try {
            // At most one result is asked for, and only the first one is used below.
            addresses = new Geocoder(this, Locale.getDefault()).getFromLocationName(name, 1);
        } catch (IOException e) {
            // Shown as an unknown place below.
        }
        // An IOException leaves addresses null, so a failed lookup and a place with no match show
        // the same "not found" text, formatted with the typed name.
        if (addresses == null || addresses.isEmpty()) {
            message.setText(getString(R.string.place_picker_not_found, name));
            return;
        }
        Intent result = new Intent();
        // The description returned is the typed name, not the geocoder's own address text; the
        // receiver must read these exact extra keys.
        result.putExtra("place_picker_place_desc", name);
        result.putExtra("place_picker_place_latitude", addresses.get(0).getLatitude());
        result.putExtra("place_picker_place_longitude", addresses.get(0).getLongitude());
        setResult(RESULT_OK, result);
        finish();
    }
}
