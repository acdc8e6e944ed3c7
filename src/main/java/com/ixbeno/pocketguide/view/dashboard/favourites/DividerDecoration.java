/*
 * Draws divider lines between RecyclerView children and reserves space for them. The constructor
 * reads the divider color and thickness from resources once. setOrientation picks one of three
 * modes, and getItemOffsets and onDraw both branch on it: mode 1 reserves space and draws lines
 * below rows, mode 0 does so to the right of children, and mode 2 does both. setPadding insets
 * each line from the parent's edges and returns the decoration so it can be chained after
 * construction.
 */
package com.ixbeno.pocketguide.view.dashboard.favourites;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels, used both as the reserved gap and as the paint's stroke width.
     */
    private int dividerSize;
    Paint paint;
    private int orientation;
    /**
     * Inset in pixels applied at both ends of every line; it stays 10 until setPadding changes it.
     */
    private int padding = 10;

    public DividerDecoration(Context context, int orientation) {
        // Validation runs first, so an unknown mode throws IllegalArgumentException before the
        // paint is built.
        setOrientation(orientation);
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.divider));
        dividerSize = context.getResources().getDimensionPixelSize(R.dimen.divider_size);
        paint.setStrokeWidth(dividerSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Mode 1 reserves dividerSize below the child, mode 0 reserves it to the child's right,
        // and mode 2 reserves both, e.g. size 2 in mode 2 gives rect (0, 0, 2, 2).
        if (orientation == HORIZONTAL) {
            rect.set(0, 0, 0, dividerSize);
        } else if (orientation == VERTICAL) {
            rect.set(0, 0, dividerSize, 0);
        } else {
            rect.set(0, 0, dividerSize, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            drawHorizontal(canvas, parent);
        } else if (orientation == VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
            drawVertical(canvas, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop() + padding;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - padding;

        final int childCount = parent.getChildCount();
        // Steps two children at a time, so lines follow attached children 0, 2, 4 and so on; each
        // line spans the parent's padded height, inset by padding at top and bottom.
        for (int i = 0; i < childCount; i += 2) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int rightMargin = child.getRight() + params.rightMargin;
            // The line fills the gap reserved right of the child's edge plus its margin, e.g.
            // right 300, margin 0, size 2 gives x = 300 to 302.
            final int left = rightMargin;
            final int right = left + dividerSize;
            c.drawLine(left, top, right, bottom, paint);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // With no children there is no row height to space lines by.
        if (parent.getChildCount() == 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final View child = parent.getChildAt(0);

        // Rows are spaced by the first child's height, so a child with zero height gives nothing
        // to space by and nothing is drawn.
        if (child.getHeight() == 0) {
            return;
        }

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int bottomMargin = child.getBottom() + params.bottomMargin;
        // The first line sits one dividerSize below the first child's bottom margin, e.g. bottom
        // 100, margin 0 and size 2 give top 102 and bottom 104.
        int top = bottomMargin + dividerSize;
        final int maxBottom = parent.getHeight() - parent.getPaddingBottom();
        int bottom = top + dividerSize;

        // Lines repeat down to the parent's padded bottom, all spaced by the first child's height
        // and margins, so they line up with rows only when every row shares that height.
        while (bottom < maxBottom) {
            // every row is inset by the padding at both ends
            left = parent.getPaddingLeft() + padding;
            right = parent.getWidth() - parent.getPaddingRight() - padding;
            c.drawLine(left, top, right, bottom, paint);
            // Advance one row: e.g. child height 100, margins 0 and dividerSize 2 gives top +=
            // 102.
            top = top + params.topMargin + child.getHeight() + params.bottomMargin + dividerSize;
            bottom = top + dividerSize;
        }
    }

    /**
     * Returns this so the call can be chained; the new value is used at the next draw.
     */
    public DividerDecoration setPadding(int pixelPadding) {
        padding = pixelPadding;
        return this;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL && orientation != GRID) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Mode values accepted by setOrientation.
     */
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 0;
    private static final int GRID = 2;
}
