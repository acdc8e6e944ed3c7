// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

/**
 * The name is the key of the store every handle of it shares; an in-memory store loses its data
 * when its last handle closes, as in Realm. The other settings are checked as Realm checks them,
 * then ignored (a new store is empty: no migration).
 */
public class RealmConfiguration {

    final String name;
    final boolean inMemory;

    private RealmConfiguration(String name, boolean inMemory) {
        this.name = name;
        this.inMemory = inMemory;
    }

    public static class Builder {
        private String name = "default.realm";
        private boolean inMemory;

        /**
         * Settings passed to schemaVersion, encryptionKey, migration and
         * deleteRealmIfMigrationNeeded are checked and then dropped here, while Realm keeps them
         * in the configuration and applies them when the file is opened.
         */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher.");
            }
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder inMemory() {
            inMemory = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, inMemory);
        }
    }
}
