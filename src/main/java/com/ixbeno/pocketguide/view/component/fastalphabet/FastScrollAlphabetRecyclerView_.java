/*
 * Subclass that fires the view-changed notifier once on inflation and delays the touch-state reset
 * after a lift or cancel. Its injection step installs its own notifier and then puts the previous
 * one back, with no work in between.
 */
package com.ixbeno.pocketguide.view.component.fastalphabet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FastScrollAlphabetRecyclerView_ extends FastScrollAlphabetRecyclerView implements org.androidannotations.api.view.HasViews {

    private boolean alreadyInflated;

    private final OnViewChangedNotifier onViewChangedNotifier_;

    public FastScrollAlphabetRecyclerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        alreadyInflated = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        injectDependencies();
    }

    private void injectDependencies() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guards onViewChangedNotifier_.notifyViewChanged so it runs only on the first onFinishInflate.
        if (!alreadyInflated) {
            alreadyInflated = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }


    // reset the touch state after a short delay
    @Override
    void resetTouchState() {
        // The parent's reset runs on the UI thread after 100 ms, so the dim overlay and highlight
        // stay briefly after the finger lifts.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call is needed; calling resetTouchState directly here would
                // reach this override again and keep rescheduling itself.
                FastScrollAlphabetRecyclerView_.super.resetTouchState();
            }
        }, 100L);
    }
}
