package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectableContentWebView extends ContentWebView implements org.androidannotations.api.view.HasViews {

    private boolean alreadyInflated;

    private final OnViewChangedNotifier onViewChangedNotifier_;

    /**
     * The view is built in code rather than inflated, so the inflation hook is run by hand to
     * trigger onViewChangedNotifier_.notifyViewChanged.
     */
    public static ContentWebView create(Context context) {
        InjectableContentWebView instance = new InjectableContentWebView(context);
        instance.onFinishInflate();
        return instance;
    }

    public InjectableContentWebView(Context context) {
        super(context);
        alreadyInflated = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        injectDependencies();
    }

    private void injectDependencies() {
        // configureWebView runs between the two OnViewChangedNotifier.replaceNotifier calls, and the value returned by the first
        // call is handed back to the second.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        configureWebView();

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes onViewChangedNotifier_.notifyViewChanged run at most once, even when onFinishInflate is also called
        // explicitly.
        if (!alreadyInflated) {
            alreadyInflated = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
