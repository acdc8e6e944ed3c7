/*
 * Follows the rate-the-app prompt on the main screen through the counters kept in
 * ReviewPreferences: app opens, "maybe later" answers and the stop-asking flag. The app's own
 * start counts as the first open. A test adds opens with openAppAgain, opens the main screen, lets
 * simulated time pass with use, and then pauses and resumes the screen to see whether a prompt
 * comes up. A prompt needs three opens and two minutes since the app started. The store button and
 * a third "maybe later" both set stop-asking, after which opens are no longer counted and no
 * prompt appears.
 */
package com.ixbeno.pocketguide.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.components.ComponentsProvider;
import com.ixbeno.pocketguide.utils.r.ReviewPreferences;
import com.ixbeno.pocketguide.view.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The rate-the-app prompt. The app's start time and the prompt's clock are read in the host's clock
 * (those packages are instrumented), so a test can let two minutes of use pass.
 */
@Config(instrumentedPackages = {"com.ixbeno.pocketguide.base", "com.ixbeno.pocketguide.utils.r"})
public class ReviewPromptTest extends AppTestBase {

    private Application app;
    private ReviewPreferences prefs;
    private ActivityController<MainActivity_> main;

    @Before
    public void appStarted() {
        // The app already exists here, so its start has counted one open before any test body
        // runs.
        app = RuntimeEnvironment.getApplication();
        prefs = new ReviewPreferences(app);
    }

    /** A shown prompt goes with the test's app process (its "showing" mark is static). */
    @After
    public void closePrompts() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Idling runs the dismiss callbacks, so no prompt work is left queued for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A later start of the app, which counts itself as PocketGuideApp.onCreate does. */
    private void openAppAgain() {
        // Uses the same ComponentsProvider call as a real start, so the count obeys the
        // stop-asking flag the same way.
        ComponentsProvider.getInstance(app, null).recordAppOpen(app);
    }

    private void use(Duration time) {
        // Advances the main looper's clock by the given duration without drawing frames.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The user leaves the main screen and comes back: its fragments resume. */
    private Dialog returnToMainScreen() {
        // Pause then resume reruns the fragments' resume, and the frames give a new dialog time to
        // show.
        main.pause().resume();
        Screens.frames(main.get(), 200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that exists but has been dismissed counts as no prompt.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void promptAfterThreeAppOpensAndTwoMinutesLeadsToTheStore() {
        // Registers an app for the store link, so the button's intent has something to resolve to.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixbeno.pocketguide"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        // These two opens plus the app's own start make the three that are needed.
        openAppAgain();
        openAppAgain();
        main = Screens.openMainScreen(true);
        // Three opens alone aren't enough: right after opening, the two minutes haven't passed.
        assertNull("not in the first two minutes", ShadowDialog.getLatestDialog());

        use(Duration.ofMinutes(2));
        Dialog dialog = returnToMainScreen();

        assertEquals(app.getString(R.string.app_review_msg), ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        // btnDelete is the positive answer here: it closes the prompt, starts the store link and
        // sets stop-asking.
        dialog.findViewById(R.id.btnDelete).performClick();
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(store.getData(), started.getData());
        assertTrue(prefs.getStopAskingForReview().get());
    }

    @Test
    public void appOpensAreCountedUntilAskingStops() {
        // Counted once, by the app's own start, before the test.
        assertEquals("this start counted", 1, (int) prefs.getAppOpensCount().get());
        openAppAgain();
        assertEquals(2, (int) prefs.getAppOpensCount().get());

        prefs.getStopAskingForReview().put(true);
        openAppAgain();

        // With stop-asking set, a further open leaves the count at 2.
        assertEquals(2, (int) prefs.getAppOpensCount().get());
    }

    @Test
    public void noPromptBeforeTheThirdAppOpen() {
        // Only two opens in all, so even after two minutes no prompt appears.
        openAppAgain();
        main = Screens.openMainScreen(true);
        use(Duration.ofMinutes(2));

        assertNull(returnToMainScreen());
    }

    @Test
    public void noPromptBeforeTwoMinutesOfUse() {
        openAppAgain();
        openAppAgain();
        main = Screens.openMainScreen(true);
        // 100 s is 20 s short of two minutes, so three opens alone don't bring up the prompt.
        use(Duration.ofSeconds(100));

        assertNull(returnToMainScreen());
    }

    @Test
    public void thirdMaybeLaterStopsAsking() {
        // The two minutes pass once, before the loop; each round after that only adds opens.
        main = Screens.openMainScreen(true);
        use(Duration.ofMinutes(2));
        for (int answer = 1; answer <= 3; answer++) {
            // Each round adds three opens, because a "maybe later" answer sets the count back to
            // 0.
            openAppAgain();
            openAppAgain();
            openAppAgain();
            Dialog dialog = returnToMainScreen();
            dialog.findViewById(R.id.btnCancel).performClick();
            Screens.frames(main.get(), 200);

            assertFalse(dialog.isShowing());
            assertEquals(answer, (int) prefs.getMaybeLaterCount().get());
            assertEquals("opens count again from 0", 0, (int) prefs.getAppOpensCount().get());
        }
        // After the third answer asking stops, so three more opens bring no prompt.
        assertTrue(prefs.getStopAskingForReview().get());

        openAppAgain();
        openAppAgain();
        openAppAgain();
        assertNull(returnToMainScreen());
    }

    @Test
    public void promptShowsOncePerAppOpen() {
        openAppAgain();
        openAppAgain();
        main = Screens.openMainScreen(true);
        use(Duration.ofMinutes(2));
        Dialog first = returnToMainScreen();
        // Closed without an answer (as when its window goes away): no second prompt in this app session.
        first.dismiss();
        // Resuming again in the same session shows nothing, even though the counts still qualify.
        assertNull(returnToMainScreen());

        // A new open starts a new session, so the next resume may prompt again.
        openAppAgain();

        Dialog again = returnToMainScreen();
        assertNotNull(again);
        assertNotSame(first, again);
    }
}
