/*
 * Base RecyclerView adapter that keeps items of type T in a list and shows each in a view of type
 * V. Subclasses only build views in createView. The final onCreateViewHolder wraps each view in a
 * BaseViewHolder.
 */
package com.ixbeno.pocketguide.view.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T, V extends View> extends RecyclerView.Adapter<BaseViewHolder<V>> {

    /**
     * Subclasses can replace this list, so getItemCount and getItem tolerate null.
     */
    protected List<T> items = new ArrayList<T>();

    public int getPosition(T item) {
        // Uses equals, so it returns the first matching index, or -1 when the item is absent.
        return items.indexOf(item);
    }

    protected abstract V createView(ViewGroup parent, int viewType);

    @Override
    public final BaseViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(createView(parent, viewType));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public boolean containsItem(T item) {
        return items.contains(item);
    }

    public T getItem(int position) {
        if (items == null)
            return null;
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }
}
