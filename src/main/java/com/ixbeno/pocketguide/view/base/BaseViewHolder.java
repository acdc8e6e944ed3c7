/*
 * Holds one item view and keeps it typed as V, so adapters read it back without casting.
 */
package com.ixbeno.pocketguide.view.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<V extends View> extends RecyclerView.ViewHolder {
    private V view;

    public BaseViewHolder(V v) {
        super(v);
        view = v;
    }

    public V getView() {
        return view;
    }
}
