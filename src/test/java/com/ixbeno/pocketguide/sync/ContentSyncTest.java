/*
 * Runs full content syncs through AppHost.syncContent against ContentServer and checks what lands
 * in the shared Realm. That covers guide menus with their sections and items, about pages,
 * calculator tables, voucher codes, and the files downloaded or pre-rendered for images, formulas
 * and tables. Expected values are read back from the same ContentServer listings with Gson and
 * Jsoup, so the tests follow the served content. Later tests stamp a new lastUpdated on chosen
 * entries through withLastUpdated and setOverride, then sync again. Each sync's outcome is read
 * from the last success or failure broadcast the application sent.
 */
package com.ixbeno.pocketguide.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.AboutContainer;
import com.ixbeno.pocketguide.database.BaseContainer;
import com.ixbeno.pocketguide.database.CalculatorDataTable;
import com.ixbeno.pocketguide.database.CalculatorDataTableRow;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.VoucherCode;
import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.utils.ImageUtils;

import app.guide.items.GuideItem;
import app.prefs.AppPreferences;
import contentserver.ContentServer;
import host.AppHost;
import io.realm.Realm;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** The content sync (UpdateService_ -> SyncManager -> sync tasks), against the server stand-in. */
public class ContentSyncTest extends AppTestBase {
    /**
     * The two broadcast actions that end a sync. lastSyncBroadcast keeps whichever of the two was
     * sent last.
     */
    private static final String SUCCESS = "com.mobile5.arris.network.SUCCESS_ACTION";
    private static final String FAILURE = "com.mobile5.arris.network.FAILURE_ACTION";

    /**
     * One Realm per test, opened before and closed after, so the queries in a test read what the
     * sync wrote.
     */
    private Realm realm;

    @Before
    public void openStore() {
        realm = Realm.getInstance(PocketGuideApp.getMainConfig());
    }

    @After
    public void closeStore() {
        realm.close();
    }

    @Test
    public void syncStoresEveryContainerTheServerOffers() {
        AppHost.syncContent();

        assertEquals(SUCCESS, lastSyncBroadcast());
        // A successful sync sets the first-download flag. The server-error test checks that it
        // stays false.
        assertTrue(new AppPreferences(RuntimeEnvironment.getApplication()).getFirstContentDownloadComplete().get());

        // Guide: every subsection of the menu carries its Section, parsed into guide items.
        Set<GuideItem.ItemType> types = EnumSet.noneOf(GuideItem.ItemType.class);
        // Each leaf of the guide listing is a subsection: its id is a GuideMenu id, and its
        // contentId and title must match the stored Section.
        for (JsonObject entry : leaves(ContentServer.content("sample/sample-guide/"))) {
            GuideMenu menu = realm.where(GuideMenu.class).equalTo("id", entry.get("id").getAsString()).findFirst();
            Section section = menu.getSection();
            assertEquals(entry.get("contentId").getAsString(), section.getId());
            assertEquals(entry.get("title").getAsString(), section.getTitle());
            types.addAll(itemTypes(section));
        }
        // Across all sections every listed item type has to occur at least once, so a parser
        // branch that stops firing shows up here.
        assertEquals(EnumSet.of(GuideItem.ItemType.HEADER, GuideItem.ItemType.TEXT, GuideItem.ItemType.INLINE_FORMULA,
                GuideItem.ItemType.FORMULA, GuideItem.ItemType.TABLE, GuideItem.ItemType.DIAGRAM,
                GuideItem.ItemType.SYMBOL), types);
        // One section is checked in full order, including its repeated headers, formulas and
        // texts.
        assertEquals(List.of(GuideItem.ItemType.HEADER, GuideItem.ItemType.INLINE_FORMULA, GuideItem.ItemType.FORMULA,
                GuideItem.ItemType.HEADER, GuideItem.ItemType.FORMULA, GuideItem.ItemType.INLINE_FORMULA,
                GuideItem.ItemType.TEXT, GuideItem.ItemType.TEXT), itemTypes(section("section_measurements_decibels")));
        // Images are downloaded and formulas and tables pre-rendered to the files the items name.
        for (ImageGuideItem image : realm.where(ImageGuideItem.class).findAll()) {
            // The path is the failure message, so a missing file is named.
            assertTrue(image.getPath(), new File(image.getPath()).isFile());
        }
        for (FormulaGuideItem formula : realm.where(FormulaGuideItem.class).findAll()) {
            assertTrue(formula.getLatex(), new File(formula.getPreRenderedImagePath()).isFile());
        }
        for (TableGuideItem table : realm.where(TableGuideItem.class).findAll()) {
            assertTrue(table.getName(), new File(table.getPreRenderPath()).isFile());
        }

        // About: each leaf's page, stored as an ABOUT section under the drawer's child id.
        for (JsonObject entry : leaves(ContentServer.content("sample/about/"))) {
            // The type filter keeps the match to sections stored as ABOUT.
            Section section = realm.where(Section.class).equalTo("id", entry.get("id").getAsString())
                    .equalTo("sectionType", Section.SectionType.ABOUT.name()).findFirst();
            assertEquals(entry.get("title").getAsString(), section.getTitle());
            assertFalse(section.getContentList().isEmpty());
            assertNotNull(realm.where(AboutContainer.class).equalTo("id", entry.get("id").getAsString()).findFirst());
        }

        // Calculator tables: a row per tr, a column per td, as in the server's table.
        for (JsonObject entry : leaves(ContentServer.content("sample/calcdata/"))) {
            String id = entry.get("id").getAsString();
            // A table's own listing lives under its lowercased title; for example, a title Cable
            // gives sample/calcdata/cable/.
            String path = "sample/calcdata/" + entry.get("title").getAsString().toLowerCase() + "/";
            Elements trs = Jsoup.parseBodyFragment(json(ContentServer.content(path)).get("content").getAsString()).select("tr");
            CalculatorDataTable table = realm.where(CalculatorDataTable.class).equalTo("id", id).findFirst();
            // The table id is the failure message, so a row-count mismatch names the table.
            assertEquals(id, trs.size(), table.getRows().size());
            CalculatorDataTableRow last = table.getRows().get(trs.size() - 1);
            Elements tds = trs.last().select("td");
            assertEquals(tds.size(), last.getColumns().size());
            // The second cell's inner HTML must be stored as served, markup included. This line
            // expects the last row to have at least two cells.
            assertEquals(tds.get(1).html(), last.getColumns().get(1).getString());
        }

        // Vouchers: one code per paragraph.
        List<String> codes = new ArrayList<>();
        // Both sides are ordered lists, so the store has to keep the codes in paragraph order.
        for (Element p : Jsoup.parse(json(ContentServer.content("sample/vouchers/")).get("content").getAsString()).select("p")) {
            codes.add(p.text());
        }
        List<String> stored = new ArrayList<>();
        for (VoucherCode code : realm.where(VoucherCode.class).findAll()) {
            stored.add(code.code);
        }
        assertEquals(codes, stored);
    }

    @Test
    public void aChangedSectionIsFetchedAgainAndAnUnchangedOneIsNot() {
        AppHost.syncContent();
        // A fixed millisecond value, stamped as the new lastUpdated on the chosen entries.
        long later = 1710000000000L;
        // The new date is set on the path down to the changed page: root and guide entries here,
        // then the guide listing's menu_safety and its subsection, then the page's own JSON below.
        ContentServer.setOverride("sample/", withLastUpdated(ContentServer.content("sample/"), later, "sample_id", "Guide_id"));
        ContentServer.setOverride("sample/sample-guide/", withLastUpdated(ContentServer.content("sample/sample-guide/"), later,
                "sample-guide_id", "menu_safety", "menu_safety_electrical"));
        JsonObject changed = json(ContentServer.content("sample/sample-guide/safety/electrical-hazards"));
        changed.addProperty("lastUpdated", ContentServer.date(later));
        changed.addProperty("content", "<h1>Electrical Hazards</h1><p>Revised.</p>");
        ContentServer.setOverride("sample/sample-guide/safety/electrical-hazards", changed.toString());
        // Clearing the request log makes the counts below cover only the second sync.
        ContentServer.clearLog();

        AppHost.syncContent();

        assertEquals(SUCCESS, lastSyncBroadcast());
        // Only the re-dated page is fetched again. Its sibling and the calcdata listing, whose
        // dates are untouched, are not.
        assertEquals(1, ContentServer.requestCount("sample/sample-guide/safety/electrical-hazards"));
        assertEquals(0, ContentServer.requestCount("sample/sample-guide/safety/ladder-pole"));
        assertEquals(0, ContentServer.requestCount("sample/calcdata/"));
        Section revised = realm.where(GuideMenu.class).equalTo("id", "menu_safety_electrical").findFirst().getSection();
        assertEquals("section_safety_electrical", revised.getId());
        // The revised HTML parses into exactly a header and one text item.
        assertEquals(List.of(GuideItem.ItemType.HEADER, GuideItem.ItemType.TEXT), itemTypes(revised));
        // The unchanged subsection keeps the section stored by the first sync.
        Section kept = realm.where(GuideMenu.class).equalTo("id", "menu_safety_ladder").findFirst().getSection();
        assertEquals("section_safety_ladder", kept.getId());
        assertFalse(kept.getContentList().isEmpty());
    }

    @Test
    public void aSubsectionGoneFromTheMenuIsDeletedWithItsSection() {
        AppHost.syncContent();
        long later = 1710000000000L;
        ContentServer.setOverride("sample/", withLastUpdated(ContentServer.content("sample/"), later, "sample_id", "Guide_id"));
        // Only the root and guide listing dates change, so the removal of a subsection alone has
        // to cause the deletion.
        JsonObject menu = json(withLastUpdated(ContentServer.content("sample/sample-guide/"), later, "sample-guide_id"));
        // Drops the second child of the first top-level menu; the asserts below take these to be
        // menu_safety and menu_safety_electrical.
        menu.getAsJsonArray("containers").get(0).getAsJsonObject().getAsJsonArray("containers").remove(1);
        ContentServer.setOverride("sample/sample-guide/", menu.toString());

        AppHost.syncContent();

        assertEquals(SUCCESS, lastSyncBroadcast());
        assertNull(realm.where(GuideMenu.class).equalTo("id", "menu_safety_electrical").findFirst());
        assertNull(section("section_safety_electrical"));
        // Items stored for the removed section go with it, here the table with contentId
        // tbl_approach.
        assertNull(realm.where(TableGuideItem.class).equalTo("contentId", "tbl_approach").findFirst());
        // The parent menu keeps its one remaining child, whose section is untouched.
        assertEquals(1, realm.where(GuideMenu.class).equalTo("id", "menu_safety").findFirst().getChildItems().size());
        assertEquals("section_safety_ladder", realm.where(GuideMenu.class).equalTo("id", "menu_safety_ladder").findFirst()
                .getSection().getId());
    }

    @Test
    public void aServerErrorEndsInTheFailureBroadcastAndStoresNothing() {
        ContentServer.failPath("sample/sample-guide/coax/connectors", 500);

        AppHost.syncContent();

        assertEquals(FAILURE, lastSyncBroadcast());
        // The failing page was tried once and the sync stopped before the vouchers. Nothing was
        // stored, not even the root container, and the first-download flag stays false.
        assertEquals(1, ContentServer.requestCount("sample/sample-guide/coax/connectors"));
        assertEquals(0, ContentServer.requestCount("sample/vouchers/"));
        assertNull(realm.where(BaseContainer.class).equalTo("id", "sample_id").findFirst());
        assertFalse(new AppPreferences(RuntimeEnvironment.getApplication()).getFirstContentDownloadComplete().get());
    }

    @Test
    public void anAboutListingStoredWithoutADateIsComparedWithoutFailingTheNextSync() {
        JsonObject about = json(ContentServer.content("sample/about/"));
        // Without the field, the stored about container gets a null date.
        about.remove("lastUpdated");
        ContentServer.setOverride("sample/about/", about.toString());
        AppHost.syncContent();
        assertNull(realm.where(AboutContainer.class).equalTo("id", "about_id").findFirst().getLastUpdated());

        // Resetting drops the override, so the listing carries a date again. Both levels then get
        // a newer one, and the second sync must compare it with the stored null and still succeed.
        ContentServer.reset();
        long later = System.currentTimeMillis();
        ContentServer.setOverride("sample/", withLastUpdated(ContentServer.content("sample/"), later, "sample_id", "about_id"));
        ContentServer.setOverride("sample/about/", withLastUpdated(ContentServer.content("sample/about/"), later, "about_id"));
        AppHost.syncContent();
        assertEquals(SUCCESS, lastSyncBroadcast());
    }

    @Test
    public void aRenderedFormulaIsTrimmedToItsOuterContentRowsAndColumns() {
        // A 4 by 4 bitmap, transparent except for black pixels at (3,0) and (0,2).
        Bitmap rendered = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        rendered.setPixel(3, 0, Color.BLACK);   // content in the last column
        rendered.setPixel(0, 2, Color.BLACK);   // the last content pixel, first in its row
        // Trimming keeps the bounding box of the content pixels. Columns 0 to 3 give a width of 4,
        // rows 0 to 2 give a height of 3, and the empty last row is cut.
        Bitmap trimmed = ImageUtils.trimBitmap(rendered, 0);
        assertEquals(4, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
    }

    /**
     * Scans every broadcast the application sent and returns the action of the last success or
     * failure one, or null if neither was sent.
     */
    private String lastSyncBroadcast() {
        String last = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (SUCCESS.equals(intent.getAction()) || FAILURE.equals(intent.getAction())) {
                last = intent.getAction();
            }
        }
        return last;
    }

    private Section section(String id) {
        return realm.where(Section.class).equalTo("id", id).findFirst();
    }

    /**
     * Maps each stored item to its GuideItem type, in section order.
     */
    private static List<GuideItem.ItemType> itemTypes(Section section) {
        List<GuideItem.ItemType> types = new ArrayList<>();
        for (RealmBaseGuideItem item : section.getContentList()) {
            types.add(item.getGuideItem().getType());
        }
        return types;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The entries without children of a listing, depth first. */
    private static List<JsonObject> leaves(String listing) {
        List<JsonObject> result = new ArrayList<>();
        collectLeaves(json(listing), result);
        return result;
    }

    /**
     * Pre-order walk: a node is checked before its children, so leaves come out in listing order.
     * Every node is expected to carry a containers array.
     */
    private static void collectLeaves(JsonObject node, List<JsonObject> result) {
        if (node.getAsJsonArray("containers").size() == 0) {
            result.add(node);
        }
        for (JsonElement child : node.getAsJsonArray("containers")) {
            collectLeaves(child.getAsJsonObject(), result);
        }
    }

    /** The listing with lastUpdated set to millis on the entries with the given ids. */
    private static String withLastUpdated(String listing, long millis, String... ids) {
        JsonObject root = json(listing);
        // Breadth-first walk over every node. Listed ids get ContentServer.date(millis) as
        // lastUpdated, and ids that are not found are ignored.
        List<JsonObject> todo = new ArrayList<>(List.of(root));
        while (!todo.isEmpty()) {
            JsonObject node = todo.remove(0);
            if (List.of(ids).contains(node.get("id").getAsString())) {
                node.addProperty("lastUpdated", ContentServer.date(millis));
            }
            for (JsonElement child : node.getAsJsonArray("containers")) {
                todo.add(child.getAsJsonObject());
            }
        }
        // Returns the edited tree as JSON text, ready for setOverride.
        return root.toString();
    }
}
