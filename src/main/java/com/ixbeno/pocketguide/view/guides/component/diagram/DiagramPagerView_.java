/*
 * Inflates the gallery layout into a DiagramPagerView and assigns its pager, indicator and title
 * before creating the adapter. build constructs the view and calls onFinishInflate, which inflates
 * only once and then triggers onViewChanged through this view's notifier.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiagramPagerView_
    extends DiagramPagerView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private boolean injected = false;

    public DiagramPagerView_(Context context) {
        super(context);
        init();
    }

    public static DiagramPagerView build(Context context) {
        DiagramPagerView_ instance = new DiagramPagerView_(context);
        instance.onFinishInflate();
        return instance;
    }

        private void init() {
        // Registration targets this view's own injector, and the previous static notifier is
        // restored right afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        pager = finder.internalFindViewById(R.id.diagramViewPagerFull);
        indicator = finder.internalFindViewById(R.id.indicator);
        title = finder.internalFindViewById(R.id.diagramTitle);
        // Runs after the lookups because setupAdapter uses pager and indicator.
        setupAdapter();
    }

    @Override
    public void onFinishInflate() {
        // Later onFinishInflate calls skip inflation, so the layout is added only once.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.gallery_view, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
