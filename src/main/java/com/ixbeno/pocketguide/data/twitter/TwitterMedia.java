/*
 * Describes one media attachment of a feed entry by its id, type and two URLs. All four are kept
 * as plain strings with getters and setters and no checks.
 */
package com.ixbeno.pocketguide.data.twitter;

import com.google.gson.annotations.Expose;

public class TwitterMedia {
    @Expose
    String expanded_url;
    @Expose
    String id;
    @Expose
    String media_url;
    @Expose
    String type;

    public String getExpanded_url() {
        return expanded_url;
    }

    public String getId() {
        return id;
    }

    public String getMedia_url() {
        return media_url;
    }

    public String getType() {
        return type;
    }

    public void setExpanded_url(String expanded_url) {
        this.expanded_url = expanded_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
