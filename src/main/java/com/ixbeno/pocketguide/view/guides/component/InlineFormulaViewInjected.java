/*
 * Builds an InlineFormulaView in code and connects its children. The constructor registers this
 * view as a listener on its own notifier and makes the layout vertical. create then calls
 * onFinishInflate, which inflates the split inline formula layout into this view and notifies.
 * That runs onViewChanged, which fills the three child fields before create returns.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InlineFormulaViewInjected extends InlineFormulaView implements HasViews, OnViewChangedListener {

    private boolean injected = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public InlineFormulaViewInjected(Context context) {
        super(context);
        initialize();
    }

    public static InlineFormulaView create(Context context) {
        InlineFormulaViewInjected view = new InlineFormulaViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    private void initialize() {
        // Registering while this instance's notifier is current ties onViewChanged to this view.
        // The previous notifier is put back afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        setVertical();

        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews views) {
        this.aboveText = views.internalFindViewById(R.id.textViewAbove);
        this.formulaView = views.internalFindViewById(R.id.formulaView);
        this.belowText = views.internalFindViewById(R.id.textViewBelow);
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // The layout must be inflated before notifyViewChanged, or the id lookups in
            // onViewChanged would find no children.
            inflate(getContext(), R.layout.splited_inline_formula, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
