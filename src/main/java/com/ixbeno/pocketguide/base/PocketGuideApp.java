/*
 * Application entry point that sets up app-wide state. It stores the singleton instance, starts
 * Firebase Analytics, records the app open and builds two Realm configurations. The main
 * configuration is encrypted with a 64-byte key kept in the preferences, and a migration moves its
 * schema up to version 4. The inputs configuration is in memory and is deleted rather than
 * migrated. The static getters return null until onCreate runs, and onCreate needs components and
 * preferences to be set beforehand, as BaseApplication_ does.
 */
package com.ixbeno.pocketguide.base;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixbeno.pocketguide.database.UserPreference;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.components.Components;

import io.realm.RealmMigration;
import io.realm.DynamicRealm;
import io.realm.RealmSchema;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.security.SecureRandom;

import app.prefs.AppPreferences;

public class PocketGuideApp extends Application {
    private static RealmConfiguration mainConfig;
    private static RealmConfiguration inputsConfig;

    private static PocketGuideApp instance;
    /**
     * Set when the class is first loaded, not in onCreate.
     */
    public static final long startTime = System.currentTimeMillis();
    private static final String TAG = PocketGuideApp.class.getSimpleName();

    private FirebaseAnalytics analytics;

    Components components;
    AppPreferences preferences;

    public static RealmConfiguration getInputsConfig() {
        return inputsConfig;
    }

    public static PocketGuideApp getInstance() {
        return instance;
    }

    public static RealmConfiguration getMainConfig() {
        return mainConfig;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. After onCreate it
     * normally returns the instance set there.
     */
    public synchronized FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        analytics = FirebaseAnalytics.getInstance(this);
        instance = this;

        // components and preferences are set by the subclass before this method runs; both are
        // null otherwise.
        components.recordAppOpen(this);

        // The Realm encryption key is generated once and kept in the preferences
        byte key[] = new byte[64];
        String keyBase = preferences.getKey().get();
        // First run: random bytes are generated and saved in Base64. Every later run decodes the
        // saved value, so the same key opens the same encrypted file.
        if (TextUtils.isEmpty(keyBase)) {
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(key);
            preferences.getKey().put(Base64.encodeToString(key, Base64.DEFAULT));
        } else {
            key = Base64.decode(keyBase, Base64.DEFAULT);
        }

        Realm.init(this);
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        configBuilder.name("arris_main.realm");
        // Must equal the last version the migration below reaches.
        configBuilder.schemaVersion(4L);
        configBuilder.encryptionKey(key);
        configBuilder.migration(migration);
        mainConfig = configBuilder.build();

        RealmConfiguration.Builder configInputs = new RealmConfiguration.Builder();
        configInputs.name("inputs.realm");
        configInputs.deleteRealmIfMigrationNeeded();
        configInputs.inMemory();
        inputsConfig = configInputs.build();

        // Realm.getDefaultInstance() opens the encrypted main file.
        Realm.setDefaultConfiguration(mainConfig);

    }

    // Steps the main Realm schema up from the old version one version at a time
    RealmMigration migration = new RealmMigration() {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();
            Logger.info(TAG, "in realm migration " + oldVersion);

            // The steps cascade: a version 1 file runs all three blocks (1 to 2, 2 to 3, 3 to 4),
            // while a version 3 file runs only the last one.
            if (oldVersion == 1L) {
                DynamicRealmObject preference = UserPreference.getSchema(realm);
                if (preference != null) {
                    preference.setBoolean("hasPremiumAccess", true);
                    Logger.info(TAG, "UserPreference  hasPremiumAcces set to true");
                }
                oldVersion++;
            }

            if (oldVersion == 2L) {
                schema.remove("Adverts");
                schema.remove("AdvertsRegion");
                schema.remove("AdvertsItem");
                schema.remove("CountryCode");
                oldVersion++;
            }

            if (oldVersion == 3L) {
                schema.remove("MenuItem");
            }

        }
    };
}
