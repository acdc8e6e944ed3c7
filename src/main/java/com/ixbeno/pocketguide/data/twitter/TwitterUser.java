/*
 * Holds three strings marked @Expose for Gson, readable through getters and with no setters. The
 * fields are package-private so TwitterUser$$Parcelable, in the same package, sets them directly.
 */
package com.ixbeno.pocketguide.data.twitter;

import com.google.gson.annotations.Expose;

/**
 * Author of a tweet, as shown on the cards: display name, @screen_name and avatar url, taken from
 * JSON as they are.
 */
public class TwitterUser {
    @Expose
    String name;
    @Expose
    String profile_image_url;
    @Expose
    String screen_name;

    public String getName() {
        return name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getScreen_name() {
        return screen_name;
    }
}
