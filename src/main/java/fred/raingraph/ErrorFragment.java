/*
 * Shows an error message with a retry button and hands the retry click to whichever
 * ErrorFragmentListener the fragment was built with. The message is held in a field and copied
 * into the TextView only when the view is inflated, so setErrorMessage must come before
 * onCreateView for the text to appear.
 */
package fred.raingraph;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Error screen with a message and a retry button. The message may be set before the view exists;
 * it is kept and shown once the view is created.
 */
public class ErrorFragment extends Fragment {

    /**
     * Package-private so subclasses such as LocationErrorFragment can assign their own listener;
     * the retry click calls it without a null check.
     */
    ErrorFragmentListener mListener;
    private String errorMessage;

    public static ErrorFragment newInstance(ErrorFragmentListener listener) {
        ErrorFragment fragment = new ErrorFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);
        ((TextView) view.findViewById(R.id.error_message)).setText(errorMessage);
        view.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.retry();
            }
        });
        return view;
    }

    /**
     * Only stores the text; it reaches the screen at the next onCreateView.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public interface ErrorFragmentListener {
        void retry();
    }
}
