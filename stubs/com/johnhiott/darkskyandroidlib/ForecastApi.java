/*
 * Stand-in for the Dark Sky client library (com.johnhiott.darkskyandroidlib), which no registry
 * here serves: a small replacement written from the app's calls, on Retrofit 1.9. The forecast
 * server is a setting, the system property "forecast.endpoint"; its default is this machine.
 */
package com.johnhiott.darkskyandroidlib;

import com.johnhiott.darkskyandroidlib.models.WeatherResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class ForecastApi {
    public static final String ENDPOINT_PROPERTY = "forecast.endpoint";
    public static final String DEFAULT_ENDPOINT = "http://localhost:8764";

    private static String apiKey;

    interface ForecastService {
        @GET("/forecast/{key}/{lat},{lng}")
        void getForecast(@Path("key") String key, @Path("lat") String lat, @Path("lng") String lng,
                         @Query("units") String units, @Query("lang") String lang,
                         @Query("exclude") String exclude, Callback<WeatherResponse> callback);
    }

    public static void create(String key) {
        apiKey = key;
    }

    static String getApiKey() {
        return apiKey;
    }

    static ForecastService getService() {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT))
                .build()
                .create(ForecastService.class);
    }
}
