/*
 * Callback that passes on a clicked view and its GuideItem.
 */
package com.ixbeno.pocketguide.view.toolbox.datatypes;

import android.view.View;

import app.guide.items.GuideItem;

public interface OnItemClickListener {
    void onItemClick(View view, GuideItem item);
}
