package com.ixbeno.pocketguide.view.dashboard.feed;

import android.content.Context;

import com.ixbeno.pocketguide.data.twitter.TwitterDataProvider_;

/**
 * Dashboard feed adapter backed by the Twitter data provider; create it through create().
 */
public final class TwitterDashFeedAdapter extends DashFeedAdapter {
    private Context context4;
    private Object extra;

    private TwitterDashFeedAdapter(Context context4, Object extra) {
        this.context4 = context4;
        this.extra = extra;
        init();
    }

    public static TwitterDashFeedAdapter create(Context context, Object extra) {
        return new TwitterDashFeedAdapter(context, extra);
    }

    /**
     * dataProvider and context must be set before loadFeeds, which reads both.
     */
    private void init() {
        dataProvider = TwitterDataProvider_.getInstance(context4);
        context = context4;
        loadFeeds();
    }
}
