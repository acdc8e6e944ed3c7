// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

/** Marker for classes the store can hold. */
public interface RealmModel {
}
