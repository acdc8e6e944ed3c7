/*
 * Realm object holding one table row as an ordered list of strings; copyItems fills it with fresh
 * string objects created in a given realm.
 */
package app.calculator.model;

import com.ixbeno.pocketguide.database.utils.RealmString;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

public class CalculatorRow extends RealmObject {
    private RealmList<RealmString> items;

    public CalculatorRow() {
    }

    public RealmList<RealmString> getItems() {
        return items;
    }

    /**
     * Appends rather than replaces, so a second call duplicates the row. It opens and commits its
     * own transaction only when the realm has none active; inside a caller's transaction it only
     * creates objects and leaves the commit to the caller.
     */
    public void copyItems(Realm realm, RealmList<RealmString> items) {
        if (this.getItems() == null) {
            setItems(new RealmList<RealmString>());
        }

        boolean ownTransaction = false;
        if(!realm.isInTransaction()) {
            realm.beginTransaction();
            ownTransaction = true;
        }

        for(RealmString item : items) {
            final RealmString realmString = realm.createObject(RealmString.class);
            realmString.setString(item.getString());
            this.getItems().add(realmString);
        }

        if(ownTransaction) {
            realm.commitTransaction();
        }
    }

    public RealmList<RealmString> getItemList() {
        return getItems();
    }

    public void setItems(RealmList<RealmString> items) {
        this.items = items;
    }
}
