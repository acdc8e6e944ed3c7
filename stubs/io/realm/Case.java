// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
