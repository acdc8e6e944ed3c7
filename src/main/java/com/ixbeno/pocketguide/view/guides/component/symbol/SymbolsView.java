/*
 * Shows a symbol section as a vertical layout with a header and a list of symbol rows. A subclass
 * supplies symbolsList, symbolsAdapter and symbolTitle, and must call setupList before bind or
 * setRecycledViewPool. bind sends the symbol items to the adapter and the header item to the
 * title.
 */
package com.ixbeno.pocketguide.view.guides.component.symbol;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.SymbolGuideItem;
import com.ixbeno.pocketguide.view.SpacingItemDecoration;
import com.ixbeno.pocketguide.view.base.ItemBinder;

public class SymbolsView extends LinearLayout implements ItemBinder<SymbolGuideItem> {

	RecyclerView symbolsList;
	
	SymbolsAdapter symbolsAdapter;
	
	SymbolHeaderView symbolTitle;
	
	public SymbolsView(Context context) {
		super(context);
	}
	
	/**
	 * Each call adds another SpacingItemDecoration, so it must run only once per list. Padding is
	 * set on the left and right only.
	 */
	void setupList(){
		int padding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding);
		setPadding(padding, 0, padding, 0);
		
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        symbolsList.setLayoutManager(layoutManager);
        symbolsList.setAdapter(symbolsAdapter);
        
        /* Add spacing between items */
        symbolsList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.symbol_item_bottom_margin)));
	}
	
	@Override
	public void bind(SymbolGuideItem symbolGuide) {
		// setItems replaces the list and refreshes the rows; a null header item shows empty text.
		symbolsAdapter.setItems(symbolGuide.getSymbolList());
		symbolTitle.bind(symbolGuide.getSymbolsHeader());
	}

	/**
	 * A shared pool lets several SymbolsViews reuse row views; symbolsList must already be looked
	 * up. Returns this for chaining.
	 */
	public SymbolsView setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
		symbolsList.setRecycledViewPool(recycledViewPool);
		return this;
	}
	
}
