/*
 * Loads a table of analytics events and screen names from tracker/tracking.json once, then turns
 * short keys into Firebase Analytics calls. The constructor, reached through the lazy getInstance,
 * parses the file into a TrackModel. An IOException while reading is reported and leaves an empty
 * model, so every later lookup misses. sendEvent and sendEventWithLabel resolve a key, join the
 * labels and pass action, category, label and value to logEvent, which builds the Firebase
 * parameter bundle.
 */
package com.ixbeno.pocketguide.tracking;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.FileUtils;
import com.ixbeno.pocketguide.utils.Logger;

import java.io.IOException;

public class AnalyticsTracker {
    public static final String TAG = AnalyticsTracker.class.getCanonicalName();
    private static AnalyticsTracker instance;
    private TrackModel model;

    public AnalyticsTracker() {
        init();
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    private void init() {
        model = readTrackModel();
    }

    private TrackModel readTrackModel() {
        String json;
        try {
            json = FileUtils.readFileAsString("tracker/tracking.json");
            return new Gson().fromJson(json, TrackModel.class);
        } catch (IOException e) {
            Logger.report(TAG, "prepareTrackModel error", e);
            return new TrackModel();

        }
    }

    /**
     * Returns null for an unknown key after logging an error, so callers must check the result.
     */
    public TrackEvent getTrackEvent(String key) {
        TrackEvent event = model.getEvents().get(key);
        if (event == null) {
            Logger.error(AnalyticsTracker.class.getSimpleName(), "Lack of selected key in map");
        }
        return event;
    }

    public String getScreenName(String key) {
        String screenName = model.getScreens().get(key);
        if (screenName == null) {
            Logger.error(AnalyticsTracker.class.getSimpleName(), "Lack of selected key in map");
        }
        return screenName;
    }

    public void sendEvent(String trackKey, String label) {
        sendEventWithLabel(trackKey, label, null);
    }

    public void sendEventWithLabel(String trackKey, String label, Long value) {
        TrackEvent trackEvent = getTrackEvent(trackKey);
        if (trackEvent == null) {
            Logger.error(TAG, "Cennot send event because there is no trackEvents of that name");
            return;
        }
        // The caller's text is appended to the configured label, e.g. "open_" plus "pdf" gives
        // "open_pdf"; a null label keeps the configured one unchanged.
        String finalLabel = trackEvent.label;
        if (label != null) {
            finalLabel += label;
        }
        logEvent(trackEvent.action, trackEvent.category, finalLabel, value);
    }

    public synchronized void logEvent(String action, String category, String label,
                                      Long value) {
        FirebaseAnalytics mFirebaseAnalytics = PocketGuideApp.getInstance().getAnalytics();
        Bundle bundle = new Bundle();
        // The action becomes the Firebase event name and the category the item id. Label and value
        // are added only when non-empty and non-null.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, category);
        if (!TextUtils.isEmpty(label)) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
        }
        if (value != null) {
            bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        }

        Logger.info(TAG, "event that will be sent " + category + " " + label);
        mFirebaseAnalytics.logEvent(action, bundle);
    }

    public synchronized void logScreen(Activity activity, String screen) {
        FirebaseAnalytics mFirebaseAnalytics = PocketGuideApp.getInstance().getAnalytics();
        if (activity != null) {
            // Firebase records the screen only when an activity is given; the log line below is
            // written either way.
            mFirebaseAnalytics.setCurrentScreen(activity, screen, null);
        }
        Logger.info(TAG, "Screen that will be sent" + screen);
    }

}
