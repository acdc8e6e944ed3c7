/*
 * Realm model that wraps one string value. Construction, getter, setter and toString all go
 * through the realmGet$string/realmSet$string pair rather than the field, so a Realm proxy
 * subclass that overrides that pair serves the managed value.
 */
package com.ixbeno.pocketguide.database.utils;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_ixbeno_pocketguide_database_utils_RealmStringRealmProxyInterface;

public class RealmString extends RealmObject implements com_ixbeno_pocketguide_database_utils_RealmStringRealmProxyInterface {

    private String string;

    /**
     * When the instance is a Realm proxy, its object context is injected before any accessor is
     * used.
     */
    public RealmString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmString(String string) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$string(string);
    }

    @Override
    public void realmSet$string(String string) {
        this.string = string;
    }

    public String getString()
    {
        return realmGet$string();
    }

    public void setString(String string) {
        realmSet$string(string);
    }

    /**
     * Returns the wrapped value itself, so a null string gives null rather than text.
     */
    @Override
    public String toString() {
        return realmGet$string();
    }

    @Override
    public String realmGet$string()
    {
        return string;
    }

}
