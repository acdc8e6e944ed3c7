/*
 * Builds the full symbols section, with a header and a list. init registers the listener on the
 * private notifier and creates the adapter. onFinishInflate inflates symbols_layout once and fires
 * the notifier, and onViewChanged then finds the title and the list and calls setupList. The order
 * matters: the adapter already exists when setupList attaches it to the RecyclerView.
 */
package com.ixbeno.pocketguide.view.guides.component.symbol;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SymbolsLayoutView extends SymbolsView implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public SymbolsLayoutView(Context context) {
		super(context);
		init();
	}
	
	public static SymbolsView create(Context context) {
		SymbolsLayoutView symbolsLayoutView = new SymbolsLayoutView(context);
        symbolsLayoutView.onFinishInflate();
        return symbolsLayoutView; 
	}

	private void init() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The adapter gets this view's context for building rows; the owner is passed as null.
		symbolsAdapter = DefaultSymbolsAdapter.create(getContext(), null);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		symbolTitle = hasViews.internalFindViewById(R.id.symbolTitle);
		// The explicit type argument fixes T, since symbolsList is declared as RecyclerView.
		symbolsList = hasViews.<RecyclerView>internalFindViewById(R.id.symbolsList);
		// setupList runs here once, guarded by alreadyInflated, so the spacing decoration is added
		// only once.
		setupList();
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated) {
			alreadyInflated = true;
			LinearLayout.inflate(getContext(), R.layout.symbols_layout, this);
			onViewChangedNotifier.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
}
