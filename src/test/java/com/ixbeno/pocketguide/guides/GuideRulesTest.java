/*
 * Checks the rules the guide screens rest on against content served by ContentServer. These are
 * menu numbering and pruning across a sync, anchor lookup by content id, the view chosen for each
 * item type, favourite records, reading order across subsections, link handling and the note
 * section. Several tests first patch the served JSON with setOverride, so the app syncs the
 * altered content when it starts. GuideScreens drives the screens, and its static helpers read the
 * guide's adapter and list. Realm instances are opened in try-with-resources, so each closes
 * before the next sync or assertion.
 */
package com.ixbeno.pocketguide.guides;

import static com.ixbeno.pocketguide.guides.GuideScreens.adapter;
import static com.ixbeno.pocketguide.guides.GuideScreens.find;
import static com.ixbeno.pocketguide.guides.GuideScreens.firstVisible;
import static com.ixbeno.pocketguide.guides.GuideScreens.idle;
import static com.ixbeno.pocketguide.guides.GuideScreens.list;
import static com.ixbeno.pocketguide.guides.GuideScreens.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolGuideItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.view.guides.GuidesFragment;
import com.ixbeno.pocketguide.view.guides.component.DiagramGuideView;
import com.ixbeno.pocketguide.view.guides.component.GuideTextView;
import com.ixbeno.pocketguide.view.guides.component.InlineFormulaTextView;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramItemView;
import com.ixbeno.pocketguide.view.guides.component.symbol.SymbolsView;

import app.favourites.FavouriteItem;
import app.favourites.SharedFavouritesLoader;
import app.guide.items.GuideItem;
import contentserver.ContentServer;
import host.AppHost;
import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The rules the guide screens rest on: numbering, anchors, favourites, reading order, links, note section. */
public class GuideRulesTest extends AppTestBase {

    /**
     * Returns null when no menu has that id, for example after a sync pruned it.
     */
    private static GuideMenu menu(Realm realm, String id) {
        return realm.where(GuideMenu.class).equalTo("id", id).findFirst();
    }

    /** A menu update numbers the remaining sections anew, drops the missing ones, and keeps favourites. */
    @Test
    public void menuUpdateRenumbersPrunesAndKeepsFavourites() {
        // The first sync stores the original numbering: coax is section 3, and connectors is its
        // subsection 2.
        AppHost.syncContent();
        try (Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig())) {
            assertEquals(3, menu(realm, "menu_coax").getSectionNumber());
            assertEquals(2, menu(realm, "menu_coax_connectors").getSubSectionNumber());
            // Marked before the update to show that the mark survives renumbering.
            SharedFavouritesLoader.getInstance(RuntimeEnvironment.getApplication())
                    .setFavourite(menu(realm, "menu_coax_connectors"), true);
        }
        // The served index gets a later timestamp in place of the earlier one, so the next sync
        // treats the content as changed.
        String later = ContentServer.date(1706745600000L);
        ContentServer.setOverride("sample/", ContentServer.content("sample/").replace(ContentServer.date(1704067200000L), later));
        JsonObject guide = JsonParser.parseString(ContentServer.content("sample/sample-guide/")).getAsJsonObject();
        guide.addProperty("lastUpdated", later);
        // Drops the guide's second container, which holds the CNR measurements section. Every
        // section after it moves up one place, so coax goes from 3 to 2.
        guide.getAsJsonArray("containers").remove(1);
        ContentServer.setOverride("sample/sample-guide/", guide.toString());

        AppHost.syncContent();

        try (Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig())) {
            List<String> sections = new ArrayList<>();
            // The first GuideMenu's children are the top-level sections in order.
            for (GuideMenu section : realm.where(GuideMenu.class).findFirst().getChildItems()) {
                sections.add(section.getSectionNumber() + " " + section.getId());
            }
            assertEquals("[1 menu_safety, 2 menu_coax, 3 menu_plant]", sections.toString());
            GuideMenu connectors = menu(realm, "menu_coax_connectors");
            // Connectors goes from 3.2 to 2.2: the section number follows its parent and the
            // subsection number is unchanged.
            assertEquals(2, connectors.getSectionNumber());
            assertEquals(2, connectors.getSubSectionNumber());
            assertEquals(3, menu(realm, "menu_plant_response").getSectionNumber());
            // Both the menu and the section of the removed container are deleted, not only
            // unlinked.
            assertNull(menu(realm, "menu_measurements_cnr"));
            assertNull(realm.where(Section.class).equalTo("id", "section_measurements_cnr").findFirst());
            assertTrue(connectors.getFavouriteItem().isFavourite());
            // The favourite record is kept, and its title is rewritten with the new number.
            assertEquals("2.2 F-Connector Installation", connectors.getFavouriteItem().getTitle());
        }
    }

    /** Anchors resolve by table id, by a diagram page's image id and by a symbol's image id; others by nothing. */
    @Test
    public void anchorsResolveByContentId() {
        AppHost.syncContent();

        // A table resolves by its own table id.
        RealmBaseGuideItem table = RealmBaseGuideItem.findByContentId("tbl_approach");
        assertTrue(table.getGuideItem() instanceof TableGuideItem);
        assertEquals("section_safety_electrical", table.getGuideItem().getSection().getId());
        // A diagram resolves by the image id of one of its pages.
        RealmBaseGuideItem diagram = RealmBaseGuideItem.findByContentId("img_fconn_compress");
        assertTrue(diagram.getGuideItem() instanceof DiagramGuideItem);
        assertEquals("section_coax_connectors", diagram.getGuideItem().getSection().getId());
        // A symbol set resolves by the image id of one of its symbols.
        RealmBaseGuideItem symbols = RealmBaseGuideItem.findByContentId("sym_tap4");
        assertTrue(symbols.getGuideItem() instanceof SymbolGuideItem);
        assertEquals("Passive devices", ((SymbolGuideItem) symbols.getGuideItem()).getSymbolsHeader().getText());
        assertNull(RealmBaseGuideItem.findByContentId("tbl_missing"));
    }

    /** Lists, image figures, paragraphs with formulas, symbol sets and logos each get their own view. */
    @Test
    public void otherItemTypesGetTheirViews() {
        // Added before start, so the first sync stores a logo in the symbols section.
        addToSymbolsSection("<div data-type=\"Logo\"><div data-type=\"Page\">"
                + "<img src=\"https://www.company.example/media/guide/logo_guide.png\" id=\"img_logo_guide\" alt=\"Guide logo\"></div></div>");
        GuideScreens app = GuideScreens.start();

        // Section 1, subsection 1, which holds the ladder list and figure.
        GuidesFragment guide = app.openSubsection(1, 1);
        View list = GuideScreens.textView(guide, "Check rails, rungs");
        assertTrue(list instanceof GuideTextView);
        assertTrue(((TextView) list).getText().toString().contains("Sound the pole with a hammer"));
        // find gives the adapter position of the first DIAGRAM item in that section, and show
        // returns its view.
        View figure = show(guide, find(guide, GuideItem.ItemType.DIAGRAM, "section_safety_ladder"));
        assertTrue(figure instanceof DiagramItemView);
        assertEquals("Ladder angle", ((TextView) figure.findViewById(R.id.diagramTitle)).getText().toString());

        app.back();
        guide = app.openSubsection(2, 1);
        View inline = show(guide, find(guide, GuideItem.ItemType.INLINE_FORMULA, null));
        assertTrue(inline instanceof InlineFormulaTextView);
        Spanned paragraph = (Spanned) ((TextView) inline).getText();
        assertTrue(paragraph.toString().startsWith("Signal levels in cable systems are given in decibels"));
        // The formula is carried as exactly one ImageSpan inside the paragraph text.
        assertEquals(1, paragraph.getSpans(0, paragraph.length(), ImageSpan.class).length);

        app.back();
        guide = app.openSubsection(4, 1);
        View symbols = show(guide, find(guide, GuideItem.ItemType.SYMBOL, null));
        assertTrue(symbols instanceof SymbolsView);
        assertEquals("Active devices", ((TextView) symbols.findViewById(R.id.symbolTitle)).getText().toString());
        assertEquals(3, ((RecyclerView) symbols.findViewById(R.id.symbolsList)).getAdapter().getItemCount());
        assertTrue(show(guide, find(guide, GuideItem.ItemType.LOGO, null)) instanceof DiagramGuideView);
    }

    /** Unticking keeps the favourite record, switched off; ticking again reuses it. */
    @Test
    public void favouriteToggleKeepsOneRecord() {
        GuideScreens app = GuideScreens.start();
        // Expands the first menu section and returns the list of its children.
        RecyclerView children = app.expandSection(app.openGuideMenu(), 0);
        CheckBox box = GuideScreens.row(children, 0).findViewById(R.id.favouriteCheckbox);

        box.performClick();
        idle(300);
        // storedFavourites lists the flag of every FavouriteItem, so a single entry means a single
        // record.
        assertEquals("[true]", storedFavourites());
        box.performClick();
        idle(300);
        // Unticking switches the same record off instead of deleting it.
        assertEquals("[false]", storedFavourites());
        // Switching off an item that was never a favourite stores nothing.
        try (Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig())) {
            SharedFavouritesLoader.getInstance(app.activity).setFavourite(menu(realm, "menu_safety_electrical"), false);
        }
        assertEquals("[false]", storedFavourites());
        box.performClick();
        idle(300);
        // Ticking again reuses that record, so there is still only one.
        assertEquals("[true]", storedFavourites());
    }

    private static String storedFavourites() {
        try (Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig())) {
            List<Boolean> flags = new ArrayList<>();
            for (FavouriteItem item : realm.where(FavouriteItem.class).findAll()) {
                flags.add(item.isFavourite());
            }
            return flags.toString();
        }
    }

    /** The previous subsection comes first, without a divider above its start; reading stays in the section. */
    @Test
    public void readingOrderFollowsSubsectionNumbersWithinTheSection() {
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(2, 2);

        // Opening 2.2 starts with the header of the previous subsection's section, with no divider
        // before it.
        assertEquals(GuideItem.ItemType.HEADER, adapter(guide).getItem(0).getType());
        assertEquals("section_measurements_decibels", adapter(guide).getItem(0).getSection().getId());
        int cnr = find(guide, GuideItem.ItemType.HEADER, "section_measurements_cnr");
        // A divider sits directly before the CNR header.
        assertEquals(GuideItem.ItemType.SECTION_DIVIDER, adapter(guide).getItem(cnr - 1).getType());
        assertEquals("Carrier-to-Noise Ratio", ((TextView) show(guide, cnr)).getText().toString());
        // Ten scrolls of 400 pixels reach the end of the list.
        for (int i = 0; i < 10; i++) {
            list(guide).scrollBy(0, 400);
            idle(200);
        }
        int count = adapter(guide).getItemCount();
        // The list ends with a divider after the last CNR item, so reading does not continue into
        // the next section.
        assertEquals(GuideItem.ItemType.SECTION_DIVIDER, adapter(guide).getItem(count - 1).getType());
        assertEquals("section_measurements_cnr", adapter(guide).getItem(count - 2).getSection().getId());
    }

    /** A web link opens the browser; a mail link opens a chooser for a mail with the device details. */
    @Test
    public void webAndMailLinksLeaveTheApp() {
        // Adds a mailto link with a subject to the symbols section before the sync.
        addToSymbolsSection("<p>Ask <a href=\"mailto:support@company.example?subject=Guide\">support</a>.</p>");
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(1, 2);

        GuideScreens.tapLink(GuideScreens.textView(guide, "Report damaged"), "www.osha.gov/electrical");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A web link leaves the app through an ACTION_VIEW intent with the http address as its
        // data.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.osha.gov/electrical", browser.getDataString());

        app.back();
        guide = app.openSubsection(4, 1);
        GuideScreens.tapLink(GuideScreens.textView(guide, "Ask support"), "support");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A mail link opens a chooser wrapping ACTION_SEND, filled from the mailto's address and
        // subject.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Guide", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail text carries device details, including the app version line ending in a
        // newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.4.0\n"));
    }

    /** An anchor to an item of another section opens that section at the item. */
    @Test
    public void anchorToAnotherSectionOpensItAtTheItem() {
        // An anchor is "#" followed by a content id, which findByContentId resolves.
        addToSymbolsSection("<p>See the <a href=\"#tbl_coax_loss\">loss table</a>.</p>");
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(4, 1);

        GuideScreens.tapLink(GuideScreens.textView(guide, "See the loss table"), "loss table");

        // The toolbar switches to the target section's chapter title.
        assertEquals("Coaxial Cable and Connectors", app.toolbarTitle());
        int table = find(guide, GuideItem.ItemType.TABLE, "section_coax_types");
        assertTrue(table >= 0);
        // The old section's symbol item is gone from the adapter, and the table is the first
        // visible item.
        assertEquals(-1, find(guide, GuideItem.ItemType.SYMBOL, null));
        assertEquals(table, firstVisible(guide));
    }

    /** A note is about the section of the first item shown, past a divider and for a paragraph with a formula. */
    @Test
    public void noteSectionIsTheFirstShownItemsSection() {
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(1, 2);
        int divider = find(guide, GuideItem.ItemType.SECTION_DIVIDER, null);
        // With the divider at the top, the note still names 1.2, the section of the first item
        // shown after the divider.
        scrollTo(guide, divider);
        assertEquals("1.2 Electrical Hazards", newNoteChapter(app));

        app.back();
        guide = app.openSubsection(2, 1);
        // A paragraph with a formula at the top still yields its own section, 2.1.
        scrollTo(guide, find(guide, GuideItem.ItemType.INLINE_FORMULA, null));
        assertEquals("2.1 Decibel Units", newNoteChapter(app));
    }

    private static void scrollTo(GuidesFragment guide, int position) {
        ((LinearLayoutManager) list(guide).getLayoutManager()).scrollToPositionWithOffset(position, 0);
        idle(300);
        assertEquals(position, firstVisible(guide));
    }

    private static String newNoteChapter(GuideScreens app) {
        // Clicks the options menu item that opens the note editor dialog.
        shadowOf(app.activity).clickMenuItem(R.id.new_note_item);
        idle(300);
        Dialog editor = ShadowDialog.getLatestDialog();
        String chapter = ((TextView) editor.findViewById(R.id.chapterReference)).getText().toString();
        // Dismissed so that the next getLatestDialog call finds the newly opened editor.
        editor.dismiss();
        return chapter;
    }

    private static void addToSymbolsSection(String html) {
        // Path of the symbols section. The override appends the HTML to its content field, and it
        // must run before GuideScreens.start so the sync picks it up.
        String path = "sample/sample-guide/plant/symbols";
        JsonObject section = JsonParser.parseString(ContentServer.content(path)).getAsJsonObject();
        section.addProperty("content", section.get("content").getAsString() + html);
        ContentServer.setOverride(path, section.toString());
    }
}
