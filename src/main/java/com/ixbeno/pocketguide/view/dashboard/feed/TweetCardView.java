/*
 * Renders one tweet as a card: author name, a subtitle with handle and relative time, linkified
 * text and the profile icon. A subclass fills the child view fields before bind is called. init
 * styles the card as a clickable, padded item with a ripple, and its clicks go to the
 * DashFeedClickListener that the adapter sets. buildSubtitle is shared with the dialog, so card
 * and dialog show the same subtitle.
 */
package com.ixbeno.pocketguide.view.dashboard.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.data.twitter.DashFeed;
import com.ixbeno.pocketguide.utils.StringUtils;
import com.ixbeno.pocketguide.view.image.ImageLoader;

public class TweetCardView extends CardView implements View.OnClickListener {
    /**
     * Filled from the layout by the subclass; bind needs them set first.
     */
    TextView titleView;
    TextView subtitleView;
    TextView contentView;
    ImageView iconView;

    /**
     * Corner radius in pixels, applied by applyCornerRadius.
     */
    int cornerRadius;

    public TweetCardView(Context context) {
        super(context);
        tagSelf(context);
    }

    public static String buildSubtitle(DashFeed feed) {
        // Joins a leading space, the @ handle, a middle dot and the relative time, e.g. screen
        // name "guide" gives " @guide・" followed by the formatted time.
        return " @" + feed.getUser().getScreen_name() + "\u30fb" + StringUtils.formatRelativeTime(feed.getCreated_at());
    }

    public void bind(final DashFeed feed) {
        // Empty feeds become INVISIBLE rather than GONE, so the card keeps its place in the
        // layout.
        if (!feed.isEmpty()) {
            setVisibility(VISIBLE);
            titleView.setText(feed.getUser().getName());
            subtitleView.setText(buildSubtitle(feed));
            contentView.setText(Html.fromHtml(StringUtils.linkify(feed.getText())));
            String url = feed.getUser().getProfile_image_url();
            ImageLoader.ImageRequest request = ImageLoader.load(iconView, url);
            request.setPlaceholder(R.drawable.ic_twitter);
            // The icon skips the memory cache on every bind.
            request.skipMemoryCache();
            request.into();
        } else {
            setVisibility(INVISIBLE);
        }
    }

    void tagSelf(Context context) {
        setTag(this);
    }

    void applyCornerRadius() {
        setRadius(cornerRadius);
    }

    // Runs once the child views have been bound.
    void init() {
        int padding = getResources().getDimensionPixelSize(R.dimen.dash_item_padding);
        setContentPadding(padding, padding, padding, padding);
        // A view built in code may have no layout params yet, so full width and wrapped height are
        // used then.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (params == null) {
            params = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        }
        params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_const));
        params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_const));
        setLayoutParams(params);
        setClickable(true);
        // The theme's selectable background is set as the foreground to give touch feedback over
        // the card's contents.
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        setForeground(ta.getDrawable(0));
        ta.recycle();
        setId(R.id.cardView);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Click handling depends on the id set in init, and the listener must already be set,
        // which the adapter does on every bind.
        if (v.getId() == R.id.cardView) {
            clickListener.onClick(this, v);
        }
    }

    private DashFeedAdapter.DashFeedClickListener clickListener;

    public void setClickListener(DashFeedAdapter.DashFeedClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
