/*
 * Stores one node of the calculator data tree in Realm, with Lombok generating the getters.
 * Children come from the JSON key "containers". The table is not exposed, so it is attached after
 * parsing through its setter.
 */
package com.ixbeno.pocketguide.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@lombok.ToString
public class CalculatorData extends RealmObject {
    public static final String ID = "id";

    @Getter
    @Expose
    @PrimaryKey
    private String id;

    @Getter
    @Expose
    private Date lastUpdated;

    @Getter
    @Expose
    private String url;

    @Getter
    @Expose
    private String title;

    @Getter
    @SerializedName("containers")
    @Expose
    private RealmList<CalculatorData> children;

    @Getter
    @Setter
    private CalculatorDataTable calculatorDataTable;
}
