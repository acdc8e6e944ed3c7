/*
 * Stores a calculator table in Realm, keyed by id, with its id, date, url, title and raw content
 * read from JSON by Gson. The parent and the rows have no @Expose, so the rows are only present
 * once setRows stores them.
 */
package com.ixbeno.pocketguide.database;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class CalculatorDataTable extends RealmObject {
    public static final String ID = "id";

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

    private CalculatorData parent;

    private RealmList<CalculatorDataTableRow> rows;

    public RealmList<CalculatorDataTableRow> getRows() {
        return rows;
    }

    /**
     * Replaces the whole list of rows rather than adding to the existing ones.
     */
    public void setRows(RealmList<CalculatorDataTableRow> rows) {
        this.rows = rows;
    }

    public String getContent() {
        return content;
    }
}
