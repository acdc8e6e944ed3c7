/*
 * Shows one guide section as a header row (number, title and child count) above a nested list of
 * its child entries, which slides open or shut when toggled. bind fills the header and the child
 * adapter, and sets the list's visibility from the caller's expanded flag. toggleChildren animates
 * the list and reports the start and the end to the OnExpandListener, using the section index
 * saved by bind. Two one-shot requests set before bind change what bind does. A forced first-item
 * click toggles the list and reports child 0 as clicked. A pending child id expands the section if
 * needed and scrolls the nested list to that child, either at once or when the expand animation
 * ends.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.view.dashboard.favourites.DividerDecoration;
import com.ixbeno.pocketguide.view.sidemenu.EmptyAnimationListener;
import com.ixbeno.pocketguide.view.sidemenu.ViewSlideAnimator;

import io.realm.RealmList;

public class ExpandableGuideMenuView extends LinearLayout {

    TextView sectionNumberText;

    TextView sectionTitleText;

    TextView sectionCountText;

    RecyclerView childrenList;

    /**
     * Adapter position from the last bind. Every OnExpandListener callback passes it, including
     * those fired later when an animation ends.
     */
    private int sectionIndex;

    RelativeLayout mainContainer;

    GuidesMenuAdapter adapter;

    private GuidesMenuAdapter.OnChildClickListener childClickListener;

    /**
     * One-shot flag: the next bind reads it and resets it.
     */
    private boolean forceFirstItemClick;
    private OnExpandListener expandListener;
    /**
     * Stays true until a bind finds pendingChildId among its children.
     */
    private boolean hasPendingChild;
    private String pendingChildId;
    /**
     * Index in the child list to scroll to once the list is expanded. -1 means no scroll is
     * waiting; the value is reset to -1 after the scroll.
     */
    private int pendingScrollPosition = -1;

    /**
     * expandResultHeight is the children list's target height when expanding, and 0 when
     * collapsing.
     */
    public interface OnExpandListener {
        void onExpandStarted(View v, int position, boolean expanded, int expandResultHeight);
        void onExpandFinished(View v, int position, boolean expanded, int expandResultHeight);
        void onChildScrolled(View v, int position, int childPosition);
    }

    public ExpandableGuideMenuView(Context context, OnExpandListener listener) {
        super(context);
        expandListener = listener;
    }

    // Tall enough for at most four children; the rest scroll
    private int getTargetHeightForChildrenList() {
        // Example: with a 48px child height, 2 children give 96px, while 10 children stay at
        // 192px. Needs adapter to be set.
        int targetHeight = getResources().getDimensionPixelSize(R.dimen.guide_menu_child_height) * 4;
        if (adapter.getItemCount() < 4) {
            targetHeight = getResources().getDimensionPixelSize(R.dimen.guide_menu_child_height) * adapter.getItemCount();
        }
        return targetHeight;
    }

    /**
     * Forces full width and content height whether or not a parent already supplied layout params.
     */
    void setupLayoutParams() {
        setOrientation(VERTICAL);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        setLayoutParams(params);
    }

    /**
     * Must run after childrenList and adapter are assigned. It attaches the shared child adapter
     * with a vertical layout and dividers.
     */
    void setupChildrenList() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        childrenList.setLayoutManager(lm);
        childrenList.setAdapter(adapter);
        childrenList.setNestedScrollingEnabled(true);

        DividerDecoration decoration = new DividerDecoration(getContext(), VERTICAL);
        decoration.setPadding(0);
        childrenList.addItemDecoration(decoration);

        // Keeps the parent list from stealing touches meant for the nested list
        childrenList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only the ancestors are told not to intercept; returning false lets the nested
                // list handle the event itself.
                requestDisallowInterceptTouchEvent(true);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        });

    }

    /**
     * Records the child id that the next bind should find and reveal in this section's list.
     */
    public void setPendingChild(String pendingChildId) {
        this.hasPendingChild = true;
        this.pendingChildId = pendingChildId;
    }

    public void bind(GuideMenu menu, boolean expanded, int position) {
        sectionIndex = position;
        sectionNumberText.setText(menu.getSectionNumber()  + "");
        sectionTitleText.setText(menu.getTitle());
        // The child count both picks the plural form and fills its format argument.
        sectionCountText.setText(getResources().getQuantityString(R.plurals.sections, menu.getChildItems().size(), menu.getChildItems().size()));
        adapter.setGuideMenus(menu.getChildItems());
        adapter.setChildClickListener(childClickListener);

        if (expanded) {
            childrenList.setVisibility(VISIBLE);
            // Setting the height directly shows the expanded state on rebind without running an
            // animation.
            childrenList.getLayoutParams().height = getTargetHeightForChildrenList();
        }
        else {
            childrenList.setVisibility(GONE);
        }

        // toggleChildren flips the list from whatever state the step above just set. Child 0 is
        // then reported as clicked with a null view, which needs at least one child and a child
        // click listener.
        if (forceFirstItemClick) {
            forceFirstItemClick = false;
            toggleChildren(null);
             childClickListener.onChildClick(null, 0, menu.getChildItems().get(0));
        }

        if (hasPendingChild) {
            // A -1 result (id not among this section's children) returns early and leaves the
            // request pending for a later bind.
            pendingScrollPosition = indexOfGuideMenu(menu.getChildItems(), pendingChildId);
            if (pendingScrollPosition < 0) {
                return;
            }

            // pendingScrollPosition is used after the expand animation ends, or at once when the
            // list is already expanded.
            if (expanded) {
                ((LinearLayoutManager) childrenList.getLayoutManager()).scrollToPositionWithOffset(pendingScrollPosition, 0);
                pendingScrollPosition = -1;
            } else {
                toggleChildren(null);
            }
            hasPendingChild = false;
            pendingChildId = null;
        }
    }

    /**
     * Linear search by id that returns -1 when no child matches, so callers test for a negative
     * result.
     */
    private int indexOfGuideMenu(RealmList<GuideMenu> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Decides by current visibility: GONE expands, VISIBLE collapses, and any other state does
     * nothing. sender is not read.
     */
    public void toggleChildren(final View sender) {
        if (childrenList.getVisibility() == GONE) {
            final int height = getTargetHeightForChildrenList();
            if (expandListener != null) {
                expandListener.onExpandStarted(this, sectionIndex, true, height);
            }

            ViewSlideAnimator.animateToHeight(childrenList, height, new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(View v) {
                    if (expandListener != null) {
                        expandListener.onExpandFinished(ExpandableGuideMenuView.this, sectionIndex,true, height);
                    }

                    // Scrolls only after the list has reached its height, then clears the request
                    // so it runs once.
                    if (pendingScrollPosition >= 0) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)childrenList.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(pendingScrollPosition, 0);
                        pendingScrollPosition = -1;
                    }
                }
            });

            // Returning here keeps the collapse branch from also running in the same call.
            return;
        }

        if (childrenList.getVisibility() == VISIBLE) {
            ViewSlideAnimator.collapseAnimated(childrenList, new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(View v) {
                    if (expandListener != null) {
                        expandListener.onExpandFinished(ExpandableGuideMenuView.this, sectionIndex,false, 0);
                    }
                }
            });

            // On collapse, the start callback comes after the animation is started, which is the
            // reverse of the expand path.
            if (expandListener != null) {
                expandListener.onExpandStarted(this, sectionIndex, false, 0);
            }

        }

    }

    /**
     * Lets several sections' nested lists reuse one pool of child views.
     */
    public void setChildrenRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        childrenList.setRecycledViewPool(pool);
    }

    public void setForceFirstItemClick(boolean forceFirstItemClick) {
        this.forceFirstItemClick = forceFirstItemClick;
    }

    public void setOnChildClickListener(GuidesMenuAdapter.OnChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * Replaces the listener given to the constructor.
     */
    public void setOnExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }
}
