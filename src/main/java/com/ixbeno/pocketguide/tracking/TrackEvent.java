/*
 * Holds three strings with getters and no setters. Values are filled in by field name, as Gson
 * does, so the JSON keys must match these field names.
 */
package com.ixbeno.pocketguide.tracking;

import androidx.annotation.Keep;

/**
 * One event of the tracking JSON, e.g. {"action": "save_note", "category": "notes", "label":
 * "Untitled note"}. Kept so Gson can fill the fields by name.
 */
@Keep
public class TrackEvent {

    String action;

    String category;

    String label;

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

}
