package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.view.View;

import j.a.a.e.c_2;

public final class InjectableContentWebView extends ContentWebView implements j.a.a.e.a {

    private boolean alreadyInflated;

    private final c_2 injector;

    /**
     * The view is built in code rather than inflated, so the inflation hook is run by hand to
     * trigger injector.a.
     */
    public static ContentWebView create(Context context) {
        InjectableContentWebView instance = new InjectableContentWebView(context);
        instance.onFinishInflate();
        return instance;
    }

    public InjectableContentWebView(Context context) {
        super(context);
        alreadyInflated = false;
        injector = new c_2();
        injectDependencies();
    }

    private void injectDependencies() {
        // configureWebView runs between the two c_2.c calls, and the value returned by the first
        // call is handed back to the second.
        c_2 previousNotifier = c_2.c(injector);
        configureWebView();

        c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T k(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes injector.a run at most once, even when onFinishInflate is also called
        // explicitly.
        if (!alreadyInflated) {
            alreadyInflated = true;
            injector.a(this);
        }
        super.onFinishInflate();
    }

}
