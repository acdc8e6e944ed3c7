/*
 * Completes DiagramItemView by inflating its layout into itself and wiring the inflated children
 * into the parent's fields. The constructor loads the padding and the favourites store. build then
 * calls onFinishInflate, which inflates once, and the notifier passes this view to onViewChanged.
 * There the child views are looked up, the click and check listeners are attached and the pager is
 * set up. Views should come from build, because a bare constructor leaves the child fields null
 * until onFinishInflate runs.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;

import com.ixbeno.pocketguide.R;

import app.favourites.SharedFavouritesLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiagramItemView_
        extends DiagramItemView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private boolean injected = false;

    public DiagramItemView_(Context context) {
        super(context);
        init();
    }

    public static DiagramItemView build(Context context) {
        DiagramItemView_ instance = new DiagramItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // The static notifier is swapped for this view's own injector so that registration
        // attaches this view to it. The previous notifier is then put back so other views being
        // built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        horizontalPadding = resources_.getDimensionPixelSize(R.dimen.guides_content_padding);
        favouriteStore = SharedFavouritesLoader.getInstance(this.getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        title = finder.internalFindViewById(R.id.diagramTitle);
        pager = finder.internalFindViewById(R.id.diagramViewPager);
        indicator = finder.internalFindViewById(R.id.indicator);
        diagramBox = finder.internalFindViewById(R.id.diagramBox);
        favouriteCheckbox = finder.internalFindViewById(R.id.favouriteCheckbox);
        View favouriteContainer = finder.internalFindViewById(R.id.favouriteContainer);

        // A tap anywhere in the container flips the checkbox, which then reaches
        // onFavouriteChanged through the check listener below.
        if (favouriteContainer != null) {
            favouriteContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiagramItemView_.this.toggleFavourite();
                }
            });
        }
        if (favouriteCheckbox != null) {
            favouriteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    DiagramItemView_.this.onFavouriteChanged();
                }
            });
        }
        // Called last because setupPager needs pager and indicator already assigned.
        setupPager();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps any later onFinishInflate call from inflating the layout a second time
        // and duplicating the children.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.diagram_view, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
