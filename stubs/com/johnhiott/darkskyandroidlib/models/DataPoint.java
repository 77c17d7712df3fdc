/*
 * Stand-in for the Dark Sky client library's point model (see ForecastApi), filled by Gson.
 */
package com.johnhiott.darkskyandroidlib.models;

public class DataPoint {
    /** Seconds since 1970. */
    private long time;
    private float precipProbability;
    private float precipIntensity;

    public long getTime() {
        return time;
    }

    public float getPrecipProbability() {
        return precipProbability;
    }

    public float getPrecipIntensity() {
        return precipIntensity;
    }
}
