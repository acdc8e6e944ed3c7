/*
 * Creates a DividerView in code. The constructor swaps this view's notifier in and straight back
 * out without registering anything. create calls onFinishInflate itself because the view is not
 * inflated from XML, so the one-time notification still runs.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DividerViewInjected extends DividerView implements HasViews {

    private boolean injected = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public DividerViewInjected(Context context) {
        super(context);
        initialize();
    }

    public static DividerView create(Context context) {
        DividerViewInjected view = new DividerViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    private void initialize() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the notifier fire at most once per view, while super.onFinishInflate runs
        // on every call.
        if (!injected) {
            injected = true;
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
