/*
 * Feeds favourite items to a sectioned RecyclerView, using each item's source code as its header
 * id. The item list comes from the FavouritesLoader passed to setRepository, which keeps it
 * current through a change listener that swaps the list and refreshes the view. A per-section
 * flag, flipped by toggleExpanded, decides whether that section's rows are bound in remove mode.
 * Header views are FavouriteHeaderView_ and item views are FavouriteItemView_, both built through
 * their create methods.
 */
package com.ixbeno.pocketguide.view.favourites;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.container.ItemLoader;
import app.favourites.FavouriteItem;
import app.favourites.FavouritesLoader;

import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;
import com.ixbeno.pocketguide.view.component.header.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavouritesAdapter extends BaseAdapter<FavouriteItem, View> {
    private static final String TAG = FavouritesAdapter.class.getCanonicalName();
    FavouritesLoader repository;
    /**
     * Maps a section code to its remove-mode flag; a section absent from the map counts as false.
     */
    Map<Integer, Boolean> expandedMap = new HashMap<>();
    private boolean loaded;
    private OnDataReadyListener refreshListener;
    private OnFavouriteItemClickListener itemClickListener;

    /**
     * Fires the ready callback at most once, the first time a non-null list is present.
     */
    private void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (refreshListener != null) {
                refreshListener.onDataReady();
            }
        }
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return FavouriteItemView_.create(parent.getContext());
    }

    @Override
    protected long getHeaderId(int position) {
        // The source code doubles as the section key for both the headers and expandedMap.
        return items.get(position).getSource().getCode();
    }

    @Override
    protected void bindHeaderView(View view, int position) {
        if (view instanceof FavouriteHeaderView) {
            ((FavouriteHeaderView) view).bind(items.get(position).getSource());
        }
    }

    @Override
    protected View createHeaderView(ViewGroup parent) {
        RelativeLayout headerContainer = FavouriteHeaderView_.create(parent.getContext());
        // The parent is cast to RecyclerView so the header can borrow its layout manager's default
        // layout params.
        headerContainer.setLayoutParams(((RecyclerView) parent).getLayoutManager().generateDefaultLayoutParams());
        return headerContainer;
    }

    /**
     * Returns the first item, in list order, whose isFavourite flag is set. Returns null for an
     * empty list or when no item has the flag set.
     */
    public FavouriteItem getSelectedItem() {
        for (FavouriteItem item: items) {
            if (item.isFavourite())
                return item;
        }
        return null;
    }

    public void toggleExpanded(int id) {
        // An unseen id starts as false, so the first toggle turns remove mode on. For example, id
        // 3 goes from false to true, and a second toggle sets it back to false.
        boolean state = expandedMap.containsKey(id)
                    ? expandedMap.get(id)
                    : false;
        expandedMap.put(id, !state);
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<View> holder, final int position) {
        // Remove mode is looked up by the row's section code, so every row in an expanded section
        // shows the remove button. The listener is set again on each bind because views are reused
        // across positions.
        if (holder.getView() != null && holder.getView() instanceof FavouriteItemView) {
            ((FavouriteItemView) holder.getView()).bind(items.get(position),
                    expandedMap.containsKey((int) getHeaderId(position))
                            ? expandedMap.get((int) getHeaderId(position))
                            : false);
            ((FavouriteItemView) holder.getView()).setOnFavouriteItemListClick(itemClickListener);
        } else {
            Logger.error(TAG, "not handled view in onBindViewHolder");
        }
    }

    void setRepository(FavouritesLoader repo) {
        this.repository = repo;
        // The returned list becomes the initial items. Each later callback replaces the whole list
        // and calls notifyDataSetChanged.
        items = repo.observeItems(new ItemLoader.Listener<FavouriteItem>() {
            @Override
            public void onItemsChanged(List<FavouriteItem> items) {
                FavouritesAdapter.this.items = items;
                FavouritesAdapter.this.notifyDataSetChanged();
            }
        });
        // onLoaded is reached only here, so a list that arrives later through the callback does
        // not mark the adapter loaded.
        if (items != null) {
            onLoaded();
        }
    }

    public void setRefreshListener(OnDataReadyListener listener) {
        this.refreshListener = listener;
    }

    public void setItemClickListener(OnFavouriteItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface OnDataReadyListener {
        void onDataReady();
    }
}
