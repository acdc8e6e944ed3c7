/*
 * getItemOffsets reserves space using the height from getHeaderView. onDrawOver walks the attached
 * rows in child order, works out where the sticky header and each group-start header go, and
 * passes them to drawHeader. drawHeader paints each header and records it with its bounds, and
 * findHeaderViewUnder reads those records. Its answer therefore reflects the last frame drawn.
 * headerViews is filled lazily and is never cleared here, so each id keeps its first-bound view
 * for as long as the decoration lives.
 */
package com.ixbeno.pocketguide.view.component.header;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the headers of a BaseAdapter over a vertical list. Room for a header is reserved above the
 * first row of each group. The header of the group at the top stays stuck to the top of the list
 * until the next group's header pushes it out.
 * Header views are not part of the view tree: one view per header id is built, bound and laid out
 * here, and only drawn. findHeaderViewUnder gives the header drawn at a touch point.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final BaseAdapter<?, ?> adapter;

    /**
     * One header view per header id, bound when it is built.
     */
    private final Map<Long, View> headerViews = new HashMap<>();

    /**
     * Headers drawn by the last onDrawOver, with their bounds in the RecyclerView.
     */
    private final List<View> drawnHeaders = new ArrayList<>();
    /**
     * Parallel to drawnHeaders: index i holds the bounds of header i, in drawing order.
     */
    private final List<Rect> drawnBounds = new ArrayList<>();

    public HeaderItemDecoration(BaseAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows with no adapter position, such as rows being removed, and rows past the current
        // count get no offset, because getHeaderId cannot be asked about them.
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Only the first row of a group makes room for its header.
        int top = hasHeader(position) ? getHeaderView(parent, position).getHeight() : 0;
        // Example: a 48 px header for position 0 gives a top offset of 48, which pushes that row
        // down and leaves the gap the header is drawn into.
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Cleared every frame, so a hit test only sees headers drawn in this pass.
        drawnHeaders.clear();
        drawnBounds.clear();

        final int childCount = parent.getChildCount();
        final int itemCount = adapter.getItemCount();
        // Set by the first row that has a valid position; only that row's header is treated as
        // sticky.
        boolean stickyDrawn = false;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= itemCount) {
                continue;
            }

            // The first visible row always shows its group's header (the sticky one); other rows
            // only when they start a group.
            boolean sticky = !stickyDrawn;
            if (!sticky && !hasHeader(position)) {
                continue;
            }
            stickyDrawn = true;

            View header = getHeaderView(parent, position);
            // The header sits just above its row, in the gap that getItemOffsets reserved. For the
            // sticky row, scrolled partly away, this can be above the list top.
            int top = getRowTop(child) - header.getHeight();

            if (sticky) {
                // Holds the sticky header at the top padding while its group fills the top.
                // Example: padding 0, row top -100 and header height 48 give -148, which is raised
                // to 0.
                top = Math.max(parent.getPaddingTop(), top);
                // The next group's header pushes this one up once they meet.
                long headerId = adapter.getHeaderId(position);
                // Scans the rows below for the first one that starts another group, since only
                // that header can meet the sticky one.
                for (int j = i + 1; j < childCount; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition == RecyclerView.NO_POSITION || nextPosition >= itemCount) {
                        continue;
                    }
                    if (hasHeader(nextPosition) && adapter.getHeaderId(nextPosition) != headerId) {
                        int nextHeaderTop = getRowTop(next) - getHeaderView(parent, nextPosition).getHeight();
                        // Example: sticky header 48 high at top 0, and the next header's top at
                        // 30. Since 30 < 48, top becomes 30 - 48 = -18 and the sticky header
                        // slides up ahead of the next one.
                        if (nextHeaderTop < top + header.getHeight()) {
                            top = nextHeaderTop - header.getHeight();
                        }
                        // Stops at the first new group whether it overlaps or not, because later
                        // groups lie further down the vertical list.
                        break;
                    }
                }
            }

            // Headers drawn later paint over earlier ones, so a pushed sticky header lies under
            // the header that pushes it.
            drawHeader(canvas, header, top);
        }
    }

    /**
     * Returns the header drawn at the given point of the RecyclerView, or null if no header is
     * drawn there. Later headers are checked first, as they are drawn on top.
     */
    public View findHeaderViewUnder(float x, float y) {
        // The bounds come from the last onDrawOver. Before any draw the lists are empty, so the
        // result is null.
        for (int i = drawnHeaders.size() - 1; i >= 0; i--) {
            Rect bounds = drawnBounds.get(i);
            if (x >= bounds.left && x < bounds.right && y >= bounds.top && y < bounds.bottom) {
                return drawnHeaders.get(i);
            }
        }
        return null;
    }

    private void drawHeader(Canvas canvas, View header, int top) {
        canvas.save();
        // The header is laid out with its left at the list padding and its top at 0. Translating
        // by left and the computed top places it, because draw paints at the view's own origin.
        canvas.translate(header.getLeft(), top);
        header.draw(canvas);
        canvas.restore();

        drawnHeaders.add(header);
        // The bounds use the top where the header was drawn, not its layout top of 0, so hit tests
        // follow a pinned or pushed header.
        drawnBounds.add(new Rect(header.getLeft(), top, header.getRight(), top + header.getHeight()));
    }

    /**
     * Top of the row including its top margin and any running item animation.
     */
    private int getRowTop(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Example: row top 120, top margin 8 and translation -20 give 92.
        return child.getTop() - params.topMargin + (int) child.getTranslationY();
    }

    /**
     * A row starts a group when it is the first one or its header id differs from the row before.
     */
    private boolean hasHeader(int position) {
        // Equal ids mean the same group, so a group's rows must be adjacent. If a group is split,
        // the same cached view is drawn again above the second run.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    /**
     * Builds and binds the header of that row's group on first use. The header spans the list
     * between its paddings and is laid out there, so positions inside it are list positions.
     */
    private View getHeaderView(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = headerViews.get(headerId);
        // bindHeaderView runs once per id, with the position of whichever row first asks. Later
        // changes to that group's data are not bound again here.
        if (header == null) {
            header = adapter.createHeaderView(parent);
            adapter.bindHeaderView(header, position);
            headerViews.put(headerId, header);
        }

        int left = parent.getPaddingLeft();
        int width = parent.getWidth() - left - parent.getPaddingRight();
        // Measures again only when the view requests layout or the list width has changed, for
        // example after a resize. Otherwise the layout from the last pass is reused each frame.
        if (header.isLayoutRequested() || header.getWidth() != width) {
            // max keeps the width from going negative when the paddings exceed the list width,
            // such as before the list has been laid out with width 0.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int heightSpec;
            // A fixed height in the layout params is used exactly. Wrap or match height is
            // measured unconstrained, so the header takes its content height.
            if (params != null && params.height >= 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            // Laid out at top 0, so drawHeader positions it with a translation alone.
            header.layout(left, 0, left + header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }
}
