/*
 * An ErrorFragment whose retry goes straight to the MainActivity passed in.
 */
package fred.raingraph;

/**
 * Error screen for a location failure; its retry asks for the location again.
 */
public class LocationErrorFragment extends ErrorFragment {

    public static LocationErrorFragment newInstance(MainActivity activity) {
        LocationErrorFragment fragment = new LocationErrorFragment();
        // Compiles only because MainActivity is an ErrorFragmentListener, so its retry() handles
        // the button.
        fragment.mListener = activity;
        return fragment;
    }
}
