/*
 * Builds a tweet card in code and wires up its child views. The constructor swaps in this view's
 * own OnViewChangedNotifier just long enough to register itself and apply the corner radius, then
 * restores the previous notifier. create then calls onFinishInflate, which inflates the card
 * layout into the view once and sends a notification. That notification makes onViewChanged look
 * up the child views and call init.
 */
package com.ixbeno.pocketguide.view.dashboard.feed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TweetCardItemView extends TweetCardView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TweetCardItemView(Context context) {
        super(context);
        initialize();
    }

    public static TweetCardView create(Context context) {
        TweetCardItemView view = new TweetCardItemView(context);
        // The framework calls onFinishInflate only for views inflated from XML, so create calls it
        // to inflate the children.
        view.onFinishInflate();
        return view;
    }

    private void initialize() {
        // The previous notifier is restored at the end, so the registration reaches only this
        // view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cornerRadius = resources.getDimensionPixelSize(R.dimen.card_corner_radius);
        applyCornerRadius();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.titleView = finder.internalFindViewById(R.id.tvTitle);
        this.subtitleView = finder.internalFindViewById(R.id.tvTitlePart2);
        this.contentView = finder.internalFindViewById(R.id.tvContent);
        ViewGroup mainTweet = finder.internalFindViewById(R.id.mainTweet);
        this.iconView = finder.internalFindViewById(R.id.imgTwitter);
        // The child fields are set before init, so later binds can use them.
        init();
    }


    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.dashboard_grid_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
