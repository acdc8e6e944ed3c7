/*
 * Drives the real main activity under Robolectric to check the favourites page. Some tests start
 * the full app through AppHost and mark a guide section, a table and a calculator through
 * SharedFavouritesLoader. Others write FavouriteItem rows straight into Realm and open a bare
 * activity. Rows and sticky headers are read only after list() measures and draws the window at a
 * fixed size, because header placement and touch lookup need a drawn frame. Every tap or click
 * helper idles the main looper afterwards so that assertions see the settled screen.
 */
package com.ixbeno.pocketguide.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.component.header.HeaderItemDecoration;
import com.ixbeno.pocketguide.view.favourites.FavouriteHeaderView;
import com.ixbeno.pocketguide.view.guides.GuidesFragment;
import com.ixbeno.pocketguide.view.guides.component.TableGuideView;

import app.calculator.model.Calculator;
import app.calculator.model.SharedCalculatorRepository;
import app.container.MenuSection;
import app.favourites.FavouriteItem;
import app.favourites.FavouriteItem.FavouriteSource;
import app.favourites.SharedFavouritesLoader;
import host.AppHost;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The favourites list, opening a favourite and removing favourites. */
public class FavouritesTest extends AppTestBase {
    /**
     * Set by startAndMarkOneOfEachKind or openFavourites; every view helper reads through it, so
     * one of those must run first.
     */
    private ActivityController<MainActivity_> main;
    private Realm realm;
    /**
     * Kept after marking so a test can check each record's flag once the UI has removed it.
     */
    private GuideMenu section;
    private TableGuideItem table;
    private Calculator calculator;

    @Before
    public void openStore() {
        realm = Realm.getInstance(PocketGuideApp.getMainConfig());
    }

    @After
    public void closeStore() {
        realm.close();
    }

    @Test
    public void favouritesMarkedAcrossTheAppAreListedBySource() {
        startAndMarkOneOfEachKind();
        openFavouritesPage();
        // The section keeps its number prefix, while the calculator and the table get a kind
        // prefix.
        assertEquals(List.of("3.1 Coaxial Cable Types", "Calculator: Channel Frequency & Cable Loss",
                "Table: Typical minimum values at the subscriber tap"), rowTitles());
        // Row 0 lies under GUIDES and row 1 under TOOLBOX, so the section is grouped as a guide
        // and the calculator as a toolbox entry.
        assertEquals("GUIDES", headerTitleAbove(0));
        assertEquals("TOOLBOX", headerTitleAbove(1));
    }

    @Test
    public void eachFavouriteOpensItsTarget() {
        startAndMarkOneOfEachKind();
        openFavouritesPage();
        click(row(0).findViewById(R.id.container));
        assertEquals("section_coax_types", guides().getCurrentSection().getId());

        // Back returns to the favourites page; the idle lets the fragment change settle before the
        // list is read again.
        main.get().onBackPressed();
        AppHost.idle(300);
        click(row(2).findViewById(R.id.container));
        // The guide opens at the favourite table.
        assertEquals("section_measurements_cnr", guides().getCurrentSection().getId());
        assertTrue(tableShownInGuide());

        main.get().onBackPressed();
        AppHost.idle(300);
        // Outside edit mode this button reads "View" (see editModeRemovesOnlyTheTappedFavourite),
        // so a tap opens the calculator instead of removing it.
        click(row(1).findViewById(R.id.removeViewButton));
        // The fragment tag is the simple name of the generated fragment class.
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("CalculatorFragment_"));
        assertEquals("Channel Frequency & Cable Loss", ((TextView) main.get().findViewById(R.id.calculatorTitle)).getText().toString());
    }

    @Test
    public void removingInEditModeClearsTheMark() {
        startAndMarkOneOfEachKind();
        openFavouritesPage();
        // Edit mode is switched per header: first the toolbox group, then the guides group.
        // Removing row 1 leaves the section at row 0.
        tapEditOfHeaderAbove(1);
        click(row(1).findViewById(R.id.removeViewButton));
        tapEditOfHeaderAbove(0);
        click(row(0).findViewById(R.id.removeViewButton));
        assertEquals(List.of("Table: Typical minimum values at the subscriber tap"), rowTitles());
        // The UI removal unmarks the two model objects but not the table, whose group was never
        // put in edit mode.
        assertFalse(section.getFavouriteItem().isFavourite());
        assertFalse(calculator.getFavouriteItem().isFavourite());
        assertTrue(table.getFavouriteItem().isFavourite());
    }

    @Test
    public void listGroupsBySourceUnderHeadersInTitleOrder() {
        // Stored out of order to show that the list sorts by source, then by title. The unmarked
        // entry must not appear, and description carries the key used later to look a record up.
        store(FavouriteSource.TOOLBOX, "Zeta", "calc_z", true);
        store(FavouriteSource.GUIDES, "2 Beta", null, true);
        store(FavouriteSource.TOOLBOX, "Alpha", "calc_a", true);
        store(FavouriteSource.GUIDES, "1 Alpha", null, true);
        store(FavouriteSource.GUIDES, "0 Unmarked", null, false);
        openFavourites();
        // Trace: the guides "1 Alpha" and "2 Beta" sort by title, and "0 Unmarked" is dropped
        // because its flag is false. Then the toolbox "Alpha" and "Zeta" follow with the
        // "Calculator: " prefix.
        assertEquals(List.of("1 Alpha", "2 Beta", "Calculator: Alpha", "Calculator: Zeta"), rowTitles());
        assertEquals("GUIDES", headerTitleAbove(0));
        // Position 2 is the first toolbox row, so a second header sits above it.
        assertEquals("TOOLBOX", headerTitleAbove(2));
    }

    @Test
    public void editModeRemovesOnlyTheTappedFavourite() {
        store(FavouriteSource.GUIDES, "1 Alpha", null, true);
        store(FavouriteSource.TOOLBOX, "Alpha", "calc_a", true);
        store(FavouriteSource.TOOLBOX, "Zeta", "calc_z", true);
        openFavourites();
        // A tap in the header beside its edit button changes nothing.
        tapHeaderAbove(1, headerAbove(1).findViewById(R.id.editButton).getRight() + 1);
        assertEquals("View", actionText(1));
        AppHost.idle(300);   // so that the next tap is not taken as a double tap
        tapEditOfHeaderAbove(1);
        // Only the rows under the tapped header switch to remove mode.
        assertEquals("View", actionText(0));
        // Row 1 loses its action text in remove mode, while row 0, under the other header, keeps
        // "View".
        assertEquals("", actionText(1));
        click(row(1).findViewById(R.id.removeViewButton));
        assertEquals(List.of("1 Alpha", "Calculator: Zeta"), rowTitles());
        // The removed favourite stays in Realm with its flag off instead of being deleted.
        FavouriteItem removed = realm.where(FavouriteItem.class).equalTo("description", "calc_a").findFirst();
        assertFalse(removed.isFavourite());

        // Removing the last ones leaves an empty list.
        click(row(1).findViewById(R.id.removeViewButton));
        // After calc_a goes, "Calculator: Zeta" moves to row 1 and its group is still in edit
        // mode. The guides group needs its own edit tap before row 0 can be removed.
        tapEditOfHeaderAbove(0);
        click(row(0).findViewById(R.id.removeViewButton));
        assertEquals(List.of(), rowTitles());
    }

    /** Starts the app (with its sync) and marks a guide section, a table and a calculator, as their screens do. */
    private void startAndMarkOneOfEachKind() {
        // AppHost.start runs the content sync, so the queries below find the synced records.
        main = AppHost.start();
        SharedFavouritesLoader favourites = SharedFavouritesLoader.getInstance(main.get());
        section = realm.where(GuideMenu.class).equalTo("id", "menu_coax_types").findFirst();
        table = realm.where(TableGuideItem.class).equalTo("contentId", "tbl_cnr_targets").findFirst();
        calculator = SharedCalculatorRepository.getInstance(main.get()).findCalculator("cable_loss");
        favourites.setFavourite(section, true);
        favourites.setFavourite(table, true);
        favourites.setFavourite(calculator, true);
    }

    /** The main screen without content, then the Favourites page. */
    private void openFavourites() {
        // setup() runs the activity lifecycle without AppHost's sync, so only rows written by
        // store() exist.
        main = Robolectric.buildActivity(MainActivity_.class).setup();
        AppHost.idle(200);
        openFavouritesPage();
    }

    private void openFavouritesPage() {
        // Selects the Favourites page by the same MenuItem the drawer uses.
        main.get().onMenuItemSelected(MenuItem.findById(MenuSection.FAVOURITES.id));
        AppHost.idle(300);
    }

    private void store(FavouriteSource source, String title, String description, boolean marked) {
        // Each record is committed in its own transaction so the activity sees it when it loads.
        realm.beginTransaction();
        FavouriteItem item = realm.createObject(FavouriteItem.class);
        item.setSource(source);
        item.setTitle(title);
        item.setDescription(description);
        item.setFavourite(marked);
        realm.commitTransaction();
    }

    private void layOutScreen() {
        View screen = main.get().getWindow().getDecorView();
        // EXACTLY specs of 480 by 800 give every run the same positions for rows and headers.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    /** Lays out and draws the list as the screen would, so the sticky headers are placed. */
    private RecyclerView list() {
        layOutScreen();
        RecyclerView list = main.get().findViewById(R.id.recyclerView);
        // Drawing into a bitmap of the list's size runs the item decorations, which places the
        // sticky headers. createBitmap rejects a zero size, so layOutScreen must come first.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        return list;
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition only finds bound rows, so positions must fit on the
        // 800-pixel screen; each call lays out and draws again.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rowTitles() {
        List<String> titles = new ArrayList<>();
        // The count is read through list() on every pass, so it reflects the current adapter.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private String actionText(int position) {
        return ((TextView) row(position).findViewById(R.id.removeViewButton)).getText().toString();
    }

    /** The header drawn just above the row, found as the list finds it under a touch. */
    private FavouriteHeaderView headerAbove(int position) {
        View row = row(position);
        HeaderItemDecoration decoration = (HeaderItemDecoration) list().getItemDecorationAt(0);
        // The probe point is one pixel inside the row's left edge and one pixel above its top,
        // where the header for that row is drawn.
        return (FavouriteHeaderView) decoration.findHeaderViewUnder(row.getLeft() + 1, row.getTop() - 1);
    }

    private String headerTitleAbove(int position) {
        return ((TextView) headerAbove(position).findViewById(R.id.title)).getText().toString();
    }

    /** A tap on the edit button of the header above the row. */
    private void tapEditOfHeaderAbove(int position) {
        View button = headerAbove(position).findViewById(R.id.editButton);
        // Taps the button's horizontal centre at the header height used by tapHeaderAbove.
        tapHeaderAbove(position, button.getLeft() + button.getWidth() / 2f);
    }

    private void tapHeaderAbove(int position, float x) {
        // One pixel above the row, so the touch lands on the header rather than the row.
        float y = row(position).getTop() - 1;
        RecyclerView list = list();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a single tap, which the list routes
        // to whatever is under it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle(200);
    }

    private GuidesFragment guides() {
        GuidesFragment guides = (GuidesFragment) main.get().getSupportFragmentManager().findFragmentByTag("GuidesFragment_");
        layOutScreen();
        return guides;
    }

    /** Whether a table row lies wholly within the guide list's visible height. */
    private boolean tableShownInGuide() {
        RecyclerView list = main.get().findViewById(R.id.guidesRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Counts a table only when it lies wholly inside the list: top at or below 0 and
            // bottom within the list height, so clipped rows are ignored.
            if (child instanceof TableGuideView && child.getTop() >= 0 && child.getBottom() <= list.getHeight()) {
                return true;
            }
        }
        return false;
    }

    private void click(View view) {
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails the test here.
        assertTrue(view.performClick());
        AppHost.idle(200);
    }
}
