/*
 * Runs the dashboard screen: a RecyclerView of feed tiles plus a header with shortcut buttons and
 * favourites. loadContent connects the layout manager, spacing, endless paging from
 * twitterDataProvider and every click listener to the long-lived adapter and the header view.
 * Tapping a tweet tile opens one TweetDialogFragment at a time; dialogShown guards this and the
 * close listener resets it, and onActivityCreated reattaches that listener after recreation. Sync
 * callbacks switch between an updating state and the normal dashboard state by transforming the
 * adapter's header feed. The header feed also survives recreation through the saved-state bundle.
 */
package com.ixbeno.pocketguide.view.dashboard;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.data.twitter.BaseDashFeed;
import com.ixbeno.pocketguide.data.twitter.DashFeed;
import com.ixbeno.pocketguide.data.twitter.HeaderDashFeed;
import com.ixbeno.pocketguide.data.twitter.TwitterDataProvider;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.UserPreference;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.EndlessScrollListener;
import com.ixbeno.pocketguide.view.dashboard.favourites.FavouriteAdapter;
import com.ixbeno.pocketguide.view.dashboard.feed.DashFeedAdapter;
import com.ixbeno.pocketguide.view.dashboard.feed.DashFeedFragment;
import com.ixbeno.pocketguide.view.dashboard.feed.SpacingItemDecoration;
import com.ixbeno.pocketguide.view.dashboard.feed.TweetCardView;
import com.ixbeno.pocketguide.view.dashboard.feed.TweetDialogFragment;
import com.ixbeno.pocketguide.view.dashboard.header.DashboardHeader;
import com.ixbeno.pocketguide.view.dashboard.header.HeaderAction;
import com.ixbeno.pocketguide.view.dashboard.header.HeaderActionListener;

import app.prefs.AppPreferences;
import app.container.MenuSection;
import app.favourites.FavouriteItem;
import app.sync.task.SyncCallback;

import java.util.List;

public class DashboardFragment extends BaseFragment {

    /**
     * Assigned by the subclass when the view is bound and set to null in its onDestroyView, so it
     * only holds a value while the view exists.
     */
    RecyclerView recyclerView;

    DashboardHeader headerView;

    TwitterDataProvider twitterDataProvider;

    /**
     * Read by the sync callbacks and showUpdatingState to learn whether a first content download
     * has finished.
     */
    AppPreferences dataStore;

    /**
     * Filled from the tile_spacing dimension before the view exists and passed to the adapter by
     * refreshTileSpacing.
     */
    int tileSpacing;

    /**
     * Created in onCreate and kept across view recreation, so it holds the header feed and all
     * loaded pages.
     */
    DashFeedAdapter adapter;
    /** The last feed page asked for; the adapter holds it and every page before. */
    private int feedPage = 1;
    /**
     * Resolves the tapped card to its adapter position and opens the dialog for the feed at that
     * position.
     */
    private DashFeedAdapter.DashFeedClickListener tileClickListener = new DashFeedAdapter.DashFeedClickListener() {

        @Override
        public void onClick(TweetCardView v, View sharedElement) {
            LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = llManager.findFirstCompletelyVisibleItemPosition();
            int lastPosition = llManager.getPosition(v);
            // The item at the tapped position must be a DashFeed, or this cast throws
            // ClassCastException.
            DashFeed model = (DashFeed) adapter.getFeed(lastPosition);
            // Logs the tile's offset from the first fully visible item; for example, first
            // position 3 and tapped position 5 log 2.
            Logger.info(tag, "onViewCLick dashboardPosition :" + (lastPosition - firstPosition));
            showTwitterDialog(model);
        }

    };
    /**
     * ADD_NEW entries are ignored. Otherwise a section is preferred, then a guide item, then a
     * description naming a calculator. If all three are null, nothing happens.
     */
    private final FavouriteAdapter.ItemClickListener favouriteClickListener = new FavouriteAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v, final FavouriteItem clickedItem) {
            if (clickedItem.getSource() == FavouriteItem.FavouriteSource.ADD_NEW) return;
            if (clickedItem.getSection() != null)
                openSection(clickedItem.getSection(), true, true);
            else if (clickedItem.getGuideItem() != null) {
                openGuideItem(clickedItem.getGuideItem(), true, true);
            } else if (clickedItem.getDescription() != null)
                openCalculator(clickedItem.getDescription(), true);
        }
    };

    /**
     * Stops a second dialog from stacking on repeated taps. Only onTwitterDialogClose sets it back
     * to false.
     */
    private boolean dialogShown = false;
    private final HeaderActionListener headerButtonListener = DashboardFragment.this::handleHeaderButton;

    /**
     * Kept as a single field so onActivityCreated can attach the same listener to a dialog
     * restored after recreation.
     */
    private final View.OnClickListener dialogCloseListener = view -> onTwitterDialogClose(view);

    /**
     * The "TWITTER_DIALOG_TAG" tag must match the lookups in onTwitterDialogClose and
     * onActivityCreated.
     */
    private void showTwitterDialog(final DashFeed feed) {
        if (dialogShown) return;

        DashFeedFragment.Builder builder = DashFeedFragment.builder();
        builder.dashFeed(feed);

        TweetDialogFragment dialog = builder.build();
        dialog.blurBackground(getActivity());
        dialog.setCloseListener(dialogCloseListener);
        dialog.show(getChildFragmentManager(), "TWITTER_DIALOG_TAG");
        dialogShown = true;
    }

    /**
     * On tablets, GUIDES, SOLUTION_FINDER and SAFETY_MANUAL first mark the guides item to be
     * deselected at scroll end. TOOLBOX always marks its own item. A HeaderAction that is not
     * listed does nothing.
     */
    private void handleHeaderButton(HeaderAction buttonType) {
        MenuItem item;
        switch (buttonType) {
            case GUIDES: {
                if (DeviceUtils.isTablet(getContext())) {
                    item = MenuItem.findById(MenuSection.GUIDES.id);
                    getSideMenu().deselectOnScrollEnd(item);
                }
                getSideMenu().selectItem(MenuItem.findById(MenuSection.GUIDES.id));
                break;
            }
            case TOOLBOX: {
                item = MenuItem.findById(MenuSection.TOOLBOX.id);
                getSideMenu().deselectOnScrollEnd(item);
                // On phones TOOLBOX only marks the item and selects nothing. On tablets it selects
                // tables without premium access and calculators with it.
                if (DeviceUtils.isTablet(getContext())) {
                    final UserPreference userPreference = UserPreference.getUserPreference();
                    if (!userPreference.getHasPremiumAccess())
                        getSideMenu().selectItem(MenuItem.findById(MenuSection.TABLES.id));
                    else
                        getSideMenu().selectItem(MenuItem.findById(MenuSection.CALCULATORS.id));
                }

                break;
            }
            case SOLUTION_FINDER: {
                item = MenuItem.findById(MenuSection.SOLUTION_FINDER.id);
                if (DeviceUtils.isTablet(getContext())) {
                    MenuItem guides = MenuItem.findById(MenuSection.GUIDES.id);
                    getSideMenu().deselectOnScrollEnd(guides);
                    getSideMenu().refreshMenuItem(item);
                }
                getSideMenu().selectItem(item);
                break;
            }
            case SAFETY_MANUAL:
                // A missing safety section is only logged, and the side menu is left unchanged.
                Section section = Section.findSafetySection();
                if (section != null) {
                    if (DeviceUtils.isTablet(getContext())) {
                        item = MenuItem.findById(MenuSection.GUIDES.id);
                        getSideMenu().deselectOnScrollEnd(item);
                    }
                    openSection(section);
                } else
                    Logger.error(tag, "can not find Safety section");
                break;
            case CALCULATOR_CHANEL_FREQ:
                // Each calculator button passes a fixed identifier string to openCalculator.
                openCalculator("cable_loss", true);
                break;
            case CALCULATOR_NON_BANDEDGE:
                openCalculator("non_bandage", true);
                break;
            case CALCULATOR_OHM_LAW:
                openCalculator("ohms-joules", true);
                break;
            case CALCULATOR_DBM:
                openCalculator("dbm-mw", true);
                break;
            case CALCULATOR_DBU:
                openCalculator("dbmv-dbuV", true);
                break;
            case CALCULATOR_CTB:
                openCalculator("ctb_calculator", true);
                break;
            case CALCULATOR_CNR:
                openCalculator("cnr_calculator", true);
                break;
            case CALCULATOR_CSO:
                openCalculator("cso_calculator", true);
                break;
        }
    }

    /**
     * The flag is cleared before the lookup, so a dialog that cannot be found does not block later
     * taps.
     */
    private void onTwitterDialogClose(View view) {
        logInfo("twitter dialog close clicked");
        dialogShown = false;
        TweetDialogFragment fragment = (TweetDialogFragment) getChildFragmentManager().findFragmentByTag("TWITTER_DIALOG_TAG");
        // Skips dismissing a dialog that is missing or for which isStateSaved() is true.
        if (fragment != null && !fragment.isStateSaved()) {
            fragment.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs the screen view on every resume, not only on first display.
        final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        analyticsTracker.logScreen(getActivity(), analyticsTracker.getScreenName("dashboard"));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter already exists from onCreate, so the header feed is available even if the
        // view was never bound.
        HeaderDashFeed headerFeed = adapter.getHeaderFeed();
        // Must use the same key that onActivityCreated reads back when restoring.
        outState.putParcelable("KEY_DASHBOARD_HEADER_MODEL", org.parceler.Parcels.wrap(headerFeed));
    }

    @Override
    public void loadContent() {
        setToolbarMode(ToolbarMode.MENU_SEARCH);
        setTitle(getString(R.string.dashboard));

        // This local reads the same dimension as the field and is used only for the item
        // decoration.
        final int tileSpacing = getResources().getDimensionPixelSize(R.dimen.tile_spacing);

        final LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llManager);

        final SpacingItemDecoration spacingItemDecoration;
        // Tablets in landscape pass -1 as the second decoration argument and every other layout
        // passes 0; the other arguments are the same.
        if (DeviceUtils.isTablet(getContext()) && !DeviceUtils.isPortrait(getContext())) {
            spacingItemDecoration = new SpacingItemDecoration(tileSpacing, -1, -1, 0);
        } else {
            spacingItemDecoration = new SpacingItemDecoration(tileSpacing, 0, -1, 0);
        }

        recyclerView.addItemDecoration(spacingItemDecoration);

        // Shares llManager with the list so the listener reads the same item positions.
        recyclerView.addOnScrollListener(new EndlessScrollListener(llManager) {

            @Override
            public void onLoadMore(int page) {
                // Each page is appended to the adapter as it arrives. The adapter outlives the view
                // (and this listener), so the pages are counted by the fragment.
                twitterDataProvider.loadPage(items -> addItems(items), ++feedPage);
            }

            private void addItems(List<BaseDashFeed> items) {
                adapter.addFeeds(items);
            }
        });

        // Listeners are set again each time because the list and header views are recreated while
        // the adapter persists.
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(tileClickListener);
        adapter.setListeners(headerButtonListener, favouriteClickListener);
        if (headerView != null) {
            headerView.setOnFavouriteClick(favouriteClickListener);
            headerView.setOnHeaderButtonClick(headerButtonListener);
        }

        // If a sync is already running when the list is set up, the header starts disabled.
        if (mainActivity != null && mainActivity.isUpdating()) {
            showUpdatingState();
        }
    }

    /**
     * Called from initFields after the adapter is created, because it dereferences adapter.
     */
    void refreshTileSpacing() {
        adapter.setColumnCount(tileSpacing);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The FragmentManager restores the dialog after recreation without its listener, so the
        // close listener is attached again here.
        TweetDialogFragment tweetDialog = (TweetDialogFragment) getChildFragmentManager().findFragmentByTag("TWITTER_DIALOG_TAG");
        if (tweetDialog != null) {
            tweetDialog.setCloseListener(dialogCloseListener);
        }

        // The restored model goes to the adapter, and also to the header view. The header view
        // gets a new empty HeaderDashFeed when nothing was saved.
        HeaderDashFeed model = null;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("KEY_DASHBOARD_HEADER_MODEL")) {
                model = org.parceler.Parcels.unwrap(savedInstanceState.getParcelable("KEY_DASHBOARD_HEADER_MODEL"));
                if (model != null) {
                    adapter.setHeaderFeed(model);
                }
            }
        }
        if (headerView != null) {
            headerView.bind((model == null) ? new HeaderDashFeed() : model);
        }

        // onSuccess always restores the dashboard state, onComplete restores it only when earlier
        // content exists, and progress updates are ignored.
        registerUpdateListener(new SyncCallback() {
            @Override
            public void onSuccess(Object param) {
                showDashboardState();
            }

            @Override
            public void onComplete() {
                // Content from an earlier download is still usable
                boolean loaded = dataStore.getFirstContentDownloadComplete().get();
                if (loaded) {
                    showDashboardState();

                }
            }

            @Override
            public void onProgress(int progress, String message) {
            }

        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no sync callback reaches this fragment while it is torn
        // down.
        unregisterUpdateListener();
        super.onDestroy();
    }

    /**
     * Disables the buttons on both the header view and the adapter's header feed, and drops search
     * from the toolbar. The title changes only when earlier content exists.
     */
    public void showUpdatingState() {
        if (headerView != null) headerView.disableAllButtons();
        this.adapter.applyHeaderTransform(DisableButtonsFeedMapper.INSTANCE);
        setToolbarMode(ToolbarMode.MENU);
        final boolean loaded = dataStore.getFirstContentDownloadComplete().get();
        if (loaded) {
            setTitle(activity.getString(R.string.updaing_data_title));
        }
    }

    /**
     * Reverses showUpdatingState: buttons are enabled, search returns to the toolbar and the
     * dashboard title is set again.
     */
    public void showDashboardState() {
        if (headerView != null) headerView.enableAllButtons();
        this.adapter.applyHeaderTransform(EnableButtonsFeedMapper.INSTANCE);
        setToolbarMode(ToolbarMode.MENU_SEARCH);
        setTitle(getString(R.string.dashboard));
    }
}
