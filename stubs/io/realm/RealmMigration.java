// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

/** Kept for the configuration; the in-memory store starts empty, so a migration never runs. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
