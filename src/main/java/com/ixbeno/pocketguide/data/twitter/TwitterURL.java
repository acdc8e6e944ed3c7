/*
 * Holds three strings marked @Expose for Gson. They are package-private so TwitterURL$$Parcelable,
 * in the same package, sets them directly.
 */
package com.ixbeno.pocketguide.data.twitter;

import com.google.gson.annotations.Expose;

/**
 * One link in a tweet's entities: the shortened url as it stands in the text, the full target
 * and the form shown to the reader.
 */
public class TwitterURL {
    @Expose
    String display_url;
    @Expose
    String expanded_url;
    @Expose
    String url;
}
