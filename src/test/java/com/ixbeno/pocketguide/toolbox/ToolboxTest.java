/*
 * Drives the started app through the Tables, Diagrams and Graphs menu entries. It checks the rows
 * each entry lists, the dropdown a tapped row opens, the full-screen viewer and guide page reached
 * from a row, and a favourite stored from one. Each test gets a fresh activity from startApp. pick
 * opens a menu entry, rows and titles read the RecyclerView's current children, and expand taps a
 * row open. Every tap is followed by AppHost.idle so that the work it posts has run before the
 * views are read again.
 */
package com.ixbeno.pocketguide.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.component.OnlyImageCheckbox;
import com.ixbeno.pocketguide.view.guides.GuidesFragment;
import com.ixbeno.pocketguide.view.guides.component.FullScreenActivity_;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramPageView;
import com.ixbeno.pocketguide.view.toolbox.datatypes.ExpandableGuideView;
import com.ixbeno.pocketguide.view.toolbox.datatypes.ToolboxFragment_;

import app.favourites.FavouriteItem;
import host.AppHost;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses Tool Box > Tables, Diagrams and Graphs on the started app, whose sync brought the stand-in's
 * guide sections (tables, TableImage, Diagram and Graph blocks).
 */
public class ToolboxTest extends AppTestBase {

    private MainActivity_ activity;

    @Before
    public void startApp() {
        activity = AppHost.start().get();
    }

    private void pick(String menuId) {
        // Calls the menu fragment's click handler directly with the stored MenuItem instead of
        // tapping a menu view.
        activity.getMenuFragment().onItemClicked(MenuItem.findById(menuId));
        AppHost.idle(500);
        // pick is also used after a guide page is shown, so this check proves that the menu
        // replaces that page with the toolbox list.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ToolboxFragment_);
    }

    /**
     * Only rows the RecyclerView has attached as children are read, so rows outside the visible
     * list are missing; every child must be an ExpandableGuideView or the cast throws.
     */
    private List<ExpandableGuideView> rows() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<ExpandableGuideView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((ExpandableGuideView) list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (ExpandableGuideView row : rows()) {
            // Each title has the form "section / component", as in the expected lists, and the
            // titles keep the order of the list's children.
            titles.add(text(row, R.id.sectionTitle) + " / " + text(row, R.id.componentTitle));
        }
        return titles;
    }

    /**
     * Taps the first row whose component title matches, then searches the rows afresh, since the
     * list may rebind its views after the tap, and requires the match's dropdown to be visible.
     */
    private ExpandableGuideView expand(String componentTitle) {
        for (ExpandableGuideView row : rows()) {
            if (componentTitle.equals(text(row, R.id.componentTitle))) {
                row.findViewById(R.id.mainContainer).performClick();
                AppHost.idle(500);
                for (ExpandableGuideView expanded : rows()) {
                    if (componentTitle.equals(text(expanded, R.id.componentTitle))) {
                        assertEquals(View.VISIBLE, expanded.findViewById(R.id.dropdownContainer).getVisibility());
                        return expanded;
                    }
                }
            }
        }
        throw new AssertionError("no row " + componentTitle + " in " + titles());
    }

    /** Follows the full-screen intent the tap started, as Android would. */
    private FullScreenActivity_ fullScreenStartedBy(View view) {
        view.performClick();
        AppHost.idle(200);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and must name FullScreenActivity_.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("full screen started", intent);
        assertEquals(FullScreenActivity_.class.getName(), intent.getComponent().getClassName());
        // The screen is built from that intent and taken through create, start and resume, so its
        // views exist for the caller.
        FullScreenActivity_ screen = Robolectric.buildActivity(FullScreenActivity_.class, intent).setup().get();
        AppHost.idle(200);
        return screen;
    }

    private GuidesFragment goToPage(ExpandableGuideView row) {
        row.findViewById(R.id.goToPageButton).performClick();
        // Waits longer than after other taps before checking which fragment fills
        // fragment_container.
        AppHost.idle(1000);
        Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue("guide page shown, not " + shown, shown instanceof GuidesFragment);
        return (GuidesFragment) shown;
    }

    @Test
    public void tablesListTheGuidesTablesAndOpenOneFullScreen() {
        pick("Tables_id");
        // The titles are compared as a whole list, so their order and count must match exactly.
        assertEquals(Arrays.asList(
                "Electrical Hazards / Minimum clearance from power lines (unqualified workers)",
                "Carrier-to-Noise Ratio / Typical minimum values at the subscriber tap",
                "Carrier-to-Noise Ratio / Pre-FEC bit error ratio versus MER",
                "Coaxial Cable Types / Attenuation at 68 °F (20 °C), dB per 100 ft",
                "Frequency Response and Tilt / Frequency splits"), titles());

        ExpandableGuideView row = expand("Attenuation at 68 °F (20 °C), dB per 100 ft");
        FullScreenActivity_ screen = fullScreenStartedBy(row.findViewById(R.id.toolboxImage));
        WebView table = findView(screen.findViewById(R.id.container), WebView.class);
        assertNotNull("table web view", table);
        // The shadow keeps the last loadDataWithBaseURL call, and the HTML must contain
        // tbl_coax_loss.
        String html = shadowOf(table).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("tbl_coax_loss"));
    }

    @Test
    public void diagramsListTheGuidesDiagramsAndOpenAPageFullScreen() {
        pick("Diagrams_id");
        assertEquals(Arrays.asList("F-Connector Installation / Cable preparation"), titles());

        ExpandableGuideView row = expand("Cable preparation");
        // A diagram of several pages shows its page titles in its pager only.
        assertEquals(View.GONE, row.findViewById(R.id.pageTitle).getVisibility());
        List<DiagramPageView> pages = new ArrayList<>();
        // collect stops at a match, so only page views the pager holds as descendants are counted,
        // and two are expected.
        collect(row.findViewById(R.id.diagramViewPager), DiagramPageView.class, pages);
        assertEquals(2, pages.size());
        FullScreenActivity_ screen = fullScreenStartedBy(pages.get(1));
        // Tapping the second page must pass its index, 1; the default -1 marks a missing extra.
        assertEquals(1, screen.getIntent().getIntExtra("diagramSelectedPosition", -1));
        assertNotNull("diagram title", findText(screen.findViewById(R.id.container), "Cable preparation"));
        assertNotNull("page title", findText(screen.findViewById(R.id.container), "Compressed connector"));
    }

    @Test
    public void graphsGoToTheirGuidePageAlsoAfterAnotherSectionsPage() {
        // A Tables row's guide page is opened first, so the Graphs row below must switch away from
        // a section that is already shown.
        pick("Tables_id");
        GuidesFragment guide = goToPage(expand("Frequency splits"));
        assertEquals("Frequency Response and Tilt", guide.getCurrentSection().getTitle());

        pick("Graphs_id");
        assertEquals(Arrays.asList(
                "Coaxial Cable Types / Attenuation versus frequency",
                "Frequency Response and Tilt / Level versus frequency at an amplifier output"), titles());
        // guide is reassigned, and the new GuidesFragment must show the graph's own section rather
        // than the one opened before.
        guide = goToPage(expand("Attenuation versus frequency"));
        assertEquals("Coaxial Cable Types", guide.getCurrentSection().getTitle());
    }

    @Test
    public void aTableTickedInItsDropdownIsStoredAsFavourite() {
        pick("Tables_id");
        ExpandableGuideView row = expand("Typical minimum values at the subscriber tap");
        OnlyImageCheckbox box = row.findViewById(R.id.favouriteCheckbox);
        // A click toggles the checkbox, which must end checked and write a favourite.
        box.performClick();
        AppHost.idle(200);
        assertTrue(box.isChecked());

        // If the app still holds this store open on this thread, getInstance returns that instance
        // with one more reference, and close below gives back only that reference.
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        List<FavouriteItem> favourites = realm.where(FavouriteItem.class).findAll();
        // There must be exactly one favourite, sourced from the toolbox, whose wrapped guide item
        // is the ticked table.
        assertEquals(1, favourites.size());
        FavouriteItem favourite = favourites.get(0);
        assertTrue(favourite.isFavourite());
        assertEquals(FavouriteItem.FavouriteSource.TOOLBOX, favourite.getSource());
        assertEquals("Typical minimum values at the subscriber tap", ((TableGuideItem) favourite.getGuideItem().getGuideItem()).getName());
        realm.close();
    }

    /**
     * Returns the first match in depth-first order, or null when the subtree has none.
     */
    private static <T extends View> T findView(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(view, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add((T) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

}
