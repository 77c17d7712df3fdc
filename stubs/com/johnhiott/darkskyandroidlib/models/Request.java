/*
 * Stand-in for the Dark Sky client library's request model (see ForecastApi).
 */
package com.johnhiott.darkskyandroidlib.models;

import java.util.LinkedHashSet;
import java.util.Set;

public class Request {
    public enum Units { US, SI }
    public enum Language { ENGLISH }
    public enum Block { CURRENTLY, MINUTELY, HOURLY, DAILY, ALERTS, FLAGS }

    private String lat;
    private String lng;
    private Units units;
    private Language language;
    private final Set<Block> excludeBlocks = new LinkedHashSet<>();

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setUnits(Units units) {
        this.units = units;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void addExcludeBlock(Block block) {
        excludeBlocks.add(block);
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /** The query values the forecast service takes, or null when unset. */
    public String getUnits() {
        return units == null ? null : units.name().toLowerCase();
    }

    public String getLanguage() {
        return language == Language.ENGLISH ? "en" : null;
    }

    public String getExclude() {
        StringBuilder exclude = new StringBuilder();
        for (Block block : excludeBlocks) {
            exclude.append(exclude.length() > 0 ? "," : "").append(block.name().toLowerCase());
        }
        return exclude.length() > 0 ? exclude.toString() : null;
    }
}
