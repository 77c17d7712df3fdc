/*
 * Gives subclasses a profile(step) call that logs the wall-clock milliseconds elapsed since the
 * previous call.
 */
package fred.raingraph.tools;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * A FragmentActivity that logs how long each named step took since the previous one.
 */
public class ProfilerFragmentActivity extends FragmentActivity {
    private static final String TAG = "Profiler";
    /**
     * Set when the instance is constructed, so the first profile call measures from construction;
     * elapsedRealtime is not affected by changes to the clock.
     */
    private long lastStepTime = SystemClock.elapsedRealtime();

    protected void profile(String step) {
        long now = SystemClock.elapsedRealtime();
        Log.d(TAG, step + ": " + (now - lastStepTime) + " ms");
        lastStepTime = now;
    }
}
