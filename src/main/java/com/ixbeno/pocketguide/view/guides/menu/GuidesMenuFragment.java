/*
 * Hosts the list of guide sections and turns child taps into opened sections. On tablets, a
 * request to show the first item or to select a search hit goes to the adapter. If the adapter
 * does not exist yet, the request is held in fields until applyPendingState replays it.
 * loadContent attaches a new layout manager and the adapter to the list, then gives the adapter
 * the list references and the child click listener. The presenter is handed this fragment's Realm
 * before it is stored as the Realm controller.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.base.BaseRealmFragment;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.VisibilityListener;

import app.container.RealmLoader;
import app.guide.items.MenuLoader;

public class GuidesMenuFragment extends BaseRealmFragment {

    RecyclerView recyclerView;

    GuideSectionsAdapter adapter;

    MenuLoader presenter;

    /**
     * Set when onMenuSelected runs before the adapter exists.
     */
    private boolean pendingShowFirstItem;

    private boolean hasPendingSearch;
    private String pendingGuideId;
    private String pendingChildId;

    @Override
    public void onResume() {
        super.onResume();
        setToolbarMode(BaseFragment.ToolbarMode.MENU_SEARCH);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        String name = tracker.getScreenName("guides");
        tracker.logScreen(getActivity(), name);
    }

    @Override
    public void onMenuSelected() {
        super.onMenuSelected();
        // Phones stop here, because the first-item click is used on tablets only.
        if (!DeviceUtils.isTablet (getContext())) {
            return;
        }

        // Remember the request until the adapter exists
        if (adapter != null) {
            adapter.forceFirstItemClick = true;
            pendingShowFirstItem = false;
        }
        else {
            pendingShowFirstItem = true;
        }
    }


    @Override
    public void selectGuideItem(String guideId, String childId) {
        super.selectGuideItem(guideId, childId);

        if (!DeviceUtils.isTablet(getContext())) {
            return;
        }

        if (adapter != null) {
            // The adapter itself holds the request if its items are not loaded yet.
            adapter.selectSearchResult(guideId, childId);
            hasPendingSearch = false;

            pendingGuideId = null;
            pendingChildId = null;
        }
        else {
            hasPendingSearch = true;
            pendingGuideId = guideId;
            pendingChildId = childId;
        }
    }


    @Override
    public void loadContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Must follow setAdapter so the adapter can scroll and collapse rows through these
        // references.
        adapter.attachViews(layoutManager, recyclerView);
        adapter.setChildClickListener(childClickListener);
    }

    /**
     * Opens the section of the tapped child; without a fragmentHost it only logs an error.
     */
    GuidesMenuAdapter.OnChildClickListener childClickListener = new GuidesMenuAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(View v, int position, GuideMenu item) {
            Logger.info(tag, "OnChildClick");
            if (fragmentHost != null) {
                Section section = item.getSection();


                // In tablet portrait, getActivity() is told visibility changed to true before the
                // section opens, but only when it implements VisibilityListener.
                if (DeviceUtils.isTablet (getContext())
                        && DeviceUtils.isPortrait (getContext())) {
                    if (getActivity() instanceof VisibilityListener) {
                        ((VisibilityListener) getActivity()).onVisibilityChanged(true);
                    }
                }

                openSection(section, true, false);
            }
            else {
                Logger.error(tag, GuidesMenuFragment.class.getSimpleName() + " don't have BaseFragmentActivity as parent");
            }


        }
    };

    @Override
    public RealmLoader getRealmController() {
        return presenter;
    }

    // Replays requests that arrived before the adapter was created
    public void applyPendingState() {
        // Each replay calls the public method again. That call now finds the adapter, passes the
        // request on and clears the pending flag.
        if (pendingShowFirstItem) {
            onMenuSelected();
        }
        if (hasPendingSearch) {
            selectGuideItem(pendingGuideId, pendingChildId);
        }

    }

    void setPresenter(MenuLoader presenter) {
        // Opens the fragment's Realm first, because the realm field is passed to the presenter on
        // the next line.
        openRealm();
        presenter.setRealm(realm);
        this.presenter = presenter;
    }
}
