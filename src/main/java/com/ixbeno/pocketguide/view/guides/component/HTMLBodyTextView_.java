/*
 * Body text view that applies the standard text size when constructed. On the first
 * onFinishInflate it sends its view-changed notification once. create builds an instance in code
 * and calls onFinishInflate itself, because no inflater will.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HTMLBodyTextView_ extends GuideTextView
        implements HasViews {

    /**
     * Keeps the notification to one run even if onFinishInflate is called again.
     */
    private boolean loaded_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HTMLBodyTextView_(Context context) {
        super(context);
        init_();
    }

    public HTMLBodyTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static GuideTextView create(Context context) {
        HTMLBodyTextView_ view = new HTMLBodyTextView_(context);
        // Called by hand because a view built in code never gets the inflater's callback.
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // applyTextSize runs while this view's own notifier is installed, and the previous global
        // notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        applyTextSize();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!loaded_) {
            loaded_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
