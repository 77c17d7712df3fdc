/*
 * Puts a freshly created AdView into the ad_slot container of a given view, starts loading it, and
 * toggles the container's visibility from the ad callbacks. The handler itself is the AdView's
 * listener, so the activity and slot it holds are used again when the load succeeds or fails.
 */
package fred.raingraph.tools;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import fred.raingraph.R;

/**
 * Asks the ad network for a banner and shows it in the given view's ad slot. The slot stays
 * hidden until an ad is loaded.
 */
public class FacebookAdHandler implements AdListener {
    private static final String TAG = "FacebookAdHandler";
    private static final String PLACEMENT_ID = "YOUR_PLACEMENT_ID";

    private final Activity activity;
    private final ViewGroup adSlot;

    private FacebookAdHandler(Activity activity, View view) {
        this.activity = activity;
        // The view passed in must contain an ad_slot that is a ViewGroup; otherwise the cast fails
        // here.
        this.adSlot = (ViewGroup) view.findViewById(R.id.ad_slot);
    }

    public static FacebookAdHandler getInstance(Activity activity, View view) {
        return new FacebookAdHandler(activity, view);
    }

    public void showAd() {
        // A new AdView is created on every call.
        AdView adView = new AdView(activity, PLACEMENT_ID);
        adView.setAdListener(this);
        // Clearing the slot first means repeated calls leave only one banner in it.
        adSlot.removeAllViews();
        adSlot.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onAdLoaded(AdView ad) {
        adSlot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(AdView ad, AdError error) {
        Log.d(TAG, "No ad: " + error.getErrorMessage());
        // A failed load hides the slot with GONE, so it takes up no layout space.
        adSlot.setVisibility(View.GONE);
    }
}
