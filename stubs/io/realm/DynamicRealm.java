// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

/** Only handed to a migration, which never runs in memory; present so the migration compiles. */
public class DynamicRealm {
    DynamicRealm() {
    }

    /**
     * Realm returns the live schema here, but this stub throws.
     */
    public RealmSchema getSchema() {
        throw new UnsupportedOperationException("The in-memory Realm stand-in has no dynamic API");
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        throw new UnsupportedOperationException("The in-memory Realm stand-in has no dynamic API");
    }
}
