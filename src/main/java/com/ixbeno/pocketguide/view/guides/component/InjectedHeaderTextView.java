/*
 * Header view ready for use in code. Its constructor applies the header padding, and create runs
 * the one-time finish-inflate notification itself, because no inflater calls it.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedHeaderTextView extends HeaderTextView
        implements HasViews {

    /**
     * Limits the view-changed notification to the first onFinishInflate call.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InjectedHeaderTextView(Context context) {
        super(context);
        init_();
    }

    public static HeaderTextView create(Context context) {
        InjectedHeaderTextView view = new InjectedHeaderTextView(context);
        // Called by hand, because views built in code never get this callback from an inflater.
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // applyPadding runs with this view's notifier installed, and the previous one is restored
        // after it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        applyPadding();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
