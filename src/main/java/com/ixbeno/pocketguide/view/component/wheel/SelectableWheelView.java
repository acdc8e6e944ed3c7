/*
 * setItems builds the item views into one vertical container, and onMeasure pads that container so
 * the end items can reach the middle. onLayout and onScrollChanged both call updateSelection,
 * which swaps the selected and unselected state on the views and keeps selectedIndex. Lifting the
 * finger starts the scrollStopCheck poll; once the poll sees no movement, scrollToSelected
 * smooth-scrolls the selected item into the middle. That scroll calls onScrollChanged again.
 * dispatchDraw draws the dividers around the middle band on every frame.
 */
package com.ixbeno.pocketguide.view.component.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of item views. The item in the middle of the wheel, between the two divider
 * lines, is the selected one; when scrolling stops, the nearest item is scrolled into the middle.
 * Subclasses build the item views, mark them selected or unselected, and give the divider paint.
 */
public abstract class SelectableWheelView<T, V extends View> extends ScrollView {

    /**
     * Milliseconds between two looks at the scroll position while waiting for scrolling to stop.
     */
    private static final int SCROLL_STOP_CHECK_DELAY = 50;

    /**
     * The ScrollView's only child; it holds the item views in itemViews order.
     */
    private final LinearLayout itemContainer;
    private final List<V> itemViews = new ArrayList<>();
    /**
     * -1 means nothing is selected yet, as with no items or right after setItems.
     */
    private int selectedIndex = -1;
    /**
     * Created by createDividerPaint on the first draw that has items, then reused.
     */
    private Paint dividerPaint;
    private int selectedLineWidthOffset;
    /**
     * Scroll position at the last look; the poll compares the current position against it.
     */
    private int lastScrollY;

    /**
     * Runs until two looks in a row find the same scroll position, then snaps the selected item
     * into the middle.
     */
    private final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            // Still moving, as during a fling after lift: record the position and look again 50 ms
            // later.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, SCROLL_STOP_CHECK_DELAY);
            } else {
                // The poll ends here and is not posted again. The snap's own scroll only updates
                // the selection through onScrollChanged.
                scrollToSelected();
            }
        }
    };

    public SelectableWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // Matches the wheel's width and wraps its height, so the container is as tall as its items
        // plus the padding set in onMeasure.
        addView(itemContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract Paint createDividerPaint();

    public abstract V createItemView(T item);

    public abstract void setViewSelected(V view);

    public abstract void setViewUnselected(V view);

    /**
     * Replaces the shown items with one view per item. The first item starts selected.
     */
    public void setItems(List<T> items) {
        // Drops a pending snap that would otherwise act on views about to be removed.
        removeCallbacks(scrollStopCheck);
        itemContainer.removeAllViews();
        itemViews.clear();
        // Resetting the index keeps updateSelection from unselecting a new view at the old index.
        // The next layout picks the item nearest the middle.
        selectedIndex = -1;

        if (items != null) {
            for (T item : items) {
                V view = createItemView(item);
                // Every view starts unselected; updateSelection marks one of them selected.
                setViewUnselected(view);
                itemViews.add(view);
                itemContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // With the padding from onMeasure, scroll 0 puts the first item in the middle, which is
        // why it becomes the selected one.
        scrollTo(0, 0);
        requestLayout();
    }

    /**
     * Extra width, in pixels, by which the divider lines of the selected item reach past the
     * wheel's padding on both sides.
     */
    public void setSelectedLineWidthOffset(int offset) {
        selectedLineWidthOffset = offset;
        invalidate();
    }

    /**
     * The first and the last item can only reach the middle with room above and below the list,
     * so the container gets half the wheel height less half that item as top and bottom padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (itemViews.isEmpty()) {
            return;
        }
        int height = getMeasuredHeight();
        // Example: wheel height 300 and first item height 60 give (300 - 60) / 2 = 120 px. At
        // scroll 0 that item's centre is at 120 + 30 = 150, the middle.
        int top = Math.max(0, (height - itemViews.get(0).getMeasuredHeight()) / 2);
        int bottom = Math.max(0, (height - itemViews.get(itemViews.size() - 1).getMeasuredHeight()) / 2);
        // New padding changes the content height, so the ScrollView is measured again. When the
        // padding is unchanged, the second pass is skipped.
        if (itemContainer.getPaddingTop() != top || itemContainer.getPaddingBottom() != bottom) {
            itemContainer.setPadding(0, top, 0, bottom);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Item positions exist only after layout, so the selection is updated here as well as on
        // scroll.
        updateSelection();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSelection();
    }

    /**
     * Keeps an enclosing scroll view from taking the drag, and waits for the scrolling to stop
     * after the finger is lifted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending snap so it cannot fight the drag.
                removeCallbacks(scrollStopCheck);
                if (getParent() != null) {
                    // Requested on each down, because the parent resets this flag when a gesture
                    // ends.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Starting value for the poll. If the wheel is still flinging, the first look sees
                // a new position and polling goes on.
                lastScrollY = getScrollY();
                postDelayed(scrollStopCheck, SCROLL_STOP_CHECK_DELAY);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollStopCheck);
        super.onDetachedFromWindow();
    }

    /**
     * Draws the two divider lines around the middle band, over the items. The band is as high as
     * the selected item.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemViews.isEmpty()) {
            return;
        }
        if (dividerPaint == null) {
            dividerPaint = createDividerPaint();
        }
        // Before the first selection, the first item's height sizes the band.
        View selected = itemViews.get(selectedIndex >= 0 ? selectedIndex : 0);
        // The canvas scrolls with the content, so the scroll position is added to stay in place.
        int middle = getScrollY() + getHeight() / 2;
        float top = middle - selected.getHeight() / 2f;
        float bottom = middle + selected.getHeight() / 2f;
        // Example: padding 16 with offset 10 gives left 6, and offset 20 gives -4, which is raised
        // to 0. right is capped at the view width the same way.
        float left = Math.max(0, getPaddingLeft() - selectedLineWidthOffset);
        float right = Math.min(getWidth(), getWidth() - getPaddingRight() + selectedLineWidthOffset);
        canvas.drawLine(left, top, right, top, dividerPaint);
        canvas.drawLine(left, bottom, right, bottom, dividerPaint);
    }

    /**
     * Selects the item whose centre is nearest to the middle of the wheel, and unselects the one
     * selected before.
     */
    private void updateSelection() {
        if (itemViews.isEmpty()) {
            return;
        }
        // The middle in content coordinates, the same frame as getItemCentre.
        int middle = getScrollY() + getHeight() / 2;
        int nearest = 0;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < itemViews.size(); i++) {
            // On a tie the earlier item wins, since only a strictly smaller distance replaces it.
            int distance = Math.abs(getItemCentre(itemViews.get(i)) - middle);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        if (nearest != selectedIndex) {
            if (selectedIndex >= 0 && selectedIndex < itemViews.size()) {
                setViewUnselected(itemViews.get(selectedIndex));
            }
            selectedIndex = nearest;
            setViewSelected(itemViews.get(nearest));
            // Redraws so the dividers follow the height of the newly selected item.
            invalidate();
        }
    }

    private void scrollToSelected() {
        if (selectedIndex < 0 || selectedIndex >= itemViews.size()) {
            return;
        }
        // The scroll that puts the item's centre at the middle. Example: centre 450 in a wheel 300
        // high gives a target of 300.
        int target = getItemCentre(itemViews.get(selectedIndex)) - getHeight() / 2;
        if (target != getScrollY()) {
            smoothScrollTo(0, target);
        }
    }

    private int getItemCentre(View item) {
        // item.getTop is relative to the container and already includes its top padding. Adding
        // the container's own top gives content coordinates.
        return itemContainer.getTop() + item.getTop() + item.getHeight() / 2;
    }
}
