/*
 * Builds a DashFeedAdapter bound to the Twitter data provider and starts loading as soon as it is
 * created.
 */
package com.ixbeno.pocketguide.view.dashboard.feed;

import android.content.Context;

import com.ixbeno.pocketguide.data.twitter.TwitterDataProvider_;

public final class TwitterDashFeedAdapter extends DashFeedAdapter {
    private Context context_;
    private Object extra;

    /**
     * Private, so instances come only from create.
     */
    private TwitterDashFeedAdapter(Context context, Object extra) {
        this.context_ = context;
        this.extra = extra;
        init();
    }

    public static TwitterDashFeedAdapter create(Context context, Object extra) {
        return new TwitterDashFeedAdapter(context, extra);
    }

    private void init() {
        dataProvider = TwitterDataProvider_.getInstance(context_);
        // Both fields are set before loadFeeds, which reads the provider and the context.
        context = context_;
        loadFeeds();
    }
}
