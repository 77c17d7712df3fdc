/*
 * Stand-in for Splunk Mint crash reporting (the service can't be had here): it does nothing.
 */
package com.splunk.mint;

import android.content.Context;

public class Mint {
    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void disableNetworkMonitoring() {
    }
}
