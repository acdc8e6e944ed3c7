/*
 * Concrete row view that inflates the favourite list item layout into FavouriteItemView and
 * connects its clicks. The constructor registers with a private notifier and applies the row
 * padding. create forces onFinishInflate, which inflates once and notifies; onViewChanged then
 * looks up the title, the action button and the container. Clicks on the button go to
 * onActionClick and clicks on the container go to onBodyClick.
 */
package com.ixbeno.pocketguide.view.favourites;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavouriteItemView_ extends FavouriteItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation, which would add another copy of the layout into this view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavouriteItemView_(Context context)
    {
        super(context);
        init_();
    }

    public static FavouriteItemView create(Context context) {
        FavouriteItemView_ instance = new FavouriteItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setupStyle();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.favourite_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        titleView = hasViews.internalFindViewById(R.id.title);
        // The action button is the view with id removeViewButton, and it serves both the remove
        // and the view action.
        actionButton = hasViews.internalFindViewById(R.id.removeViewButton);
        View container = hasViews.internalFindViewById(R.id.container);
            // Each lookup returns null if the layout lacks that id. In that case no listener is
            // set, and that click does nothing.
            if (actionButton != null) {
                actionButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onActionClick();
                    }
                });
            }
            if (container != null) {
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBodyClick();
                    }
                });
            }
    }

}
