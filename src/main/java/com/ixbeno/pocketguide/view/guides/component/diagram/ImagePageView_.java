/*
 * Inflates the full-screen page layout into an ImagePageView and assigns its photo and caption
 * views. build creates the view and calls onFinishInflate, which inflates once and then lets the
 * notifier call onViewChanged with this view as the finder.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImagePageView_
    extends ImagePageView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private boolean injected = false;

    public ImagePageView_(Context context) {
        super(context);
        init();
    }

    public static ImagePageView build(Context context) {
        ImagePageView_ instance = new ImagePageView_(context);
        instance.onFinishInflate();
        return instance;
    }

        private void init() {
        // Swapping in this view's injector makes registration target it; the previous notifier is
        // restored right after.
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
        photo = finder.internalFindViewById(R.id.photoView);
        caption = finder.internalFindViewById(R.id.subtitle);
    }

    @Override
    public void onFinishInflate() {
        // Guarded so that repeated calls add the layout only once.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.fullscreen_guide_page_view, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
