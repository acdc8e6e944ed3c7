/*
 * Header transform used by showDashboardState that turns the buttons on in place and returns the
 * same object.
 */
package com.ixbeno.pocketguide.view.dashboard;

import com.ixbeno.pocketguide.data.twitter.HeaderDashFeed;
import com.ixbeno.pocketguide.view.dashboard.feed.DashFeedAdapter;

enum EnableButtonsFeedMapper implements DashFeedAdapter.HeaderFeedTransform {
    INSTANCE;

    @Override
    public HeaderDashFeed apply(final HeaderDashFeed last) {
        last.setButtonsEnabled(true);
        return last;
    }
}
