/*
 * Holds one row of a calculator table as an ordered list of cells, each wrapped in a RealmString;
 * setColumns replaces the whole list.
 */
package com.ixbeno.pocketguide.database;

import com.ixbeno.pocketguide.database.utils.RealmString;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CalculatorDataTableRow extends RealmObject {

    private RealmList<RealmString> columns;

    public RealmList<RealmString> getColumns() {
        return columns;
    }

    public void setColumns(RealmList<RealmString> columns) {
        this.columns = columns;
    }
}
