/*
 * Helpers that the start tests share to drive the app on screen. The launch helpers set up what
 * the splash would leave behind (the first-download flag, a UserPreference with or without
 * premium, or the server's main container in Realm) and then build the activity through
 * Robolectric. Checks on the screen go through frames, which draws the window and advances the
 * main looper so animations and delayed work move on, and through the tap helpers, which click a
 * view and then run half a second of frames. The finders search the view tree for shown text, or
 * read the fragment container and the toolbar title.
 */
package com.ixbeno.pocketguide.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.GsonBuilder;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.BaseContainer;
import com.ixbeno.pocketguide.database.UserPreference;
import com.ixbeno.pocketguide.utils.DateDeserializer;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.SplashActivity_;
import com.ixbeno.pocketguide.view.sidemenu.SectionMenuView;
import com.ixbeno.pocketguide.view.sidemenu.SubMenuView;

import app.prefs.AppPreferences;
import contentserver.ContentServer;
import host.AppHost;
import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;

/** What the start tests do on the screen: launch, draw frames, tap drawer rows, read the toolbar. */
final class Screens {
    private Screens() {
    }

    /** Launches the splash and runs it until it starts the next activity, whose intent is returned. */
    static Intent launchSplash() {
        // setup() already brings the splash to resumed; the wait is for the work it does after
        // that.
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
        AppHost.idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent from the queue, so a second call returns
        // the next one.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    /** The main screen as the splash opens it when no update is needed, after a first download. */
    static ActivityController<MainActivity_> openMainScreen(boolean premium) {
        // Sets the flag a finished first download leaves, before the activity is built and reads
        // it.
        new AppPreferences(RuntimeEnvironment.getApplication()).getFirstContentDownloadComplete().put(true);
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        // Each call creates a new UserPreference; its premium flag decides whether premium-only
        // entries such as Calculators appear.
        realm.executeTransaction(r -> r.createObject(UserPreference.class).setHasPremiumAccess(premium));
        // Each Realm.getInstance must be matched by a close, or the instance stays open.
        realm.close();
        // need_to_update false is the case where the splash found no update.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("need_to_update", false);
        ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class, intent).setup();
        // Half a second of frames lets the first fragment and the toolbar settle before tests read
        // them.
        frames(main.get(), 500);
        return main;
    }

    /** Stores the server's current main container, as a finished sync leaves it. */
    static void storeMainContainer() {
        // Parses with the app's DateDeserializer, so Date fields are read the same way the app
        // reads them.
        BaseContainer remote = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create()
                .fromJson(ContentServer.content("sample/"), BaseContainer.class);
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        // copyToRealmOrUpdate replaces objects that share a primary key, so storing twice doesn't
        // duplicate them.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(remote));
        realm.close();
    }

    /** Runs the main loop for the given time, drawing a frame every 50 ms as the screen would (animations advance on draw). */
    static void frames(Activity activity, long millis) {
        View window = activity.getWindow().getDecorView();
        // Steps of 50 ms: 500 ms gives ten draws and ten idles, any value from 1 to 50 gives one
        // step, and 0 gives none.
        for (long t = 0; t < millis; t += 50) {
            // Drawing is skipped until layout gives the window a size, since a bitmap can't be
            // created with zero width or height.
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The toolbar's navigation button (hamburger or back arrow). */
    static View navigationButton(Toolbar toolbar) {
        // The first ImageButton child is taken as the navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("toolbar has no navigation button");
    }

    static void tap(Activity activity, View view) {
        view.performClick();
        frames(activity, 500);
    }

    /** Taps the drawer row showing the title. */
    static void tapMenuRow(MainActivity_ activity, String title) {
        View row = findShownText(activity.findViewById(R.id.menuFrame), title);
        if (row == null) {
            throw new AssertionError("no menu row " + title);
        }
        // Climbs from the text up to the row view that handles clicks; the loop expects such a row
        // to enclose the text.
        while (!(row instanceof SectionMenuView) && !(row instanceof SubMenuView)) {
            row = (View) row.getParent();
        }
        tap(activity, row);
    }

    static View findShownText(View view, String text) {
        // contentEquals compares against any CharSequence, including spanned text. isShown needs
        // the view and all its ancestors to be visible, so rows inside collapsed groups aren't
        // found.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // Searches depth first in child order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Fragment shownScreen(MainActivity_ activity) {
        // The fragment currently in the container, which the drawer tests compare by class or by
        // identity.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String toolbarTitle(MainActivity_ activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
