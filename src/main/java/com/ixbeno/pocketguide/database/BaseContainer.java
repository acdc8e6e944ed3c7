/*
 * Stores a container in Realm, keyed by id, holding its last update date, url and a nested list of
 * containers of the same type, all read from JSON by Gson.
 */
package com.ixbeno.pocketguide.database;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class BaseContainer extends RealmObject {

    /**
     * Names the primary key field, for use in Realm queries such as equalTo(ID, value).
     */
    public static final String ID = "id";

    @Expose
    private Date lastUpdated;

    @Expose
    @PrimaryKey
    private String id;

    @Expose
    private String url;

    @Expose
    private RealmList<BaseContainer> containers;

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getId() {
        return id;
    }

    public RealmList<BaseContainer> getContainers() {
        return containers;
    }
}
