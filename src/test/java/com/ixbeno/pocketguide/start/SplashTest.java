/*
 * Launches SplashActivity_ under Robolectric and checks what a launch decides. The checks cover
 * the MainActivity_ intent it starts, that intent's need_to_update extra, the request it sends for
 * ContentServer's sample/ listing, and the premium flag it writes to the stored UserPreference.
 * Each test first sets up state: stored content through Screens, the first-download preference, a
 * failing ContentServer path or a Realm row. It then launches and reads the outcome.
 * Screens.launchSplash returns the started intent, so most tests only read its extra.
 */
package com.ixbeno.pocketguide.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.UserPreference;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.SplashActivity_;

import app.prefs.AppPreferences;
import contentserver.ContentServer;
import host.AppHost;
import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The launch and its update check, the release build without the develop button, and the auto-granted premium. */
public class SplashTest extends AppTestBase {

    @Test
    public void launchChecksForUpdateAndOpensMainScreen() {
        // setup() takes the activity through create, start and resume, so the bound views and
        // their first animation exist before the asserts.
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
        SplashActivity_ activity = splash.get();
        // The fades run on the bound views; the develop-mode button stays hidden in a release build.
        assertNotNull(activity.findViewById(R.id.splashFirstLayer).getAnimation());
        assertEquals(View.GONE, activity.findViewById(R.id.clearDatabaseButton).getVisibility());

        // The next screen starts only after the update check has run, so the clock is advanced
        // until an intent appears rather than for a fixed time. peek leaves that intent in place
        // for the read below.
        AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The image's animation is checked only after idling, because it is started later than the
        // first layer's fade.
        assertNotNull(activity.findViewById(R.id.splashScreenImageView).getAnimation());
        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue("an empty store needs the first download", next.getBooleanExtra("need_to_update", false));
        // One request per launch: the check reads the root listing once.
        assertEquals(1, ContentServer.requestCount("sample/"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contentAsNewAsTheServersNeedsNoUpdate() {
        Screens.storeMainContainer();

        // A default of true makes the assert fail when the extra is missing, so it proves an
        // explicit false.
        assertFalse(Screens.launchSplash().getBooleanExtra("need_to_update", true));
    }

    @Test
    public void failedCheckSkipsTheUpdateWhenContentWasDownloaded() {
        Screens.storeMainContainer();
        new AppPreferences(RuntimeEnvironment.getApplication()).getFirstContentDownloadComplete().put(true);
        // With the check failing, stored content plus the completed-download flag are enough to
        // skip the update.
        ContentServer.failPath("sample/", 0);

        assertFalse(Screens.launchSplash().getBooleanExtra("need_to_update", true));
    }

    @Test
    public void failedCheckWithoutStoredContentNeedsUpdateWhateverTheFlagSays() {
        // The flag says a download finished, but the store is empty: the splash clears the flag first.
        new AppPreferences(RuntimeEnvironment.getApplication()).getFirstContentDownloadComplete().put(true);
        ContentServer.failPath("sample/", 0);

        assertTrue(Screens.launchSplash().getBooleanExtra("need_to_update", false));
        // The launch has reset the stale flag to false in the preferences.
        assertFalse(new AppPreferences(RuntimeEnvironment.getApplication()).getFirstContentDownloadComplete().get());
    }

    @Test
    public void launchGrantsPremiumToAStoredNonPremiumUser() {
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        // A stored row with premium off, so the launch has to turn it on and log the upgrade
        // event.
        realm.executeTransaction(r -> r.createObject(UserPreference.class).setHasPremiumAccess(false));
        realm.close();

        Screens.launchSplash();

        assertTrue(UserPreference.getUserPreference().getHasPremiumAccess());
        // The analytics event is read from the log Robolectric captured under the
        // FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event premium_access")));
    }

    @Test
    public void firstLaunchCreatesThePremiumPreference() {
        Screens.launchSplash();

        // With no stored row, the launch creates one that already has premium on.
        assertTrue(UserPreference.getUserPreference().getHasPremiumAccess());
        assertFalse("no upgrade event when the preference is new", ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event premium_access")));
    }
}
