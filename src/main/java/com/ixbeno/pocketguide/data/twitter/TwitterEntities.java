/*
 * Groups the hashtags, media and URLs attached to one feed entry. Each list may be null, and
 * TwitterEntities$$Parcelable keeps null distinct from empty.
 */
package com.ixbeno.pocketguide.data.twitter;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TwitterEntities {
    @Expose
    List<TwitterHashtag> hashtags;
    @Expose
    List<TwitterMedia> media;
    @Expose
    List<TwitterURL> urls;

    /**
     * Returns the stored list itself, so changes a caller makes show in this object.
     */
    public List<TwitterHashtag> getHashtags() {
        return hashtags;
    }

    public List<TwitterMedia> getMedia() {
        return media;
    }

    public List<TwitterURL> getUrls() {
        return urls;
    }

    public void setHashtags(List<TwitterHashtag> hashtags) {
        this.hashtags = hashtags;
    }

    public void setMedia(List<TwitterMedia> media) {
        this.media = media;
    }

    public void setUrls(List<TwitterURL> urls) {
        this.urls = urls;
    }
}
