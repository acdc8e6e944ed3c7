/*
 * Exercises the dashboard header's buttons and favourites, and the header's state across content
 * updates, through the real main activity. launch recreates the main screen through AppHost,
 * destroying any earlier one, and openSyncedDashboard also runs the started sync so that guide
 * content exists. header scrolls the feed to its first row, because the header is that row, and
 * tap clicks a header button only after asserting it is shown. The tests then check the fragment
 * in the container, its arguments and the toolbar title.
 */
package com.ixbeno.pocketguide.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.data.twitter.DashFeed;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.view.DrawerActivity;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.dashboard.DashboardFragment_;
import com.ixbeno.pocketguide.view.dashboard.feed.DashFeedAdapter;
import com.ixbeno.pocketguide.view.guides.GuidesFragment_;
import com.ixbeno.pocketguide.view.guides.menu.GuidesMenuFragment_;
import com.ixbeno.pocketguide.view.solutionfinder.SolutionFinderFragment_;
import com.ixbeno.pocketguide.view.toolbox.calculator.CalculatorFragment_;

import app.container.MenuSection;
import app.favourites.SharedFavouritesLoader;
import contentserver.ContentServer;
import host.AppHost;
import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The dashboard: its header buttons, favourites and feed, and the header while content updates. */
public class DashboardTest extends AppTestBase {

    /**
     * The nine header buttons whose enabled state follows the update. The single-calculator
     * buttons inside the CNR/CTB/CSO and Dbm/Dbu groups are left out, because they show only after
     * their group's toggle.
     */
    private static final int[] MAIN_BUTTONS = {R.id.dashboardHeaderGuidesButton, R.id.dashboardHeaderToolboxButton,
            R.id.dashboardHeaderSolutionFinderButton, R.id.dashboardHeaderSafetyManualButton,
            R.id.dashboardHeaderCalculatorChanFregCableLossButton, R.id.dashboardHeaderCalculatorCNRCTBCSOButton,
            R.id.dashboardHeaderCalculatorDbmDbuButton, R.id.dashboardHeaderCalculatorNonBandageButton,
            R.id.dashboardHeaderCalculatorOhmLawButton};

    private MainActivity_ activity;
    private ActivityController<MainActivity_> main;

    /** Launches the app (launcher screen, then the main screen); a sync it starts waits for runStartedServices. */
    private void launch() {
        // Tears down the previous controller first, so only one main screen is alive when a test
        // launches again.
        if (main != null) main.pause().stop().destroy();
        main = AppHost.launch();
        activity = main.get();
        AppHost.idle(300);
    }

    /** Launches the app and runs the content sync it starts. */
    private void openSyncedDashboard() {
        launch();
        AppHost.runStartedServices();
        AppHost.idle(300);
    }

    private Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The header is the feed's first row; scrolls it into view. */
    private View header(int id) {
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        // The header is adapter row 0. Once the feed scrolls, row 0 can be recycled, and
        // findViewById would then miss the button.
        feed.scrollToPosition(0);
        AppHost.idle(200);
        return activity.findViewById(id);
    }

    private void tap(int id) {
        View button = header(id);
        // Asserting isShown first stops a test from clicking a hidden button, which performClick
        // would still run.
        assertTrue(button.isShown());
        button.performClick();
        AppHost.idle(500);
    }

    private String toolbarTitle() {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private void assertHeaderButtonsEnabled(boolean enabled) {
        // The resource entry name is the failure message, so a failed assertion names the button.
        for (int id : MAIN_BUTTONS) assertEquals(activity.getResources().getResourceEntryName(id), enabled, header(id).isEnabled());
    }

    @Test
    public void theStartedAppShowsTheDashboardHeaderAndTheFeed() {
        main = AppHost.start();
        activity = main.get();
        AppHost.idle(300);
        // Started without running the sync, yet the header is already the dashboard with its
        // buttons enabled.
        assertTrue(shownFragment() instanceof DashboardFragment_);
        assertEquals("Dashboard", toolbarTitle());
        assertHeaderButtonsEnabled(true);
        assertEquals("Safety Manual", ((TextView) header(R.id.dashboardHeaderSafetyManualButton)).getText().toString());

        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> feed.getAdapter().getItemCount() > 1);
        assertTrue(((DashFeedAdapter) feed.getAdapter()).getFeed(1) instanceof DashFeed);
        feed.scrollToPosition(1);
        AppHost.idle(200);
        View card = feed.findViewHolderForAdapterPosition(1).itemView;
        String text = ((DashFeed) ((DashFeedAdapter) feed.getAdapter()).getFeed(1)).getText();
        // Only the first 20 characters are compared; a tweet shorter than 20 characters would make
        // substring throw.
        assertTrue(((TextView) card.findViewById(R.id.tvContent)).getText().toString().startsWith(text.substring(0, 20)));
    }

    @Test
    public void headerButtonsOpenTheSafetySectionGuidesSolutionFinderAndToolbox() {
        openSyncedDashboard();
        tap(R.id.dashboardHeaderSafetyManualButton);
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        // The expected section id is read from the store. The id string is kept, and the Realm is
        // closed before the fragment is checked.
        String ladderSafety = realm.where(GuideMenu.class).equalTo("title", "Ladder and Pole Safety").findFirst().getSection().getId();
        realm.close();
        assertTrue(shownFragment() instanceof GuidesFragment_);
        assertEquals(ladderSafety, shownFragment().getArguments().getString("sectionId"));
        assertEquals("Safety Practices", toolbarTitle());

        backToDashboard();
        tap(R.id.dashboardHeaderGuidesButton);
        assertTrue(shownFragment() instanceof GuidesMenuFragment_);
        assertEquals("Guides", toolbarTitle());

        backToDashboard();
        tap(R.id.dashboardHeaderSolutionFinderButton);
        assertTrue(shownFragment() instanceof SolutionFinderFragment_);

        // On a phone the toolbox button opens the side menu at its Tool Box entry.
        backToDashboard();
        tap(R.id.dashboardHeaderToolboxButton);
        // The drawer does not report open right after the click. So on each pass the window is
        // drawn into a 320 by 470 bitmap and 50 ms are idled, for at most 40 passes, until the
        // drawer is open.
        for (int frame = 0; frame < 40 && !activity.getDrawerLayout().isDrawerOpen(Gravity.START); frame++) {
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
            AppHost.idle(50);
        }
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.START));
        // The toolbox button only opens the menu; the container still shows the dashboard.
        assertTrue(shownFragment() instanceof DashboardFragment_);
    }

    /** Back to the dashboard through its side-menu entry. */
    private void backToDashboard() {
        activity.onMenuItemSelected(MenuItem.findById(MenuSection.DASHBOARD.id));
        AppHost.idle(300);
        assertTrue(shownFragment() instanceof DashboardFragment_);
    }

    @Test
    public void eachCalculatorButtonOpensItsCalculator() {
        openSyncedDashboard();
        // Each row holds the button id, the expected calculatorId argument and the expected title
        // string resource.
        Object[][] buttons = {
                {R.id.dashboardHeaderCalculatorChanFregCableLossButton, "cable_loss", R.string.channel_freq_cable_loss_title},
                {R.id.dashboardHeaderCalculatorNonBandageButton, "non_bandage", R.string.non_bandedge_title},
                {R.id.dashboardHeaderCalculatorOhmLawButton, "ohms-joules", R.string.ohm_joules_law_title},
                {R.id.dashboardHeaderCalculatorCNRButton, "cnr_calculator", R.string.cnr_title},
                {R.id.dashboardHeaderCalculatorCTBButton, "ctb_calculator", R.string.ctb_title},
                {R.id.dashboardHeaderCalculatorCSOButton, "cso_calculator", R.string.cso_title},
                {R.id.dashboardHeaderCalculatorDbmButton, "dbm-mw", R.string.dbm_mw_title},
                {R.id.dashboardHeaderCalculatorDbuButton, "dbmv-dbuV", R.string.dBmV_dBuV_title},
        };
        for (Object[] button : buttons) {
            int id = (Integer) button[0];
            // CNR/CTB/CSO and dBm/dBmV/dBµV are groups: their toggle only shows the group's buttons.
            if (!header(id).isShown()) {
                // The Dbm and Dbu buttons expand through the Dbm/Dbu toggle; every other hidden
                // button in this table expands through the CNR/CTB/CSO toggle.
                tap(id == R.id.dashboardHeaderCalculatorDbmButton || id == R.id.dashboardHeaderCalculatorDbuButton
                        ? R.id.dashboardHeaderCalculatorDbmDbuButton : R.id.dashboardHeaderCalculatorCNRCTBCSOButton);
                // Tapping a toggle only expands its group; the dashboard stays shown.
                assertTrue(shownFragment() instanceof DashboardFragment_);
            }
            tap(id);
            assertTrue(shownFragment() instanceof CalculatorFragment_);
            assertEquals(button[1], shownFragment().getArguments().getString("calculatorId"));
            assertEquals(activity.getString((Integer) button[2]),
                    ((TextView) shownFragment().getView().findViewById(R.id.calculatorTitle)).getText().toString());
            // After going back, visibility is checked anew for every button rather than assumed
            // from the last tap.
            activity.getOnBackPressedDispatcher().onBackPressed();
            AppHost.idle(500);
            assertTrue(shownFragment() instanceof DashboardFragment_);
        }
    }

    @Test
    public void aFavouriteInTheHeaderOpensItsSection() {
        openSyncedDashboard();
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        GuideMenu decibels = realm.where(GuideMenu.class).equalTo("title", "Decibel Units").findFirst();
        String sectionId = decibels.getSection().getId();
        // The store holds no favourites at the start of a test, so after this call exactly one row
        // is expected below.
        SharedFavouritesLoader.getInstance(RuntimeEnvironment.getApplication()).setFavourite(decibels, true);
        realm.close();

        // Tapping the label expands the favourites list in the header.
        tap(R.id.dashHeaderFavouritesLabel);
        RecyclerView favourites = (RecyclerView) header(R.id.dashboardHeaderFavouriteList);
        // The list fills asynchronously, so the test waits until it is shown with exactly the one
        // favourite.
        AppHost.idleUntil(() -> favourites.isShown() && favourites.getChildCount() == 1);
        TextView favourite = (TextView) favourites.getChildAt(0);
        assertTrue(favourite.getText().toString().contains("Decibel Units"));
        favourite.performClick();
        AppHost.idle(500);
        assertTrue(shownFragment() instanceof GuidesFragment_);
        // The favourite opens the guide at the section that owns the menu entry.
        assertEquals(sectionId, shownFragment().getArguments().getString("sectionId"));
    }

    @Test
    public void anUpdateRunsToItsEndOnAMainScreenWithoutAProgressBar() throws Exception {
        launch();
        // The activity allows a layout without the bar (it checks for null elsewhere).
        Field bar = DrawerActivity.class.getDeclaredField("updateProgressBar");
        bar.setAccessible(true);
        // Nulls the private bar field by reflection, so the update starts and ends with no bar at
        // all.
        bar.set(activity, null);

        AppHost.runStartedServices();
        AppHost.idle(300);

        // The update must still end normally: no longer updating, and the buttons enabled.
        assertFalse(activity.isUpdating());
        assertHeaderButtonsEnabled(true);
    }

    @Test
    public void theHeaderIsDisabledWhileContentUpdatesAndEnabledAfterwardsOnceContentExists() {
        // First run, sync fails: no content yet, so the header stays disabled.
        ContentServer.failPath("sample/", 0);
        // With sample/ failing, the sync started at launch will fail. It has not run yet, so the
        // activity is still updating.
        launch();
        assertTrue(activity.isUpdating());
        assertHeaderButtonsEnabled(false);
        // The CNR/CTB/CSO group's container is hidden while content updates.
        assertFalse(header(R.id.dashboardHeaderCalculatorCNRCTBCSOContainer).isShown());
        AppHost.runStartedServices();
        AppHost.idle(300);
        assertFalse(activity.isUpdating());
        // The sync is over, but no content was ever stored, so the buttons stay disabled.
        assertHeaderButtonsEnabled(false);

        // "Try again" in the failure dialog: the sync succeeds and the header is enabled.
        ContentServer.reset();
        Dialog failure = ShadowDialog.getLatestDialog();
        failure.findViewById(R.id.btnDelete).performClick();
        AppHost.idle(300);
        // The retry starts a new sync, so the header is disabled again until the services run.
        assertTrue(activity.isUpdating());
        assertHeaderButtonsEnabled(false);
        AppHost.runStartedServices();
        AppHost.idle(300);
        assertHeaderButtonsEnabled(true);
        assertEquals("Dashboard", toolbarTitle());

        // A later update that fails: "updating" while it runs, then the header comes back as it was.
        tap(R.id.dashboardHeaderCalculatorCNRCTBCSOButton);
        assertTrue(header(R.id.dashboardHeaderCalculatorCNRButton).isShown());
        ContentServer.failPath("sample/", 0);
        activity.startUpdate();
        AppHost.idle(300);
        assertHeaderButtonsEnabled(false);
        assertFalse(header(R.id.dashboardHeaderCalculatorCNRButton).isShown());
        // While content updates, the toolbar shows the updating title instead of the screen's own.
        assertEquals(activity.getString(R.string.updaing_data_title), toolbarTitle());
        AppHost.runStartedServices();
        AppHost.idle(300);
        // The failed update leaves the earlier content in place, so the buttons are enabled, the
        // opened group is shown again and the title is back to Dashboard.
        assertHeaderButtonsEnabled(true);
        assertTrue(header(R.id.dashboardHeaderCalculatorCNRButton).isShown());
        assertEquals("Dashboard", toolbarTitle());
    }
}
