/*
 * AndroidAnnotations subclass of MathJaxWebView implementing HasViews. The create factory builds
 * an instance and runs onFinishInflate, so views made in code notify view-change listeners just as
 * inflated ones do.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MathJaxView_ extends MathJaxWebView implements HasViews {
    private boolean injected = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static MathJaxWebView create(Context context, AttributeSet attrs) {
        MathJaxView_ instance = new MathJaxView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public MathJaxView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Installs this view's notifier as the current one, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The injected flag makes notifyViewChanged run only once, even if onFinishInflate is
        // called again.
        if (!this.injected) {
            this.injected = true;
            this.notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
