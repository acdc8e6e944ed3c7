/*
 * Stores the vouchers entry in Realm, keyed by id, with its id, date, url, title and content read
 * from JSON by Gson. The list of codes has no @Expose; it is only present after setCodes stores
 * it.
 */
package com.ixbeno.pocketguide.database;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Vouchers extends RealmObject {

    private static final String TAG = "asdasd";
    @Expose
    @PrimaryKey
    private String id;

    @Expose
    private Date lastUpdated;

    @Expose
    private String url;

    @Expose
    private String title;

    @Expose
    private String content;

    private RealmList<VoucherCode> codes;

    /**
     * Replaces the whole list of codes rather than adding to the existing ones.
     */
    public void setCodes(RealmList<VoucherCode> codes) {
        this.codes = codes;
    }

    public String getId() {
        return id;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getContent() {
        return content;
    }
}
