/*
 * Shows favourite items as clickable text rows and reports when the list changes. The constructor
 * takes items from an ItemSource: a plain source is read once, while an ItemLoader is observed.
 * Each later delivery from a loader replaces the list, tells the optional DataChangeListener
 * whether it is empty and refreshes the view. enable and disable toggle every row's enabled state
 * by rebinding all rows, and clicks are forwarded to an ItemClickListener with the item at the
 * row's current position.
 */
package com.ixbeno.pocketguide.view.dashboard.favourites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;

import app.container.ItemLoader;
import app.container.ItemSource;
import app.favourites.FavouriteItem;

import java.util.List;

public class FavouriteAdapter extends BaseItemAdapter<FavouriteItem, View> {
    private boolean enabled = true;
    private ItemSource<FavouriteItem> dataSource;
    public FavouriteAdapter(Context context, ItemSource<FavouriteItem> dataSource) {
        this(context, dataSource, null);
    }
    public FavouriteAdapter(Context context, ItemSource<FavouriteItem> dataSource, DataChangeListener changeListener) {
        this.dataSource = dataSource;
        if (dataSource instanceof ItemLoader) {
            // observeItems both registers the callback for later deliveries and returns what is
            // already available. The returned list is used only when it is non-empty, so a null or
            // empty first result leaves items unset here, and the listener is not told until a
            // delivery arrives.
            List<FavouriteItem> itemList = ((ItemLoader<FavouriteItem>) dataSource).observeItems(loaded -> onDataLoaded(changeListener, loaded));
            if (itemList != null && !itemList.isEmpty()) {
                items = itemList;
                if (changeListener != null) {
                    changeListener.onDataChanged(this, items.isEmpty());
                }
                notifyDataSetChanged();
            }
        } else {
            // A non-loader source is read once and never refreshed by this adapter.
            items = dataSource.getItems();
            if (changeListener != null) {
                changeListener.onDataChanged(this, items.isEmpty());
            }
        }
    }

    /**
     * Each delivery replaces the list rather than merging into it, and the listener runs before
     * the view refresh.
     */
    private void onDataLoaded(DataChangeListener changeListener, List<FavouriteItem> loaded) {
        items = loaded;
        if (changeListener != null) {
            changeListener.onDataChanged(this, items.isEmpty());
        }
        notifyDataSetChanged();
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dashboard_favourite_item, parent, false);
    }

    public void disable() {
        enabled = false;
        notifyDataSetChanged();
    }

    public void enable() {
        enabled = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<View> holder, int position) {
        TextView view = (TextView) holder.getView();
        // The listener is reset on every bind, so a recycled view always refers to its current
        // holder.
        view.setOnClickListener(v -> onItemClicked(holder, v));
        view.setEnabled(enabled);
        view.setText(items.get(position).getDisplayName());
    }

    private void onItemClicked(BaseViewHolder<View> holder, View v) {
        if (itemClickListener != null) {
            // The position is read from the holder at click time rather than captured at bind, so
            // it names the item the row shows now.
            itemClickListener.onItemClick(v, items.get(holder.getAdapterPosition()));
        }
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, FavouriteItem item);
    }

    public interface DataChangeListener {
        void onDataChanged(FavouriteAdapter adapter, boolean isEmpty);
    }
}
