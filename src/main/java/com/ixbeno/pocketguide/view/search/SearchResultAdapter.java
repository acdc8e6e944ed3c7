/*
 * Feeds guide items found by a search into SearchResultView rows, binding each row with the query
 * that produced the list so its matches can be highlighted. setResults replaces the query and the
 * list together and redraws every row. Rows receive the click listener only when they are created,
 * so setClickListener has to run before the first rows are built.
 */
package com.ixbeno.pocketguide.view.search;

import android.view.ViewGroup;

import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;

import java.util.List;

public class SearchResultAdapter extends BaseItemAdapter<RealmBaseGuideItem, SearchResultView> {
	private String query;

	private SearchResultView.OnSearchItemClickListener clickListener;

	public SearchResultAdapter() {
	}

	@Override
	public void onBindViewHolder(final BaseViewHolder<SearchResultView> holder, final int position) {
		final SearchResultView view = holder.getView();

		view.bind(query, items.get(position));
	}

	@Override
	protected SearchResultView createView(final ViewGroup parent, final int viewType) {
		SearchResultView view = SearchResultItemView.create(parent.getContext());
		view.setOnSearchItemClick(clickListener);
		return view;
	}

	public void setResults(final String query, final List<RealmBaseGuideItem> results) {
		this.query = query;
		this.items = results;
		notifyDataSetChanged();
	}

	public void setClickListener(SearchResultView.OnSearchItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
