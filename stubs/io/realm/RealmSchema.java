// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

/** Only reachable from a migration, which never runs in memory. */
public class RealmSchema {
    RealmSchema() {
    }

    /**
     * Always throws here; Realm's remove deletes the class from the schema.
     */
    public void remove(String className) {
        throw new UnsupportedOperationException("The in-memory Realm stand-in has no schema to edit");
    }
}
