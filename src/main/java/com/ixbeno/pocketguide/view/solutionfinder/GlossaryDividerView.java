/*
 * Glossary section divider whose label TextView comes from the glossary_divider layout, wired
 * through the org.androidannotations view-changed notifier. The constructor registers this view on
 * its own viewNotifier. create then calls onFinishInflate, which inflates the layout once and
 * notifies, and onViewChanged finds R.id.letter and stores it in label. A view made only with the
 * constructor keeps label null until onFinishInflate runs, so bind needs create first.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixbeno.pocketguide.R;

public final class GlossaryDividerView
    extends SectionDividerView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private boolean alreadyInflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public GlossaryDividerView(Context context) {
        super(context);
        init();
    }

    public static SectionDividerView create(Context context) {
        GlossaryDividerView instance = new GlossaryDividerView(context);
        // The view is built in code rather than from XML, so onFinishInflate is called here to
        // inflate the layout and fill label.
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // registerOnViewChangedListener adds to whichever notifier is current, so viewNotifier is
        // made current just for that call and the previous notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        label = hasViews.internalFindViewById(R.id.letter);
    }

    @Override
    public void onFinishInflate() {
        // the divider layout is inflated only on the first call
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Inflates into this view, so the children exist before
            // viewNotifier.notifyViewChanged(this) runs.
            RelativeLayout.inflate(getContext(), R.layout.glossary_divider, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
