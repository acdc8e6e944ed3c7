/*
 * Turns the symbol list from a SymbolLoader into RecyclerView rows. loadData keeps the list
 * observeItems returns and swaps in every later list before notifyDataSetChanged. getItemViewType
 * reports each item's GuideItem.ItemType value, and createView maps IMAGE to a symbol row and
 * SYMBOLS_HEADER to a header text view. onBindViewHolder hands the item to views implementing
 * ItemBinder. context and dataSource must be set before loadData runs.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.container.ItemLoader;
import app.glossary.SymbolLoader;
import app.guide.items.GuideItem;

import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.guides.component.symbol.SymbolItemView;
import com.ixbeno.pocketguide.view.guides.component.symbol.SymbolsHeaderTextView_;

import java.util.List;

public class SymbolsAdapter
    extends BaseItemAdapter<GuideItem, View> {

    private static final String TAG = SymbolsAdapter.class.getCanonicalName();

    Context context;

    SymbolLoader dataSource;

    void loadData() {
        // The list returned now is shown at first; each later change replaces it in the listener
        // before notifyDataSetChanged() is called.
        items = dataSource.observeItems(new ItemLoader.Listener<GuideItem>() {
            @Override
            public void onItemsChanged(List<GuideItem> data) {
                items = data;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        View view = null;
        // View types are the GuideItem.ItemType values returned by getItemViewType. Any other type
        // is logged and gets a null view.
        if (viewType == GuideItem.ItemType.IMAGE.getValue()) {
            // Symbol rows keep the default size and, unlike the glossary adapter's rows, get no
            // extra padding.
            view = SymbolItemView.create(context);
        } else if (viewType == GuideItem.ItemType.SYMBOLS_HEADER.getValue()) {
            view = SymbolsHeaderTextView_.create(context);
        } else {
            Logger.error(TAG, "This view type is not handle in adapter: " + viewType);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<View> holder, int position) {
        // Views without ItemBinder, including the null view from an unknown type, stay unbound.
        if (holder.getView() != null && holder.getView() instanceof ItemBinder) {
            ((ItemBinder) holder.getView()).bind(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().getValue();
    }
}
