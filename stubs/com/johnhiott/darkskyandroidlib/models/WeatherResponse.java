/*
 * Stand-in for the Dark Sky client library's answer model (see ForecastApi), filled by Gson.
 */
package com.johnhiott.darkskyandroidlib.models;

public class WeatherResponse {
    private double latitude;
    private double longitude;
    private DataBlock minutely;
    private DataBlock hourly;
    private DataBlock daily;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Null when the answer lacks the block. */
    public DataBlock getMinutely() {
        return minutely;
    }

    public DataBlock getHourly() {
        return hourly;
    }

    public DataBlock getDaily() {
        return daily;
    }
}
