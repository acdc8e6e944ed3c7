package com.ixbeno.pocketguide.base;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixbeno.pocketguide.database.UserPreference;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.components.Components;

import io.realm.a0;
import io.realm.g_2;
import io.realm.h0;
import io.realm.h_2;
import io.realm.v;
import io.realm.y;

import java.security.SecureRandom;

import app.prefs.AppPreferences;

public class PocketGuideApp extends Application {
    private static y mainConfig;
    private static y inputsConfig;

    private static PocketGuideApp instance;
    /**
     * Taken once, when the class is first loaded.
     */
    public static final long startTime = System.currentTimeMillis();
    private static final String TAG = PocketGuideApp.class.getSimpleName();

    private FirebaseAnalytics analytics;

    Components components;
    AppPreferences dependencies;

    public static y getInputsConfig() {
        return inputsConfig;
    }

    public static PocketGuideApp getInstance() {
        return instance;
    }

    public static y getMainConfig() {
        return mainConfig;
    }

    /**
     * Covers calls that arrive while analytics is still null; synchronized so only one instance
     * gets stored.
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

        // components and dependencies are set by the subclass before this method runs; both are
        // null otherwise.
        components.recordAppOpen(this);

        // The Realm encryption key is generated once and kept in the preferences
        byte key[] = new byte[64];
        // Null or empty means no key has been stored yet; every later start decodes the same 64
        // bytes from the stored string.
        String keyBase = dependencies.getKey().c();
        if (TextUtils.isEmpty(keyBase)) {
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(key);
            dependencies.getKey().e(Base64.encodeToString(key, Base64.DEFAULT));
        } else {
            key = Base64.decode(keyBase, Base64.DEFAULT);
        }

        v.C0(this);
        y.a configBuilder = new y.a();
        configBuilder.g("arris_main.realm");
        configBuilder.h(4L);
        configBuilder.c(key);
        configBuilder.f(migration);
        mainConfig = configBuilder.a();

        y.a configInputs = new y.a();
        configInputs.g("inputs.realm");
        configInputs.b();
        configInputs.d();
        inputsConfig = configInputs.a();

        v.F0(mainConfig);

    }

    // Steps the main Realm schema up from the old version one version at a time
    a0 migration = new a0() {
        @Override
        public void a(g_2 realm, long oldVersion, long newVersion) {
            h0 schema = realm.c0();
            Logger.info(TAG, "in realm migration " + oldVersion);

            if (oldVersion == 1L) {
                h_2 preference = UserPreference.getSchema(realm);
                // The step is skipped when the UserPreference schema is absent.
                if (preference != null) {
                    preference.H2("hasPremiumAccess", true);
                    Logger.info(TAG, "UserPreference  hasPremiumAcces set to true");
                }
                oldVersion++;
            }

            if (oldVersion == 2L) {
                schema.m("Adverts");
                schema.m("AdvertsRegion");
                schema.m("AdvertsItem");
                schema.m("CountryCode");
                oldVersion++;
            }

            if (oldVersion == 3L) {
                schema.m("MenuItem");
            }

        }
    };
}
