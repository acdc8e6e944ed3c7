// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

/** Accessors of RealmString, as the model declares them (the store reads and writes the fields directly). */
public interface com_ixbeno_pocketguide_database_utils_RealmStringRealmProxyInterface {
    String realmGet$string();
    void realmSet$string(String string);
}
