/*
 * Feeds ImageGuideItems to a RecyclerView. Each row is a SymbolItemView made by createView, and
 * onBindViewHolder binds the item at that position through bindImageItem. The context field must
 * be set before any row is created, as DefaultSymbolsAdapter does.
 */
package com.ixbeno.pocketguide.view.guides.component.symbol;

import android.content.Context;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;

import java.util.List;

public class SymbolsAdapter extends BaseItemAdapter<ImageGuideItem, GuideItemView> {

	Context context;
	
	@Override
	public void onBindViewHolder(BaseViewHolder<GuideItemView> viewHolder,
			int position) {
		GuideItemView symbolItemView = viewHolder.getView();
		symbolItemView.bindImageItem(items.get(position));
	}

	@Override
	protected GuideItemView createView(ViewGroup parent, int viewType) {
		return SymbolItemView.create(context);
	}

	public void setItems(List<ImageGuideItem> items) {
		// The list is held by reference, not copied, and every row is refreshed after the swap.
		this.items = items;
		notifyDataSetChanged();
	}

}
