/*
 * Stores the user's premium access flag in Realm. getUserPreference opens a Realm with the app's
 * main configuration, reads the first stored record and closes the Realm in a finally block, so it
 * is closed on every path. getSchema reads the same record by class name through a DynamicRealm
 * that the caller supplies and must close.
 */
package com.ixbeno.pocketguide.database;

import com.ixbeno.pocketguide.base.PocketGuideApp;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmObject;

public class UserPreference extends RealmObject {
    /**
     * New instances start with premium access on; a record loaded from Realm carries its stored
     * value instead.
     */
    private boolean hasPremiumAccess = true;

    public UserPreference() {
        super();
    }

    public static UserPreference getUserPreference() {
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        try {
            // findFirst returns null when no UserPreference has been stored.
            return realm.where(UserPreference.class).findFirst();
        } finally {
            realm.close();
        }
    }

    public static DynamicRealmObject getSchema(DynamicRealm realm) {
        return realm.where("UserPreference").findFirst();
    }

    public boolean getHasPremiumAccess() {
        return hasPremiumAccess;
    }

    public void setHasPremiumAccess(boolean hasPremiumAccess) {
        this.hasPremiumAccess = hasPremiumAccess;
    }
}
