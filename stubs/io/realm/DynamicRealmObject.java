// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

/** Only reachable from a migration, which never runs in memory. */
public class DynamicRealmObject extends RealmObject {
    DynamicRealmObject() {
    }

    /**
     * Both setters throw, whereas Realm writes the field's value.
     */
    public void setBoolean(String fieldName, boolean value) {
        throw new UnsupportedOperationException("The in-memory Realm stand-in has no dynamic API");
    }

    public void set(String fieldName, Object value) {
        throw new UnsupportedOperationException("The in-memory Realm stand-in has no dynamic API");
    }
}
