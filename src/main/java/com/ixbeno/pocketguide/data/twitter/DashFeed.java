/*
 * Holds one feed entry: its creation time, id, text, entities and user, plus a local isEmpty flag
 * that turns it into a placeholder row. getType reports EMPTY while that flag is set and TWITTER
 * otherwise, so the flag alone decides how the entry is classed.
 */
package com.ixbeno.pocketguide.data.twitter;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class DashFeed implements BaseDashFeed {
    @Expose
    Date created_at;
    @Expose
    TwitterEntities entities;
    @Expose
    String id;
    @Expose
    String text;
    @Expose
    TwitterUser user;

    boolean isEmpty = false;

    public DashFeed() {
    }

    public DashFeed(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public TwitterEntities getEntities() {
        return entities;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public DashFeedType getType() {
        if(isEmpty()) return DashFeedType.EMPTY;
        else return DashFeedType.TWITTER;
    }

    public TwitterUser getUser() {
        return user;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setEntities(TwitterEntities entities) {
        this.entities = entities;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser(TwitterUser user) {
        this.user = user;
    }
}
