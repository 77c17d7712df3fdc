/*
 * Stand-in for the Dark Sky client library's block model (see ForecastApi), filled by Gson.
 */
package com.johnhiott.darkskyandroidlib.models;

import java.util.List;

public class DataBlock {
    private String summary;
    private List<DataPoint> data;

    public String getSummary() {
        return summary;
    }

    public List<DataPoint> getData() {
        return data;
    }
}
