/*
 * Builds a DiagramGuideView in code and runs its one-time setup. The constructor applies
 * sizeToScreen while this view's notifier is current. create calls onFinishInflate itself because
 * no XML inflation does it.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiagramGuideViewInjected extends DiagramGuideView implements HasViews {

    private boolean injected = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public DiagramGuideViewInjected(Context context) {
        super(context);
        initialize();
    }

    public static DiagramGuideView create(Context context) {
        DiagramGuideViewInjected view = new DiagramGuideViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    private void initialize() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        sizeToScreen();
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag limits the notification to one run, even if onFinishInflate is called again;
        // the parent's onFinishInflate runs on every call.
        if (!injected) {
            injected = true;
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
