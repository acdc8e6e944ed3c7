/*
 * Exercises the main screen's navigation drawer through the Screens helpers. Every leaf of the
 * menu is opened from the hamburger and must show its fragment class and its own title in the
 * toolbar. The calculators entry must be missing for a user without premium. The toolbar's back
 * arrow, the soft keyboard and the system back key are also checked. Each test builds a fresh main
 * screen and keeps it in the activity field, where pick reads it. Every tap is followed by half a
 * second of drawn frames, so drawer animations have finished before the next check.
 */
package com.ixbeno.pocketguide.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.about.AboutFragment_;
import com.ixbeno.pocketguide.view.dashboard.DashboardFragment_;
import com.ixbeno.pocketguide.view.favourites.FavouritesPageFragment_;
import com.ixbeno.pocketguide.view.feedback.FeedbackFragment_;
import com.ixbeno.pocketguide.view.guides.menu.GuidesMenuFragment_;
import com.ixbeno.pocketguide.view.notes.NotesFragment_;
import com.ixbeno.pocketguide.view.search.SearchFragment_;
import com.ixbeno.pocketguide.view.solutionfinder.SolutionFinderFragment_;
import com.ixbeno.pocketguide.view.toolbox.calculator.CalculatorsListFragment_;
import com.ixbeno.pocketguide.view.toolbox.datatypes.ToolboxFragment_;

import host.AppHost;

import org.junit.Test;

/** Picking each drawer section and navigating back on the main screen. */
public class DrawerTest extends AppTestBase {

    /**
     * Set by each test before pick is called; pick has no other way to reach the screen.
     */
    private MainActivity_ activity;

    @Test
    public void eachDrawerItemOpensItsScreen() {
        // This test opens every section, so the server content is synced before the main screen is
        // built.
        AppHost.syncContent();
        activity = Screens.openMainScreen(true).get();
        assertTrue(Screens.shownScreen(activity) instanceof DashboardFragment_);

        // Groups are given outermost first. If the item is already shown, for example because an
        // earlier pick left Tool Box expanded, no group is tapped.
        pick("Guides", GuidesMenuFragment_.class, "Pocket Guide");
        pick("Calculators", CalculatorsListFragment_.class, "Pocket Guide", "Tool Box");
        pick("Tables", ToolboxFragment_.class, "Pocket Guide", "Tool Box");
        pick("Diagrams", ToolboxFragment_.class, "Pocket Guide", "Tool Box");
        pick("Graphs", ToolboxFragment_.class, "Pocket Guide", "Tool Box");
        pick("Solution Finder", SolutionFinderFragment_.class, "Pocket Guide");
        pick("Notes", NotesFragment_.class, "Favorites and Notes");
        pick("Favourites", FavouritesPageFragment_.class, "Favorites and Notes");
        // All four pages open the same fragment class; only the toolbar title tells them apart.
        for (String page : new String[]{"About CommScope", "About SCTE/ISBE", "Terms Of Use", "Copyright Notices"}) {
            pick(page, AboutFragment_.class, "About");
        }
        // Feedback and Dashboard sit at the top level, so no group needs expanding.
        pick("Feedback", FeedbackFragment_.class);
        pick("Dashboard", DashboardFragment_.class);
    }

    /** Opens the drawer by the hamburger, expands the groups not yet open, taps the item and checks the screen it opens. */
    private void pick(String item, Class<? extends Fragment> screen, String... groups) {
        // The navigation button must be the hamburger here; while the back arrow shows, the drawer
        // stays locked.
        Screens.tap(activity, Screens.navigationButton(activity.getToolbar()));
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.START));
        View menu = activity.findViewById(R.id.menuFrame);
        // The loop stops as soon as the item is shown. Group i is tapped only if it is the last
        // group or the next group is not shown yet, so a group whose child group is already
        // visible is left alone. Example: for Calculators, with Pocket Guide already open, i=0
        // finds Tool Box shown and skips it, then i=1 is the last group, so Tool Box is tapped.
        for (int i = 0; i < groups.length && Screens.findShownText(menu, item) == null; i++) {
            if (i + 1 == groups.length || Screens.findShownText(menu, groups[i + 1]) == null) {
                Screens.tapMenuRow(activity, groups[i]);
            }
        }
        Screens.tapMenuRow(activity, item);

        // The item name serves as the assertion message, and it must also be the toolbar title.
        assertEquals(item, screen, Screens.shownScreen(activity).getClass());
        assertEquals(item, Screens.toolbarTitle(activity));
        // Choosing an item must also close the drawer.
        assertFalse(activity.getDrawerLayout().isDrawerOpen(Gravity.START));
    }

    @Test
    public void calculatorsAreHiddenWithoutPremium() {
        // With premium false, the stored UserPreference has no premium access.
        activity = Screens.openMainScreen(false).get();
        Screens.tap(activity, Screens.navigationButton(activity.getToolbar()));
        Screens.tapMenuRow(activity, "Pocket Guide");
        Screens.tapMenuRow(activity, "Tool Box");

        // Calculators must be absent while its sibling Tables is shown under the same expanded
        // group.
        assertNull(Screens.findShownText(activity.findViewById(R.id.menuFrame), "Calculators"));
        assertNotNull(Screens.findShownText(activity.findViewById(R.id.menuFrame), "Tables"));
    }

    @Test
    public void backArrowReturnsToTheScreenBefore() {
        activity = Screens.openMainScreen(true).get();
        Fragment dashboard = Screens.shownScreen(activity);
        // The search action replaces the dashboard with SearchFragment_ and swaps the hamburger
        // for a back arrow.
        shadowOf(activity).clickMenuItem(R.id.search_item);
        Screens.frames(activity, 500);
        assertTrue(Screens.shownScreen(activity) instanceof SearchFragment_);
        // Lock modes 1 and 0 are DrawerLayout's LOCK_MODE_LOCKED_CLOSED and LOCK_MODE_UNLOCKED.
        assertEquals("the drawer is locked while the back arrow shows", 1, activity.getDrawerLayout().getDrawerLockMode(Gravity.START));

        Screens.tap(activity, Screens.navigationButton(activity.getToolbar()));

        // assertSame shows that the same dashboard instance came back, rather than a new one being
        // built.
        assertSame(dashboard, Screens.shownScreen(activity));
        assertEquals("Dashboard", Screens.toolbarTitle(activity));
        assertEquals(0, activity.getDrawerLayout().getDrawerLockMode(Gravity.START));
    }

    @Test
    public void backArrowHidesTheKeyboardFirst() {
        activity = Screens.openMainScreen(true).get();
        shadowOf(activity).clickMenuItem(R.id.search_item);
        Screens.frames(activity, 500);
        View input = activity.findViewById(R.id.searchInput);
        input.requestFocus();
        // Robolectric keeps the window's focused view apart from the view tree's focus.
        shadowOf(activity).setCurrentFocus(input);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(input, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // The click runs without frames, so the keyboard must be hidden by the click itself,
        // before the screen changes.
        Screens.navigationButton(activity.getToolbar()).performClick();

        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        Screens.frames(activity, 500);
        assertTrue(Screens.shownScreen(activity) instanceof DashboardFragment_);
    }

    @Test
    public void systemBackClosesAnOpenDrawerFirst() {
        activity = Screens.openMainScreen(true).get();
        Screens.tap(activity, Screens.navigationButton(activity.getToolbar()));
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.START));

        // Back with the drawer open must only close the drawer: the activity doesn't finish and
        // the dashboard stays.
        activity.onBackPressed();
        Screens.frames(activity, 500);

        assertFalse(activity.getDrawerLayout().isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        assertTrue(Screens.shownScreen(activity) instanceof DashboardFragment_);
    }
}
