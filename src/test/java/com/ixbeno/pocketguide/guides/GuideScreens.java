/*
 * Test helper that drives the guide screens through the real main activity under Robolectric.
 * start() syncs content through AppHost, stores a UserPreference row, builds MainActivity_ with
 * need_to_update set to false, and runs the main looper; everything else works on the activity it
 * returns. Instance methods move from the side menu to the guide menu, expand sections and open
 * subsections. Static helpers then work on a GuidesFragment's list: they scroll rows into view,
 * find items by type and section, tap link spans and read the first visible position. Each action
 * is followed by idle(), because fragment transactions and list updates wait on the paused main
 * looper and are not visible until it is advanced.
 */
package com.ixbeno.pocketguide.guides;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.UserPreference;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.guides.GuideListAdapter;
import com.ixbeno.pocketguide.view.guides.GuidesFragment;
import com.ixbeno.pocketguide.view.guides.menu.GuidesMenuFragment;

import app.guide.items.GuideItem;
import host.AppHost;
import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Drives the guide screens of the app as a user would: the content comes from the app's own sync
 * against the server stand-in, the main screen is started as the splash screen starts it, and the
 * guide menu is reached through the side menu.
 */
final class GuideScreens {
    /**
     * The activity under test; tests reach its fragment manager and its Robolectric shadow
     * (started intents, menu clicks) through this field.
     */
    final MainActivity_ activity;

    /**
     * Private, so an instance exists only through start(), which makes sure content and the
     * preference row are in place before the activity is built.
     */
    private GuideScreens(MainActivity_ activity) {
        this.activity = activity;
    }

    /** Syncs the content, then starts the main screen as the splash screen does after its check. */
    static GuideScreens start() {
        // Must run before the activity is built, so the menus and guide lists have rows to show.
        AppHost.syncContent();
        // The splash screen's auto upgrade stores this row before the main screen opens.
        try (Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig())) {
            // The Realm instance is closed by try-with-resources once the transaction commits; the
            // activity opens its own instance when it needs one.
            realm.executeTransaction(r -> r.createObject(UserPreference.class));
        }
        // The extra is set explicitly to false rather than left out, matching what the splash
        // screen hands to the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)
                .putExtra("need_to_update", false);
        // setup() runs create, start, postCreate, resume and visible; the idle after it lets
        // queued work such as the first fragment transaction finish.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        idle(500);
        return new GuideScreens(activity);
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due in that span,
     * delayed ones included; too short a wait leaves a transaction or scroll pending, and the next
     * lookup then sees the old screen.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The fragment now in the main container, or null if there is none; the navigation helpers
     * check its type to know which screen is in front.
     */
    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    String toolbarTitle() {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The system back key. */
    void back() {
        // Calls onBackPressed directly instead of sending a key event; the idle lets the resulting
        // fragment change settle.
        activity.onBackPressed();
        idle(500);
    }

    /** Side menu: Pocket Guide, Guides (unless the guide menu shows already). */
    RecyclerView openGuideMenu() {
        // Skips the side-menu tap when the guide menu is already in front, so repeated calls, for
        // example one from each openSubsection, leave the screen as it is.
        if (!(shown() instanceof GuidesMenuFragment)) {
            // Goes through the side menu fragment's click handler with the row looked up by its
            // id, as a tap on that row would.
            activity.getMenuFragment().onItemClicked(MenuItem.findById("Guide_id"));
            idle(300);
        }
        assertTrue(shown() instanceof GuidesMenuFragment);
        // The section list of the guide menu, looked up from the activity's whole view tree.
        return activity.findViewById(R.id.expandableRecycleView);
    }

    /** Taps the section header at the position, unless its subsections already show. */
    RecyclerView expandSection(RecyclerView menu, int position) {
        // findViewByPosition returns null for rows that are not laid out, so the position must be
        // on screen, or the findViewById on the next line throws NullPointerException.
        View header = menu.getLayoutManager().findViewByPosition(position);
        RecyclerView children = header.findViewById(R.id.childrenList);
        // The child list's visibility shows whether the section is open; checking it first makes
        // the call idempotent, so a second call does not click the header again.
        if (children.getVisibility() != View.VISIBLE) {
            header.findViewById(R.id.mainContainer).performClick();
            idle(600);
        }
        return children;
    }

    /**
     * Fails with the position in the message, instead of handing back null, when the row is not
     * laid out (scrolled off screen or past the end).
     */
    static View row(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row at " + position, row);
        return row;
    }

    /** Opens subsection n.m (numbered from 1) from the guide menu. */
    GuidesFragment openSubsection(int section, int subsection) {
        // Positions are zero based, so subsection 3.1 maps to section row 2 and child row 0.
        RecyclerView children = expandSection(openGuideMenu(), section - 1);
        row(children, subsection - 1).findViewById(R.id.childMainContainer).performClick();
        idle(500);
        assertTrue(shown() instanceof GuidesFragment);
        return (GuidesFragment) shown();
    }

    static RecyclerView list(GuidesFragment fragment) {
        // Needs the fragment's view to exist, that is, only after the fragment has been created
        // and shown.
        return fragment.getView().findViewById(R.id.guidesRecyclerView);
    }

    static GuideListAdapter adapter(GuidesFragment fragment) {
        return (GuideListAdapter) list(fragment).getAdapter();
    }

    /** Scrolls the guide list to the item and returns its view. */
    static View show(GuidesFragment fragment, int position) {
        RecyclerView list = list(fragment);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        idle(300);
        return row(list, position);
    }

    /** Position of the first item of the type from the given section, or -1. */
    static int find(GuidesFragment fragment, GuideItem.ItemType type, String sectionId) {
        GuideListAdapter adapter = adapter(fragment);
        // Walks adapter items, not views, so it also finds items that are not yet scrolled into
        // view.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            GuideItem item = adapter.getItem(i);
            // A null sectionId matches any section; for example find(guide, FORMULA, null) gives
            // the first formula in the whole list. A -1 result makes show() and row() fail.
            if (item.getType() == type && (sectionId == null || sectionId.equals(item.getSection().getId()))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the link with the text in a guide text view, as LinkMovementMethod does. */
    static void tapLink(TextView view, String text) {
        // Throws ClassCastException if the view's text carries no spans.
        Spanned spanned = (Spanned) view.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // Only an exact match of the text under a ClickableSpan counts; a partial match does
            // not, and the first matching span is used.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                // Calls onClick directly, skipping touch handling; the long idle lets any scroll
                // or navigation it starts finish.
                span.onClick(view);
                idle(1000);
                return;
            }
        }
        throw new AssertionError("no link '" + text + "' in " + spanned);
    }

    /** Scrolls through the list until a text view containing the text is shown. */
    static TextView textView(GuidesFragment fragment, String part) {
        // Every item is scrolled into view in turn, because only laid-out rows can be read. The
        // count is read again on each pass, so items appended while scrolling are reached too.
        for (int i = 0; i < adapter(fragment).getItemCount(); i++) {
            View view = show(fragment, i);
            // Rows that are not TextViews, such as tables and diagrams, are passed over; the match
            // is on a substring, unlike tapLink's exact match.
            if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no text '" + part + "'");
    }

    static int firstVisible(GuidesFragment fragment) {
        // Position of the first row at least partly on screen, or -1 (RecyclerView.NO_POSITION)
        // when the list is empty.
        return ((LinearLayoutManager) list(fragment).getLayoutManager()).findFirstVisibleItemPosition();
    }
}
