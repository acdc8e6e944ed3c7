/*
 * Stores one node of a tree of about content in Realm, keyed by id and filled from JSON by Gson.
 * The JSON key "containers" fills childItems, so each node can nest more nodes of the same type.
 */
package com.ixbeno.pocketguide.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class AboutContainer extends RealmObject {

    @Expose
    @PrimaryKey
    private String id;

    @Expose
    private Date lastUpdated;

    @Expose
    private String url;

    @Expose
    private String title;

    private Section section;
    @SerializedName("containers")
    @Expose
    private RealmList<AboutContainer> childItems;

    public String getId() {
        return id;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getUrl() {
        return url;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public RealmList<AboutContainer> getChildItems() {
        return childItems;
    }

}
