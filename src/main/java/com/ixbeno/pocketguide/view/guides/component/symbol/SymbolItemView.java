/*
 * Builds the row view for one symbol. create constructs it and calls onFinishInflate, which
 * inflates symbol_item_view into it once and fires the view's private notifier. onViewChanged then
 * fills the inherited description, image and container fields by id. GuideItemView's bind methods
 * and useSmallSize need these fields. SymbolsAdapter builds every row through create.
 */
package com.ixbeno.pocketguide.view.guides.component.symbol;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SymbolItemView extends GuideItemView implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public SymbolItemView(Context context) {
		super(context);
		init();
	}

	public static GuideItemView create(Context context) {
        SymbolItemView symbolItemView = new SymbolItemView(context);
        symbolItemView.onFinishInflate();
        return symbolItemView;
	}

	private void init() {
		// The listener is registered on this view's own notifier while it is swapped in, and the
		// previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		description = hasViews.internalFindViewById(R.id.symbolDescription);
		image = hasViews.internalFindViewById(R.id.symbolImage);
		container = hasViews.internalFindViewById(R.id.symbolContainer);
	}

	@Override
	public void onFinishInflate() {
		// The flag means the layout is inflated and the fields are looked up only once, even when
		// onFinishInflate runs again.
		if (!alreadyInflated) {
			alreadyInflated = true;
			LinearLayout.inflate(getContext(), R.layout.symbol_item_view, this);
			onViewChangedNotifier.notifyViewChanged(this);
		}
		// super runs after the fields are set, on every call.
		super.onFinishInflate();
	}
}
