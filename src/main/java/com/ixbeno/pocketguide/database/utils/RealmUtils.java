/*
 * Reports whether the main Realm holds any BaseContainer row. It opens a Realm instance just for
 * the count and closes it before returning.
 */
package com.ixbeno.pocketguide.database.utils;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.BaseContainer;

import io.realm.Realm;

public class RealmUtils
{
    public static boolean hasData() {
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        boolean result = realm.where(BaseContainer.class).count() > 0;
        realm.close();
        return result;
    }
}
