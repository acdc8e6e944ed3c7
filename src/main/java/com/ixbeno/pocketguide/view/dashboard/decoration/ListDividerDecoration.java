/*
 * Has no behaviour of its own: the constructor passes the context and drawable resource id
 * straight to DividerItemDecoration, which does all the drawing.
 */
package com.ixbeno.pocketguide.view.dashboard.decoration;

import android.content.Context;

import com.ixbeno.pocketguide.view.dashboard.feed.DividerItemDecoration;

/**
 * The list divider under the name the toolbox list uses: a DividerItemDecoration drawing the
 * given drawable below every item except the last one.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context, int resId) {
        super(context, resId);
    }
}
