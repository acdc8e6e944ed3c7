/*
 * Adds a fixed pixel gap below every item of a RecyclerView and, when enabled, the same gap above
 * the item at position 0 only.
 */
package com.ixbeno.pocketguide.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private boolean topSpacingEnabled = false;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(int spacing, boolean addTop) {
        this(spacing);
        topSpacingEnabled = addTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top spacing only above the first item, when enabled
        if (topSpacingEnabled && parent.getLayoutManager().getPosition(view) == 0) {
            outRect.top = spacing;
        }

        // Set for every item, including the last, so neighbours are separated by exactly one
        // spacing and the list also ends with one.
        outRect.bottom = spacing;
    }

}
