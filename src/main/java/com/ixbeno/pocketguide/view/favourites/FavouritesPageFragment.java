/*
 * Hosts the favourites list, reading items from a Realm-backed FavouritesLoader and reacting to
 * taps. setFavouritesSource must run first so the loader has an open realm; loadContent then
 * builds the gesture detector and the recycler view with its adapter and header decoration. Header
 * taps are caught by intercepting touches on the RecyclerView and toggle that section's remove
 * mode, while row clicks arrive through itemClickListener to open or unfavourite items. On
 * tablets, onMenuSelected opens the first favourite item or shows a placeholder fragment when
 * there is none.
 */
package com.ixbeno.pocketguide.view.favourites;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.container.RealmLoader;
import app.favourites.FavouriteItem;
import app.favourites.FavouritesLoader;

import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.base.BaseFragmentActivity;
import com.ixbeno.pocketguide.base.BaseRealmFragment;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.DrawerActivity;
import com.ixbeno.pocketguide.view.component.header.HeaderItemDecoration;

public class FavouritesPageFragment extends BaseRealmFragment implements RecyclerView.OnItemTouchListener {
    RecyclerView recyclerView;
    FavouritesLoader favouritesSource;

    @Override
    public void loadContent() {
        setToolbarMode(BaseFragment.ToolbarMode.MENU_SEARCH);
        // The detector must exist before setupRecyclerView registers this fragment as a touch
        // listener, since onInterceptTouchEvent uses it directly.
        gestureDetector = new GestureDetector(getContext(), tapListener);
        setupRecyclerView();
    }

    // Toggles the edit mode of a section when the edit button of its header is tapped.
    private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // The header is located through the decoration from the tap coordinates. A tap outside
            // any header, or off the edit button, returns false so the touch still reaches the
            // rows.
            View view = decoration.findHeaderViewUnder(event.getX(), event.getY());
            if (view != null && view instanceof FavouriteHeaderView) {
                FavouriteHeaderView headerView = (FavouriteHeaderView) view;
                if (headerView.isEditButtonHit(event.getX(), event.getY(), recyclerView)) {
                    Logger.info(tag, "header clicked");
                    adapter.toggleExpanded(headerView.getHeaderId());
                    // A full refresh rebinds every row so the rows of the toggled section pick up
                    // the new mode.
                    adapter.notifyDataSetChanged();
                    return true;
                }
            }
            return false;
        }
    };
    private OnFavouriteItemClickListener itemClickListener = new OnFavouriteItemClickListener() {
        @Override
        public void onRemove(FavouriteItemView itemView, FavouriteItem item) {
            // If the item is no longer a favourite, the list is only refreshed and nothing is
            // written.
            if (!item.isFavourite()) {
                adapter.notifyDataSetChanged();
                return;
            }
            // The flag change is written inside a Realm transaction.
            realm.beginTransaction();
            item.setFavourite(false);
            realm.commitTransaction();
            // On tablets, onMenuSelected then opens the first remaining favourite or the
            // placeholder.
            if (DeviceUtils.isTablet(getContext())) {
                adapter.notifyDataSetChanged();
                onMenuSelected();
            }
        }

        @Override
        public void onOpen(FavouriteItemView itemView, FavouriteItem item) {
            // Checked in order: section, guide item, description. The first non-null one wins, and
            // an item with none of them does nothing. Tablets open the list, search or calculator
            // variant titled with favouritesTitle; phones open the target directly.
            if (item.getSection() != null) {
                if (DeviceUtils.isTablet(getContext())) {
                    openGuideList(item.getSection().getId(), favouritesTitle, true);
                } else {
                    openSection(item.getSection());
                }
            } else if (item.getGuideItem() != null) {
                if (DeviceUtils.isTablet(getContext())) {
                    openGuideSearch(item.getGuideItem(), favouritesTitle);
                } else {
                    openGuideItem(item.getGuideItem());
                }
            } else if (item.getDescription() != null) {
                if (DeviceUtils.isTablet(getContext())) {
                    openCalculator(item.getDescription(), favouritesTitle);
                } else {
                    openCalculator(item.getDescription());
                }
            }
        }
    };
    private GestureDetector gestureDetector;
    private FavouritesAdapter adapter;
    private HeaderItemDecoration decoration;
    String favouritesTitle;
    String placeholderText;

    /**
     * Does nothing unless the host is a DrawerActivity. An existing placeholder found by its tag
     * is reused; otherwise a new one is built with the placeholder text and the favourites title.
     */
    private void showPlaceHolder() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (!(activity instanceof DrawerActivity)) return;

        BaseFragmentActivity drawerActivity = (DrawerActivity) activity;
        BaseFragment fragment = (BaseFragment) drawerActivity.findFragmentByTag(PlaceHolderFragment_.class.getSimpleName());
        if (fragment == null) {
            fragment = PlaceHolderFragment_.newBuilder()
                    .withMessage(placeholderText)
                    .withTitle(favouritesTitle)
                    .withPutTitle(true).build();
        }
        drawerActivity.showFragment(fragment, true);
    }

    /**
     * Opens this fragment's realm and hands it to the loader, so this must run before
     * setupRecyclerView, which reads items through the loader.
     */
    void setFavouritesSource(FavouritesLoader repository) {
        this.favouritesSource = repository;
        openRealm();
        favouritesSource.setRealm(realm);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        String screenName = tracker.getScreenName("favourites");
        tracker.logScreen(getActivity(), screenName);
    }

    @Override
    public RealmLoader getRealmController() {
        return favouritesSource;
    }

    /**
     * Returns early until the adapter exists and has items, so the tablet ready callback in
     * setupRecyclerView calls this again once data arrives. onOpen receives a null view here,
     * since no row was tapped.
     */
    @Override
    public void onMenuSelected() {
        super.onMenuSelected();
        if (adapter == null) return;
        if (!adapter.isLoaded()) return;

        FavouriteItem item = adapter.getSelectedItem();
        if (item != null) {
            itemClickListener.onOpen(null, item);
        } else {
            showPlaceHolder();
        }
    }

    protected void setupRecyclerView() {
        adapter = new FavouritesAdapter();
        // The ready callback is attached before setRepository, because setRepository can report
        // data at once and onLoaded fires only once.
        if (DeviceUtils.isTablet(getContext()) && !adapter.isLoaded()) {
            adapter.setRefreshListener(new FavouritesAdapter.OnDataReadyListener() {
                @Override
                public void onDataReady() {
                    onMenuSelected();
                }
            });
        }
        adapter.setRepository(favouritesSource);
        adapter.setItemClickListener(itemClickListener);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        decoration = new HeaderItemDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        // Intercepting touches lets tapListener see taps on the headers.
        recyclerView.addOnItemTouchListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true only when the detector handles the event, which for tapListener means a single
     * tap on a header's edit button. That claims the touch from the rows.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        Logger.info(tag, "OnTouchEvent");
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
