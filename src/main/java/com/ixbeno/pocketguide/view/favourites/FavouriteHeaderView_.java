/*
 * Concrete header view that wires FavouriteHeaderView to its layout through AndroidAnnotations'
 * view-change notifier. Construction registers this view with its own notifier and applies the
 * style. create then triggers onFinishInflate, which inflates the header layout once and notifies,
 * so onViewChanged fills titleView and editButton. Instances should come from create, since the
 * bare constructor leaves the child views unset until inflation finishes.
 */
package com.ixbeno.pocketguide.view.favourites;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavouriteHeaderView_ extends FavouriteHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavouriteHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static FavouriteHeaderView create(Context context) {
        FavouriteHeaderView_ instance = new FavouriteHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own, so
        // registerOnViewChangedListener attaches this view to it. The previous notifier is then
        // restored so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setupStyle();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.favourite_header_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs on every invocation, even when inflation was skipped.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = hasViews.internalFindViewById(R.id.title);
        editButton = hasViews.internalFindViewById(R.id.editButton);

    }

}
