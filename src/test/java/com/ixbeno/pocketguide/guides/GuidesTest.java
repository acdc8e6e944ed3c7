/*
 * End-to-end Robolectric tests of the guide screens. Each test starts the app through
 * GuideScreens, moves to a menu, subsection or item, acts on it, and then checks the views shown,
 * the intent started, or the rows written to the main Realm. Expected strings, counts and
 * positions are those of the synced content, so they change whenever that content changes. The
 * last two tests instead build CircleBulletSpan and DividerDecoration directly, and record the
 * drawing calls on a Canvas subclass to check their geometry without any app screen.
 */
package com.ixbeno.pocketguide.guides;

import static com.ixbeno.pocketguide.guides.GuideScreens.adapter;
import static com.ixbeno.pocketguide.guides.GuideScreens.find;
import static com.ixbeno.pocketguide.guides.GuideScreens.firstVisible;
import static com.ixbeno.pocketguide.guides.GuideScreens.idle;
import static com.ixbeno.pocketguide.guides.GuideScreens.list;
import static com.ixbeno.pocketguide.guides.GuideScreens.row;
import static com.ixbeno.pocketguide.guides.GuideScreens.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Notes;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.view.component.CircleBulletSpan;
import com.ixbeno.pocketguide.view.component.ContentWebView;
import com.ixbeno.pocketguide.view.dashboard.favourites.DividerDecoration;
import com.ixbeno.pocketguide.view.guides.GuidesFragment;
import com.ixbeno.pocketguide.view.guides.component.FullScreenActivity_;
import com.ixbeno.pocketguide.view.guides.component.GuideTextView;
import com.ixbeno.pocketguide.view.guides.component.HeaderTextView;
import com.ixbeno.pocketguide.view.guides.component.TableGuideView;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramItemView;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramPagerView;
import com.ixbeno.pocketguide.view.guides.component.diagram.ImageThumbView;
import com.ixbeno.pocketguide.view.guides.component.formula.FormulaView;
import com.ixbeno.pocketguide.view.notes.ConfirmDialog;

import app.favourites.FavouriteItem;
import app.guide.items.GuideItem;
import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The guide screens, on content synced from the server stand-in. */
public class GuidesTest extends AppTestBase {

    /**
     * Text of a TextView child found by id; throws if the id is missing or the view is not a
     * TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The guide contents list the sections, and a section opens into numbered subsections. */
    @Test
    public void contentsListNumberedSectionsThatExpandIntoSubsections() {
        GuideScreens app = GuideScreens.start();
        RecyclerView menu = app.openGuideMenu();

        // Four top-level sections. Row 1 is section 2, whose count label reads "2 sections" for
        // the two children checked below.
        assertEquals(4, menu.getAdapter().getItemCount());
        View second = row(menu, 1);
        assertEquals("2", text(second, R.id.guideMenuSectionNumber));
        assertEquals("Signal Levels and Measurements", text(second, R.id.guideMenuSectionTitle));
        assertEquals("2 sections", text(second, R.id.guideMenuSectionCount));

        RecyclerView children = app.expandSection(menu, 1);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals("2.1", text(row(children, 0), R.id.sectionNumber));
        assertEquals("Decibel Units", text(row(children, 0), R.id.sectionTitle));
        assertEquals("2.2", text(row(children, 1), R.id.sectionNumber));
        assertEquals("Carrier-to-Noise Ratio", text(row(children, 1), R.id.sectionTitle));
    }

    /** The subsection's checkbox stores it as a guide favourite. */
    @Test
    public void subsectionCheckboxStoresAGuideFavourite() {
        GuideScreens app = GuideScreens.start();
        // Position 2 is section 3; its child at index 1 is subsection 3.2, which the stored
        // favourite's title and section id must then match.
        RecyclerView children = app.expandSection(app.openGuideMenu(), 2);

        row(children, 1).findViewById(R.id.favouriteCheckbox).performClick();
        idle(300);

        // A separate Realm instance, closed by try-with-resources, reads what the click wrote;
        // exactly one row means the click stored a single favourite.
        try (Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig())) {
            RealmResults<FavouriteItem> favourites = realm.where(FavouriteItem.class).findAll();
            assertEquals(1, favourites.size());
            FavouriteItem favourite = favourites.get(0);
            assertTrue(favourite.isFavourite());
            assertEquals(FavouriteItem.FavouriteSource.GUIDES, favourite.getSource());
            assertEquals("section_coax_connectors", favourite.getSection().getId());
            assertEquals("3.2 F-Connector Installation", favourite.getTitle());
        }
    }

    /** A subsection opens into its items, each in its own kind of view. */
    @Test
    public void subsectionShowsEachItemInItsView() {
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(3, 1);

        assertEquals("Coaxial Cable and Connectors", app.toolbarTitle());
        // show() scrolls each position to the top before reading it, so items below the first
        // screen are reached too; position 3 is not checked.
        View header = show(guide, 0);
        assertTrue(header instanceof HeaderTextView);
        assertEquals("Coaxial Cable Types", ((TextView) header).getText().toString());
        assertTrue(((TextView) show(guide, 1)).getText().toString().startsWith("Drop cables (RG-59, RG-6, RG-11)"));
        assertTrue(show(guide, 2) instanceof TableGuideView);
        View formula = show(guide, 4);
        assertTrue(formula instanceof FormulaView);
        // Only this formula's glossary button is checked for visibility here;
        // glossaryButtonListsTheFormulaTerms clicks it.
        assertEquals(View.VISIBLE, formula.findViewById(R.id.glossaryOfTermsButton).getVisibility());
        View graph = show(guide, 5);
        assertTrue(graph instanceof DiagramItemView);
        assertEquals("Attenuation versus frequency", text(graph, R.id.diagramTitle));
        View note = show(guide, 6);
        assertTrue(note instanceof GuideTextView);
        assertEquals("Note: Attenuation rises about 1 % for every 10 °F increase in cable temperature.",
                ((TextView) note).getText().toString());
    }

    /** Scrolling to the end of a subsection appends the next one after a divider. */
    @Test
    public void scrollingOnReadsIntoTheNextSubsection() {
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(2, 1);
        // Count before scrolling, when only the Decibel Units subsection is loaded and no CNR
        // header exists yet.
        int decibelItems = adapter(guide).getItemCount();
        assertEquals(-1, find(guide, GuideItem.ItemType.HEADER, "section_measurements_cnr"));

        // Ten scrolls of 400 px, each followed by an idle, reach the end of the list and give it
        // time to append the next subsection.
        for (int i = 0; i < 10; i++) {
            list(guide).scrollBy(0, 400);
            idle(200);
        }

        int cnrHeader = find(guide, GuideItem.ItemType.HEADER, "section_measurements_cnr");
        // The new header's position equals the old count, and the item just before it is a
        // divider, so the divider was already the last of the earlier items. With 12 items before
        // scrolling, the divider is item 11 and the header item 12.
        assertEquals(decibelItems, cnrHeader);
        assertEquals(GuideItem.ItemType.SECTION_DIVIDER, adapter(guide).getItem(cnrHeader - 1).getType());
        assertEquals("Carrier-to-Noise Ratio", ((TextView) show(guide, cnrHeader)).getText().toString());
        // The toolbar still shows the section title, not the subsection's, even after the next
        // subsection is read into the list.
        assertEquals("Signal Levels and Measurements", app.toolbarTitle());
    }

    /** An in-page link scrolls the list to the item with that content id. */
    @Test
    public void inPageLinkScrollsToTheLinkedTable() {
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(1, 2);
        // The table's position is taken before any scrolling, so it can be compared with the first
        // visible row after the jump.
        int table = find(guide, GuideItem.ItemType.TABLE, "section_safety_electrical");
        // textView() leaves the list scrolled to the pointer text, so the jump to the table can be
        // seen.
        TextView pointer = GuideScreens.textView(guide, "clearance table");

        GuideScreens.tapLink(pointer, "clearance table");

        // The link must bring the table to the top, making it the first visible row.
        assertEquals(table, firstVisible(guide));
    }

    /** The formula's Glossary button lists its terms in a dialog that Hide closes. */
    @Test
    public void glossaryButtonListsTheFormulaTerms() {
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(3, 1);
        // With no section given, the first formula in the whole list is used.
        View formula = show(guide, find(guide, GuideItem.ItemType.FORMULA, null));

        formula.findViewById(R.id.glossaryOfTermsButton).performClick();
        idle(300);

        // The glossary is a plain Dialog, so it is read as the latest dialog the shadow recorded.
        Dialog glossary = ShadowDialog.getLatestDialog();
        assertTrue(glossary.isShowing());
        RecyclerView terms = glossary.findViewById(R.id.recyclerView);
        assertEquals(3, terms.getAdapter().getItemCount());
        assertEquals("loss at frequency f, dB per 100 ft", text(row(terms, 0), R.id.symbolDescription));
        assertEquals("frequency in MHz", text(row(terms, 2), R.id.symbolDescription));
        // Checked without an idle, so Hide must close the dialog straight away.
        glossary.findViewById(R.id.hideButton).performClick();
        assertFalse(glossary.isShowing());
    }

    /** Tapping a table opens it full screen in a web view; Close leaves. */
    @Test
    public void tableOpensFullScreen() {
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(1, 2);

        // Under Robolectric the click only records the intent on the activity's shadow; the test
        // then builds FullScreenActivity_ from that intent.
        show(guide, find(guide, GuideItem.ItemType.TABLE, null)).performClick();

        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(FullScreenActivity_.class.getName(), intent.getComponent().getClassName());
        // viewType 2 is what a table tap sends; the diagram test below expects 1.
        assertEquals(2, intent.getIntExtra("viewType", 0));
        ActivityController<FullScreenActivity_> screen = Robolectric.buildActivity(FullScreenActivity_.class, intent).setup();
        FrameLayout container = screen.get().findViewById(R.id.container);
        // The table is the container's first child, a web view whose content string holds the
        // table text.
        ContentWebView table = (ContentWebView) container.getChildAt(0);
        assertTrue(table.getContent().contains("Minimum clearance from power lines (unqualified workers)"));
        assertTrue(table.getContent().contains("Over 200 kV to 350 kV"));
        screen.get().findViewById(R.id.close).performClick();
        assertTrue(screen.get().isFinishing());
    }

    /** Tapping a diagram page opens the diagram full screen at that page, to page through. */
    @Test
    public void diagramPageOpensFullScreenPager() {
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(3, 2);
        View diagram = show(guide, find(guide, GuideItem.ItemType.DIAGRAM, "section_coax_connectors"));
        ViewPager thumbs = diagram.findViewById(R.id.diagramViewPager);
        // Moves the thumbnail pager to page 1 so that its view exists. A ViewPager keeps only
        // nearby pages as children, and not in page order, so the loop finds the page by its
        // description rather than by its index.
        thumbs.setCurrentItem(1, false);
        idle(300);
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            ImageThumbView thumb = (ImageThumbView) thumbs.getChildAt(i);
            if ("Compressed connector".equals(thumb.getImageGuideItem().getDescription())) {
                thumb.performClick();
            }
        }

        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("viewType", 0));
        // The default of -1 makes a missing extra fail; 1 is the page that was tapped.
        assertEquals(1, intent.getIntExtra("diagramSelectedPosition", -1));
        ActivityController<FullScreenActivity_> screen = Robolectric.buildActivity(FullScreenActivity_.class, intent).setup();
        idle(300);
        DiagramPagerView pagerView = (DiagramPagerView) ((FrameLayout) screen.get().findViewById(R.id.container)).getChildAt(0);
        assertEquals("Cable preparation", text(pagerView, R.id.diagramTitle));
        assertEquals(View.VISIBLE, pagerView.findViewById(R.id.indicator).getVisibility());
        ViewPager pages = pagerView.findViewById(R.id.diagramViewPagerFull);
        // Two pages, so the page indicator above is shown, and the full-screen pager opens at the
        // tapped page 1.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(0, false);
        idle(300);
        assertEquals(0, pages.getCurrentItem());
        boolean stripShown = false;
        // The children are again not in page order, so every child is searched for page 0's
        // subtitle.
        for (int i = 0; i < pages.getChildCount(); i++) {
            stripShown |= "Strip dimensions".equals(text(pages.getChildAt(i), R.id.subtitle));
        }
        assertTrue(stripShown);
    }

    /** The favourite boxes of a table and of a graph store them as toolbox favourites. */
    @Test
    public void tableAndGraphFavouriteBoxesStoreToolboxFavourites() {
        GuideScreens app = GuideScreens.start();
        GuidesFragment guide = app.openSubsection(3, 1);

        // A table row's favourite control is its favouriteContainer, while a diagram's is
        // favouriteCheckbox.
        show(guide, find(guide, GuideItem.ItemType.TABLE, null)).findViewById(R.id.favouriteContainer).performClick();
        show(guide, find(guide, GuideItem.ItemType.DIAGRAM, null)).findViewById(R.id.favouriteCheckbox).performClick();
        idle(300);

        try (Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig())) {
            RealmResults<FavouriteItem> favourites = realm.where(FavouriteItem.class).findAll();
            // Both are stored as TOOLBOX favourites, unlike the GUIDES favourite a subsection
            // checkbox writes; the checks below expect them in the order they were clicked, table
            // first.
            assertEquals(2, favourites.size());
            for (FavouriteItem favourite : favourites) {
                assertTrue(favourite.isFavourite());
                assertEquals(FavouriteItem.FavouriteSource.TOOLBOX, favourite.getSource());
                assertNotNull(favourite.getGuideItem());
            }
            assertEquals("Attenuation at 68 °F (20 °C), dB per 100 ft", favourites.get(0).getTitle());
            // The table favourite wraps a TableGuideItem through its stored guide item.
            assertTrue(favourites.get(0).getGuideItem().getGuideItem() instanceof TableGuideItem);
            assertEquals("Attenuation versus frequency", favourites.get(1).getTitle());
        }
        // Position 2 is the table (see subsectionShowsEachItemInItsView); once it is bound again,
        // its checkbox must show the stored favourite.
        assertTrue(((CheckBox) show(guide, 2).findViewById(R.id.favouriteCheckbox)).isChecked());
    }

    /** The toolbar's new-note button writes a note about the section shown, after a confirm. */
    @Test
    public void toolbarNoteIsSavedWithTheShownSection() {
        GuideScreens app = GuideScreens.start();
        // Subsection 1.2 is Electrical Hazards, whose number and title the editor is expected to
        // show.
        app.openSubsection(1, 2);

        // clickMenuItem hands the item id to the activity's options-menu handler, as a toolbar tap
        // would.
        shadowOf(app.activity).clickMenuItem(R.id.new_note_item);
        idle(300);
        Dialog editor = ShadowDialog.getLatestDialog();
        assertEquals("1.2 Electrical Hazards", ((TextView) editor.findViewById(R.id.chapterReference)).getText().toString());
        ((EditText) editor.findViewById(R.id.etTitle)).setText("Strand test");
        ((EditText) editor.findViewById(R.id.etContent)).setText("Detector checked on pole 14");
        editor.findViewById(R.id.btnSave).performClick();
        idle(300);
        DialogFragment confirm = null;
        // The confirmation is a DialogFragment, so it is found in the fragment manager rather than
        // through ShadowDialog; if there are several, the last ConfirmDialog is used.
        for (Fragment fragment : app.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialog) {
                confirm = (DialogFragment) fragment;
            }
        }
        assertEquals("Save this note?", text(confirm.getDialog().getWindow().getDecorView(), R.id.message));
        confirm.getDialog().findViewById(R.id.positiveButton).performClick();
        idle(300);

        assertFalse(editor.isShowing());
        try (Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig())) {
            RealmResults<Notes> notes = realm.where(Notes.class).findAll();
            assertEquals(1, notes.size());
            // getTile is the title getter as the Notes class names it.
            assertEquals("Strand test", notes.get(0).getTile());
            assertEquals("Detector checked on pole 14", notes.get(0).getContent());
            // The section reference is the subsection shown when the note was written.
            assertEquals("section_safety_electrical", notes.get(0).getSectionReference().getId());
            assertNotNull(notes.get(0).getDate());
        }
    }

    /** The guide text's list bullets (CircleBulletSpan) keep their own size when drawn by the GPU. */
    @Test
    public void bulletsOfDifferentRadiiEachKeepTheirSize() {
        List<RectF> bullets = new ArrayList<>();
        // A canvas that reports hardware acceleration, so the span draws as it would on a GPU
        // canvas; drawPath records the bounds of each path instead of drawing it.
        Canvas gpu = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                bullets.add(bounds);
            }
        };
        for (int radius : new int[]{2, 6}) {
            CircleBulletSpan bullet = new CircleBulletSpan(radius, 4, Color.BLACK);
            SpannableString text = new SpannableString("item");
            text.setSpan(bullet, 0, text.length(), 0);
            // Arguments: x 0, direction 1, top 0, baseline 10, bottom 20, the whole text, first
            // line true, and no Layout.
            bullet.drawLeadingMargin(gpu, new Paint(), 0, 1, 0, 10, 20, text, 0, text.length(), true, null);
        }

        // The expected width is 2 × radius × 1.2: 4.8 for radius 2 and 14.4 for radius 6, so each
        // bullet's width follows its own radius.
        assertEquals(2 * 2 * 1.2f, bullets.get(0).width(), 0.01f);
        assertEquals(2 * 6 * 1.2f, bullets.get(1).width(), 0.01f);
    }

    /** The lines between the rows of a guide contents list (DividerDecoration) follow each row at the same inset. */
    @Test
    public void dividerLinesFollowEveryRowAtTheSameInset() {
        Context context = RuntimeEnvironment.getApplication();
        // A bare RecyclerView with eight blank 50 px rows, laid out at 300 × 400, which is room
        // for up to eight rows as children.
        RecyclerView rows = new RecyclerView(context);
        rows.setLayoutManager(new LinearLayoutManager(context));
        rows.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(context);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 8;
            }
        });
        // The orientation the contents list passes: a line under each row
        DividerDecoration dividers = new DividerDecoration(context, LinearLayout.VERTICAL).setPadding(10);
        rows.addItemDecoration(dividers);
        rows.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 300, 400);
        List<float[]> lines = new ArrayList<>();
        // A Canvas subclass that keeps start x, y and stop x of each drawLine; the state argument
        // is passed as null.
        dividers.onDraw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(new float[]{startX, startY, stopX});
            }
        }, rows, null);

        // The pitch is measured from the laid-out children rather than assumed to be 50, since the
        // decoration's offsets can add to the row height.
        int rowPitch = rows.getChildAt(1).getTop() - rows.getChildAt(0).getTop();
        assertTrue(lines.size() > 2);
        for (int i = 0; i < lines.size(); i++) {
            assertEquals("line " + i, lines.get(0)[1] + i * rowPitch, lines.get(i)[1], 0);
            // Every line starts at the 10 px inset and ends 10 px short of the 300 px width, at
            // 290.
            assertEquals("line " + i, 10, lines.get(i)[0], 0);
            assertEquals("line " + i, 290, lines.get(i)[2], 0);
        }
    }
}
