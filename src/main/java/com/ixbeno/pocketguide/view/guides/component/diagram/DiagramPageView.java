/*
 * Builds a diagram page view that inflates its own layout and links the inherited image and
 * caption fields to views inside it. create constructs the view and then calls onFinishInflate
 * itself, which inflates diagram_page_view into this view and fires the view's private notifier.
 * The notifier calls onViewChanged, which looks up pageImage and pageTitle. The listener is
 * registered in init against that private notifier, so the lookups only run when this view
 * announces its own inflation.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiagramPageView extends ImageThumbView implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated = false;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public DiagramPageView(Context context) {
		super(context);
		init();
	}
	
	public static ImageThumbView create(Context context) {
		DiagramPageView diagramPageView = new DiagramPageView(context);
        diagramPageView.onFinishInflate();
        return diagramPageView; 
	}

	private void init() {
		// The view's own notifier is swapped in so the listener registration lands on it, and the
		// previous notifier is put back so other views are unaffected.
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
		image = hasViews.internalFindViewById(R.id.pageImage);
		caption = hasViews.internalFindViewById(R.id.pageTitle);
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps a second onFinishInflate call, from create and then from the framework,
		// from inflating the layout into the view twice.
		if (!alreadyInflated) {
			alreadyInflated = true;
			RelativeLayout.inflate(getContext(), R.layout.diagram_page_view, this);
			onViewChangedNotifier.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
	
}
