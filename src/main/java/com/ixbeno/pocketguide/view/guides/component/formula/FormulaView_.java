/*
 * Completes FormulaView by reading the padding and formula height from resources, inflating the
 * formula layout once, and assigning its child views and the glossary click handler. build
 * constructs the view and calls onFinishInflate, which triggers onViewChanged through this view's
 * notifier. showWebView is overridden so that the parent's version runs as a task on the UI
 * thread.
 */
package com.ixbeno.pocketguide.view.guides.component.formula;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormulaView_
    extends FormulaView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private boolean inflated = false;

    public FormulaView_(Context context) {
        super(context);
        init();
    }

    public FormulaView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static FormulaView build(Context context) {
        FormulaView_ instance = new FormulaView_(context);
        instance.onFinishInflate();
        return instance;
    }

        private void init() {
        // The static notifier is swapped for this view's injector during registration and restored
        // afterwards, so only this view is attached to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        horizontalPadding = resources_.getDimensionPixelSize(R.dimen.guides_content_padding);
        // Both values are read in the constructor, so they are ready before the first measure
        // pass.
        formulaHeight = resources_.getDimensionPixelSize(R.dimen.formula_height);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    void showWebView() {
            // Posting with a zero delay runs the parent's visibility changes on the UI thread,
            // whichever thread onRendered is called from; the string names the task.
            UiThreadExecutor.runTask("changeToWebView", new Runnable() {


                @Override
                public void run() {
                    FormulaView_.super.showWebView();
                }


            }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        webView = finder.internalFindViewById(R.id.mathJaxView);
        formulaImage = finder.internalFindViewById(R.id.formulaImage);
        glossaryButton = finder.internalFindViewById(R.id.glossaryOfTermsButton);
        formulaContainer = finder.internalFindViewById(R.id.formulaContainer);
        // If the layout has no button, no glossary handler is attached.
        if (glossaryButton!= null) {
            glossaryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FormulaView_.this.showGlossary(view);
                }


            });
        }
    }

    @Override
    public void onFinishInflate() {
        // Repeated calls are ignored so the layout is inflated only once. This includes the case
        // where the two-argument constructor is used by XML inflation and the framework then calls
        // onFinishInflate.
        if (!inflated) {
            inflated = true;
            RelativeLayout.inflate(getContext(), R.layout.formula_layout, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
