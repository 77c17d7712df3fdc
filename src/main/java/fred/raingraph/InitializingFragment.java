/*
 * Inflates the static loading layout and holds no state of its own; tests treat this fragment
 * being on screen as meaning a load is still in progress.
 */
package fred.raingraph;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Loading screen, shown while the location and then the forecast are fetched.
 */
public class InitializingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_initializing, container, false);
    }
}
