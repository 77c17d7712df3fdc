/*
 * Stand-in for the Dark Sky client library's request builder (see ForecastApi): sends one forecast
 * request through Retrofit, which calls back on the main thread.
 */
package com.johnhiott.darkskyandroidlib;

import com.johnhiott.darkskyandroidlib.models.Request;
import com.johnhiott.darkskyandroidlib.models.WeatherResponse;

import retrofit.Callback;

public class RequestBuilder {
    public void getWeather(Request request, Callback<WeatherResponse> callback) {
        ForecastApi.getService().getForecast(ForecastApi.getApiKey(), request.getLat(),
                request.getLng(), request.getUnits(), request.getLanguage(),
                request.getExclude(), callback);
    }
}
