/*
 * Feeds a dashboard list of tweet cards, with an optional header row at the top. loadFeeds takes
 * its initial list from the TwitterDataProvider and, on non-tablets, puts headerFeed at position
 * 0; later loads and addFeeds append to that same list. Binding picks the card or header view by
 * the feed type's index. The header always binds from the headerFeed field, which setHeaderFeed
 * and applyHeaderTransform replace. Listeners are stored here and handed to views at bind time, so
 * setting them triggers a rebind. dataProvider and context must both be set before loadFeeds runs.
 */
package com.ixbeno.pocketguide.view.dashboard.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.data.twitter.BaseDashFeed;
import com.ixbeno.pocketguide.data.twitter.BaseDashFeed.DashFeedType;
import com.ixbeno.pocketguide.data.twitter.DashFeed;
import com.ixbeno.pocketguide.data.twitter.HeaderDashFeed;
import com.ixbeno.pocketguide.data.twitter.TwitterDataProvider;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;
import com.ixbeno.pocketguide.view.dashboard.favourites.FavouriteAdapter;
import com.ixbeno.pocketguide.view.dashboard.header.DashboardHeader;
import com.ixbeno.pocketguide.view.dashboard.header.DashboardHeaderView_;
import com.ixbeno.pocketguide.view.dashboard.header.HeaderActionListener;

import java.util.List;

public class DashFeedAdapter extends BaseItemAdapter<BaseDashFeed, View> {
    TwitterDataProvider dataProvider;
    Context context;
    /**
     * Position 0 holds the header entry only to mark the row type; onBindViewHolder binds this
     * field instead of that list entry.
     */
    private HeaderDashFeed headerFeed = new HeaderDashFeed();

    /**
     * Loaded feeds are appended after what is already shown, and the whole list is refreshed.
     */
    private void onFeedsLoaded(List<BaseDashFeed> feeds) {
        items.addAll(feeds);
        notifyDataSetChanged();
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        // TWITTER and EMPTY share the card view, which hides itself for empty feeds; any other
        // type gets null.
        if (viewType == DashFeedType.TWITTER.getIndex() || viewType == DashFeedType.EMPTY.getIndex()) {
            return TweetCardItemView.create(context);
        } else if (viewType == DashFeedType.HEADER.getIndex()) {
            return DashboardHeaderView_.create(context);
        } else {
            return null;
        }
    }

    public void addFeeds(List<BaseDashFeed> feeds) {
        items.addAll(feeds);
        // The inserted range starts at the old size, e.g. 10 items plus 3 feeds give a notice for
        // positions 10 to 12.
        notifyItemRangeInserted(items.size() - feeds.size(), feeds.size());
    }

    public HeaderDashFeed getHeaderFeed() {
        return headerFeed;
    }

    public BaseDashFeed getFeed(int position) {
        return items.get(position);
    }

    void loadFeeds() {
        // items is assigned the provider's returned list, and later callbacks append to it.
        items = dataProvider.observeItems(this::onFeedsLoaded);
        // The header is added only when position 0 does not already hold one, so repeated loads do
        // not stack headers; tablets never get one here.
        if (items.size() == 0 || !(items.get(0) instanceof HeaderDashFeed)) {
            if (!DeviceUtils.isTablet(context)) {
                items.add(0, headerFeed);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<View> holder, int position) {
        if (items.get(position).getType() == DashFeedType.TWITTER || items.get(position).getType() == DashFeedType.EMPTY) {
            TweetCardView card = (TweetCardView) holder.getView();
            card.bind((DashFeed) items.get(position));
            card.setClickListener(clickListener);
        } else if (items.get(position).getType() == DashFeedType.HEADER) {
            DashboardHeader header = (DashboardHeader) holder.getView();
            header.setOnFavouriteClick(favouriteClickListener);
            header.setOnHeaderButtonClick(headerActionListener);
            // Binds the headerFeed field, not items.get(position).
            header.bind(headerFeed);
        }
    }

    private HeaderActionListener headerActionListener;
    private FavouriteAdapter.ItemClickListener favouriteClickListener;

    public void setListeners(HeaderActionListener actionListener, FavouriteAdapter.ItemClickListener favouriteListener) {
        headerActionListener = actionListener;
        favouriteClickListener = favouriteListener;
        // Position 0 is rebound so the header picks up the new listeners; if a card sits there,
        // that card is rebound instead.
        if (getItemCount() > 0) {
            notifyItemChanged(0);
        }
    }

    public void setHeaderFeed(HeaderDashFeed headerFeed) {
        this.headerFeed = headerFeed;
    }

    public DashFeedAdapter setColumnCount(int columnCount) {
        return this;
    }

    private DashFeedClickListener clickListener;

    public void setClickListener(DashFeedClickListener clickListener) {
        this.clickListener = clickListener;
        // Every row is rebound because cards receive the click listener only during bind.
        notifyDataSetChanged();
    }

    public interface DashFeedClickListener {
        void onClick(TweetCardView v, View button);
    }

    public interface HeaderFeedTransform {
        HeaderDashFeed apply(HeaderDashFeed feed);
    }

    public void applyHeaderTransform(HeaderFeedTransform headerFeedTransform) {
        this.headerFeed = headerFeedTransform.apply(headerFeed);
        // The row is rebound only when the header is present; either way, the new model is used on
        // the next bind.
        if (items.size() > 0 && items.get(0) instanceof HeaderDashFeed) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View types are the feed type's index, matching the checks in createView.
        return items.get(position).getType().getIndex();
    }
}
