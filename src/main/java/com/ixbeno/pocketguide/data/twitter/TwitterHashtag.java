/*
 * Holds the text of one hashtag attached to a feed entry.
 */
package com.ixbeno.pocketguide.data.twitter;

import com.google.gson.annotations.Expose;

public class TwitterHashtag {
    @Expose
    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
