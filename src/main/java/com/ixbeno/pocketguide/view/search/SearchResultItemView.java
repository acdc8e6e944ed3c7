/*
 * Builds a SearchResultView whose child views come from the search_result_item layout, wired
 * through the AndroidAnnotations view-change notifier. The constructor registers this view with
 * its own notifier and runs setupLayout. create then inflates the layout, which fires
 * onViewChanged to fill titleView and contentView, so those exist only once create has run
 * onFinishInflate. Highlighting is handed to the UI-thread executor.
 */
package com.ixbeno.pocketguide.view.search;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultItemView extends SearchResultView implements HasViews, OnViewChangedListener {
	/**
	 * Keeps the layout from being inflated a second time if onFinishInflate runs again.
	 */
	private boolean alreadyInflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public SearchResultItemView(Context context) {
		super(context);

		injectViews();
	}

	private void injectViews() {
		// The current notifier is swapped for this view's own so the listener registers only
		// there, then the previous one is restored so other views are unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		setupLayout();
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static SearchResultView create(final Context context) {
		SearchResultItemView view = new SearchResultItemView(context);

		// inflates the layout and binds the views
		view.onFinishInflate();

		return view;
	}

	/**
	 * Runs the highlighting as a task on the UI thread.
	 * @param searchItemText
	 * @param query
	 */
	@Override
	void setHighlightedText(final String searchItemText, final String query) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SearchResultItemView.super.setHighlightedText(searchItemText, query);
			}
		}, 0L);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		titleView = hasViews.internalFindViewById(R.id.titleText);
		contentView = hasViews.internalFindViewById(R.id.textFound);
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated) {
			alreadyInflated = true;
			RelativeLayout.inflate(getContext(), R.layout.search_result_item, this);
			onViewChangedNotifier.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
}
