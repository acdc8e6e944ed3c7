package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter that remembers one selected item and shows it at the top of the list.
 */
public class SelectableListAdapter<T> extends ArrayAdapter<T> {
    public T selectedItem;
    public List<T> items;

    public SelectableListAdapter(Context context, int layoutResourceId, List<T> items) {
        super(context, layoutResourceId, items);
        this.items = items;
    }

    public boolean hasEmptyFirstItem() {
        return selectedItem != null;
    }

    public void setSelectedItem(T selectedItem) {
        // A previous selection is taken off the top first, so only the latest one is shown.
        if (this.selectedItem != null) {
            items.remove(0);
        }
        this.selectedItem = selectedItem;
        // Writes into the caller's list, which the adapter also displays, so an unmodifiable list
        // throws.
        items.add(0, selectedItem);
        notifyDataSetChanged();
    }
}
