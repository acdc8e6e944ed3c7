/*
 * Inline formula view ready for use in code. Its constructor applies the text size and side
 * padding, and create runs the one-time finish-inflate notification itself, because no inflater
 * calls it.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedInlineFormulaTextView extends InlineFormulaTextView
        implements HasViews {

    /**
     * Makes sure the notification is sent only on the first onFinishInflate call.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InjectedInlineFormulaTextView(Context context) {
        super(context);
        init_();
    }

    public static InlineFormulaTextView create(Context context) {
        InjectedInlineFormulaTextView view = new InjectedInlineFormulaTextView(context);
        // Called by hand, because no inflater does this for views built in code.
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Applies the style while this instance's notifier is the global one, then restores the
        // previous notifier.
        applyStyle();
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
