/*
 * Holds the event and screen maps that Gson fills from tracking.json. The no-arg constructor
 * leaves both maps empty, which AnalyticsTracker uses as its fallback when the file can't be read.
 */
package com.ixbeno.pocketguide.tracking;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class TrackModel {

    HashMap<String, TrackEvent> events = new HashMap<>();

    HashMap<String, String> screens = new HashMap<>();

    public TrackModel(HashMap<String, TrackEvent> events, HashMap<String, String> screens) {
        this.events = events;
        this.screens = screens;
    }

    public TrackModel() {
    }

    public HashMap<String, TrackEvent> getEvents() {
        return events;
    }

    public HashMap<String, String> getScreens() {
        return screens;
    }

}
