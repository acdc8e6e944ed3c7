/*
 * Draws a divider drawable beneath RecyclerView rows and reserves room for it below each row. The
 * drawable comes either from the theme's list divider attribute or from a given resource, and
 * setInset narrows the divider from both sides.
 */
package com.ixbeno.pocketguide.view.dashboard.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

/**
 * RecyclerView item decoration that draws a divider below every item except the last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Its intrinsic height sets both the reserved gap in getItemOffsets and the height of the
     * strip drawn in onDrawOver.
     */
    private Drawable divider;
    /**
     * Extra horizontal indent in pixels at both ends; 0 until setInset is called.
     */
    int inset;

    /**
     * The theme's list divider will be used
     */
    public DividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Custom divider will be used
     */
    public DividerItemDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The edges use twice the parent's padding plus the inset. With 16 px padding on each
        // side, inset 8 and width 400, the divider spans 40 to 360.
        int left = parent.getPaddingLeft() * 2 + this.inset;
        int right = parent.getWidth() - parent.getPaddingRight() * 2 - inset;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // The last adapter position gets no divider, although getItemOffsets still reserves
            // space under it.
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1)
                continue;

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip starts just below the child's bottom margin, inside the space that
            // getItemOffsets added.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    public void setInset(int inset) {
        this.inset = inset;
    }
}
