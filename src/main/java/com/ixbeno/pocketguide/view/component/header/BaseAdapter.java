/*
 * Narrows BaseItemAdapter for HeaderItemDecoration. createView is final and hands viewType to
 * createItemView, so subclasses build their rows there. The header hooks give the decoration a
 * group id per position, and a way to build and fill a header. The decoration binds each header id
 * once, with the position of whichever row of that group it meets first, so a header must depend
 * only on its group.
 */
package com.ixbeno.pocketguide.view.component.header;

import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.view.base.BaseItemAdapter;

/**
 * Item adapter whose rows are grouped under headers. Rows with the same header id form one group
 * and must be next to each other; HeaderItemDecoration draws one header above each group and keeps
 * the current group's header stuck to the top of the list.
 */
public abstract class BaseAdapter<T, V extends View> extends BaseItemAdapter<T, V> {

    @Override
    protected final V createView(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    protected abstract V createItemView(ViewGroup parent, int viewType);

    /**
     * The group of the row at this position.
     */
    protected abstract long getHeaderId(int position);

    /**
     * Builds a header view; parent is the RecyclerView the headers are drawn on.
     */
    protected abstract View createHeaderView(ViewGroup parent);

    /**
     * Fills a header view created by createHeaderView for the group of the row at this position.
     */
    protected abstract void bindHeaderView(View view, int position);
}
