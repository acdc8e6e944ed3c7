/*
 * Header transform used by showUpdatingState that turns the buttons off in place and returns the
 * same object.
 */
package com.ixbeno.pocketguide.view.dashboard;

import com.ixbeno.pocketguide.data.twitter.HeaderDashFeed;
import com.ixbeno.pocketguide.view.dashboard.feed.DashFeedAdapter;

enum DisableButtonsFeedMapper implements DashFeedAdapter.HeaderFeedTransform {
    INSTANCE;

    @Override
    public HeaderDashFeed apply(final HeaderDashFeed last) {
        last.setButtonsEnabled(false);
        return last;
    }
}
