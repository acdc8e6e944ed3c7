/*
 * Sets per-item RecyclerView offsets so that neighbouring items are separated by spacing, split
 * half above and half below each item. Separate values can be given for the outer top, the outer
 * bottom and the sides.
 */
package com.ixbeno.pocketguide.view.dashboard.feed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * An override or sideSpacing of -1 or less means not set: top and bottom fall back to spacing,
     * and the sides are left unchanged.
     */
    private int spacing, topOverride, bottomOverride, sideSpacing;

    public SpacingItemDecoration(final int spacing,
                                 final int topOverride,
                                 final int bottomOverride,
                                 final int sideSpacing) {

        this.spacing = spacing;
        this.topOverride = topOverride;
        this.bottomOverride = bottomOverride;
        this.sideSpacing = sideSpacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                  final View view,
                  final RecyclerView parent,
                  final RecyclerView.State state) {

        // With spacing 16 and no overrides, the first item gets top 16 and bottom 8, and middle
        // items get 8 and 8, so each gap between items is 16. A one-item list only takes the first
        // branch, so bottomOverride is not applied. A view without an adapter position (-1) gets
        // the middle values.
        int pos = parent.getChildAdapterPosition(view);

        final RecyclerView.Adapter adapter = parent.getAdapter();

        if(pos == 0) {
            outRect.top = topOverride > -1 ? topOverride : spacing; // pad first item
            outRect.bottom = spacing / 2;
        }
        else if(adapter != null && pos == adapter.getItemCount() - 1) {
            outRect.top = spacing / 2;

            outRect.bottom = bottomOverride > -1 ? bottomOverride : spacing;
        }
        else {
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
        }


        if(sideSpacing > -1) {
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
        }

    }
}
