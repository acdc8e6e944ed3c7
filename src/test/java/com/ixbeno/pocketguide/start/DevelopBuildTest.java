/*
 * Drives the splash screen under the DevelopBuild shadow and checks what the develop flags change.
 * The overlay-permission dialog must be answered before any content request reaches the test
 * server, and refusing the permission brings the dialog back. The develop build also shows a
 * button that wipes the stored data and relaunches the splash. Each test counts requests for
 * "sample/" on ContentServer to tell whether the update check has run, and idles AppHost long
 * enough that no check is still running when the test ends.
 */
package com.ixbeno.pocketguide.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.UserPreference;
import com.ixbeno.pocketguide.database.utils.RealmUtils;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.SplashActivity_;

import contentserver.ContentServer;
import host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The overlay permission, clearing the database and the develop-mode button, in a build with the test flags set. */
@Config(shadows = DevelopBuild.class)
public class DevelopBuildTest extends AppTestBase {

    @Test
    public void overlayPermissionIsGrantedBeforeTheUpdateCheck() {
        // With overlays refused, setup() alone makes the splash show the permission dialog, and
        // its neutral button is the one that leads to the settings screen.
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission required", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling before reading lets any work queued by the click run first.
        AppHost.idle(3000);
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals("package:com.ixbeno.pocketguide", settings.intent.getDataString());
        // The next plainly started activity is popped as well, so the final check sees only what
        // the splash starts after the permission result.
        shadowOf(splash).getNextStartedActivity();
        assertEquals("no update check while the permission is missing", 0, ContentServer.requestCount("sample/"));

        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted before the result is delivered, so the splash sees overlays
        // allowed when it handles the result and goes on to its single update check.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // Waits until the splash starts its next activity, which comes after the one update
        // request.
        AppHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(1, ContentServer.requestCount("sample/"));
        assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overlayPermissionIsAskedAgainUntilGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        first.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.idle(100);
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();

        // A cancelled result while overlays are still refused must raise a new dialog instead of
        // going on to the update check.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AppHost.idle(3000);

        // assertNotSame shows that a new dialog was built, rather than the first one being left
        // open.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ContentServer.requestCount("sample/"));
    }

    @Test
    public void developModeShowsTheClearDatabaseButton() {
        ShadowSettings.setCanDrawOverlays(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();

        // Checked right after setup; the idle that follows lets the splash finish its start, so
        // nothing is still running after the test.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.clearDatabaseButton).getVisibility());
        AppHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    @Test
    public void clearDatabaseEmptiesTheStoreAndRestartsTheSplash() {
        ShadowSettings.setCanDrawOverlays(true);
        // Data is stored before the splash starts, so hasData is true and the clear button has
        // something to remove.
        Screens.storeMainContainer();
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        assertTrue(RealmUtils.hasData());

        // The click takes effect without any idling: the store and the user preference are empty,
        // and the splash is finishing and has started a new splash.
        splash.findViewById(R.id.clearDatabaseButton).performClick();

        assertFalse(RealmUtils.hasData());
        assertNull(UserPreference.getUserPreference());
        assertTrue(splash.isFinishing());
        assertEquals(SplashActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The update check this splash started still ends before the test does.
        AppHost.idleUntil(() -> ContentServer.requestCount("sample/") == 1);
        // The extra three seconds let whatever follows that single request finish as well.
        AppHost.idle(3000);
    }
}
