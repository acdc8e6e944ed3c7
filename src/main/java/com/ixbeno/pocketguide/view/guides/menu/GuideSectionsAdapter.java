/*
 * Feeds the top-level guide sections to a RecyclerView as ExpandableGuideMenuView rows and tracks
 * which positions are expanded. Items arrive from guideMenuSource through onMenusLoaded. Each bind
 * passes the row its expanded flag, plus any one-shot first-item click or search target. Expansion
 * callbacks from the rows update expandedPositions, collapse other open sections still on screen,
 * and scroll so the opened section sits near the top with its children visible. attachViews must
 * supply the list and its layout manager before rows expand or search results are selected,
 * because scrolling goes through them.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.container.ItemLoader;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GuideSectionsAdapter extends BaseItemAdapter<GuideMenu, ExpandableGuideMenuView> {

    Context context;

    ItemLoader<GuideMenu> guideMenuSource;

    /**
     * Weak references, so the adapter does not keep the list or its layout manager reachable on
     * its own.
     */
    private WeakReference<LinearLayoutManager> layoutManagerRef;

    private WeakReference<RecyclerView> recyclerViewRef;

    /**
     * True while onBindViewHolder runs. bind can toggle a view and fire onExpandStarted, and
     * collapseHiddenSections must leave other views alone then.
     */
    boolean binding;

    private GuidesMenuAdapter.OnChildClickListener childClickListener;
    protected boolean forceFirstItemClick;
    protected boolean hasPendingSearch;
    /**
     * Position whose next bind receives pendingChildId; -1 when there is none.
     */
    private int searchPosition = -1;
    private String pendingGuideId;
    private String pendingChildId;
    RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * A set backed by ConcurrentHashMap, so entries can be removed while collapseHiddenSections
     * iterates it.
     */
    private Set<Integer> expandedPositions;
    /**
     * 20dp in pixels: the gap kept above a row that is scrolled into view.
     */
    private int scrollOffset;

    // Collapses expanded sections that are still on screen and forgets the rest
    private void collapseHiddenSections () {
        if (binding) {
            return;
        }

        if (layoutManagerRef == null) {
            return;
        }

        LinearLayoutManager manager = layoutManagerRef.get();
        if (manager == null) {
            return;
        }

        int firstVisible = manager.findFirstVisibleItemPosition();
        int lastVisible  = manager.findLastVisibleItemPosition();

        Iterator<Integer> iterator = expandedPositions.iterator();

        while (iterator.hasNext()) {
            Integer expanded = iterator.next();

            // Example: with rows 3 to 8 on screen, an expanded 5 is collapsed, and its
            // toggleChildren fires onExpandStarted(false), which removes it from the set before
            // the row is rebound. An expanded 12 is simply dropped from the set, so it binds
            // collapsed later.
            if (firstVisible <= expanded && expanded <= lastVisible) {
                ExpandableGuideMenuView view = (ExpandableGuideMenuView) manager.findViewByPosition(expanded);
                view.toggleChildren(null);
                notifyItemChanged(expanded);
            }
            else {
                expandedPositions.remove (expanded);
            }
        }
    }

    /**
     * Linear search over the loaded items by id; -1 when no item matches.
     */
    private int indexOfGuideMenu(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the items wholesale and rebinds every row. A search that arrived before any items
     * is applied now, and searchPosition marks the row whose next bind gets the child.
     */
    private void onMenusLoaded(List list) {
        items = list;
        notifyDataSetChanged();

        if (hasPendingSearch) {
            hasPendingSearch = false;
            searchPosition = indexOfGuideMenu (pendingGuideId);
            scrollToPosition  (searchPosition);
        }
    }

    private void scrollToPosition (int pos) {
        LinearLayoutManager lm = layoutManagerRef.get();
        if (lm != null) {
            // Puts the row scrollOffset pixels below the top of the list.
            lm.scrollToPositionWithOffset(pos, scrollOffset);
        }
    }

    /**
     * Called by the subclass after context and guideMenuSource are set, because both are used
     * here.
     */
    void initSource() {
        expandedPositions = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
        scrollOffset = (int) DeviceUtils.dpToPx (context, 20.0F);
        // Every item list the source delivers goes through onMenusLoaded.
        guideMenuSource.observeItems(this::onMenusLoaded);
    }

    /**
     * With items loaded, scrolls to the guide and rebinds it so bind receives the child; an
     * unknown guide id stops here. With no items yet, both ids are kept for onMenusLoaded.
     */
    public void selectSearchResult(String guideId, String childId) {
        if (items.size() > 0) {
            pendingChildId = childId;
            searchPosition = indexOfGuideMenu(guideId);
            if (searchPosition < 0)
                return;

            scrollToPosition(searchPosition);
            // A row already on screen is not bound again by the scroll, so it is rebound here.
            notifyItemChanged(searchPosition);
            hasPendingSearch = false;
        }
        else {
            hasPendingSearch = true;
            pendingGuideId = guideId;
            pendingChildId = childId;
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder<ExpandableGuideMenuView> holder, int position) {
        binding = true;

        ExpandableGuideMenuView view = holder.getView();
        view.setOnChildClickListener(childClickListener);
        // The first-item click is handed to row 0 once, then cleared.
        if (forceFirstItemClick && (position == 0)) {
            view.setForceFirstItemClick (true);
            forceFirstItemClick = false;
        }

        // A search target goes to one bind only. searchPosition is reset so that a later rebind
        // does not repeat it.
        if (searchPosition == position) {
            view.setPendingChild(pendingChildId);
            searchPosition = -1;
        }

        view.bind(items.get(position),
                expandedPositions.contains(position) ,
                position);

        binding = false;
    }

    @Override
    protected ExpandableGuideMenuView createView(ViewGroup parent, int viewType) {
        ExpandableGuideMenuView view = ExpandableGuideMenuView_.create(context, new ExpandableGuideMenuView.OnExpandListener() {
            @Override
            public void onExpandStarted(View v, int position, boolean expanded, int expandResultHeight) {
                if (expanded) {
                    collapseHiddenSections ();
                    // Added after collapseHiddenSections runs, so the loop there does not collapse
                    // the section being opened.
                    expandedPositions.add(position);
                    scrollToPosition(position);
                }
                else {
                    expandedPositions.remove(position);
                }
            }

            @Override
            public void onExpandFinished(View v, int position, boolean expanded, int expandResultHeight) {
                if (expanded) {
                    // With 0 extra space, the list scrolls only if the expanded row's bottom lies
                    // past the list's bottom edge.
                    revealView (v, 0);
                }
            }

            @Override
            public void onChildScrolled(View v, int position, int childPosition) {

            }
        });

        // One pool, made when the first row is created, is shared by the nested lists of all rows
        // created after that.
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }

        view.setChildrenRecycledViewPool(recycledViewPool);
        return view;
    }

    public void attachViews(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        layoutManagerRef = new WeakReference<>(layoutManager);
        recyclerViewRef = new WeakReference<> (recyclerView);
    }

    public void setChildClickListener(GuidesMenuAdapter.OnChildClickListener listener) {
        childClickListener = listener;
    }

    // Scrolls the list so that at least moreSpace pixels are visible below the view
    void revealView (View view, int moreSpace) {
        if (view == null) {
            return;
        }

        if ((recyclerViewRef == null) || (recyclerViewRef.get() == null)) {
            return;
        }

        if ((layoutManagerRef == null) || (layoutManagerRef.get() == null)) {
            return;
        }

        RecyclerView recyclerView = recyclerViewRef.get();

        int headerHeight = view.getMeasuredHeight();
        int currentViewPort = recyclerView.getHeight();

        int topOffset = view.getTop();
        // Example: a list 1000px high with a row top of 700 and a row height of 400 gives
        // extraSpace -100; with moreSpace 0, the list scrolls by 100.
        int extraSpace = currentViewPort - headerHeight - topOffset;

        if (extraSpace < moreSpace) {
            recyclerViewRef.get().smoothScrollBy(0, moreSpace - extraSpace);
        }
    }
}
