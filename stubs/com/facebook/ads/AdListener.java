/*
 * Stand-in for the Facebook Audience Network ad listener (see AdView).
 */
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(AdView ad);
    void onError(AdView ad, AdError error);
}
