/*
 * Shows a table guide item as a bordered thumbnail with a favourite checkbox, and tapping it opens
 * the table full screen. The subclass must set margin and favouriteStore before setupView, and
 * must fill thumbnail and favouriteCheckbox before bind. bind stores the item that the click
 * handler and updateFavourite read.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.image.ImageLoader;

import app.favourites.FavouritesLoader;

public class TableGuideView extends FrameLayout implements ItemBinder<TableGuideItem> {

    ImageView thumbnail;

    CheckBox favouriteCheckbox;

    FavouritesLoader favouriteStore;

    int margin;

    private TableGuideItem item;

    public TableGuideView(Context context) {
        super(context);
    }

    /**
     * margin must already hold its value, because it sets both side margins. The click listener
     * reads item at click time, so it opens whichever item was bound last.
     */
    void setupView() {
        int padding = (int) DeviceUtils.dpToPx(getContext(), 1);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.white_with_border);
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.rightMargin = layoutParams.leftMargin = margin;
        setLayoutParams(layoutParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullScreen(getContext(), item);
            }
        });
    }

    @Override
    public void bind(TableGuideItem item) {
        // item is stored first because setChecked runs the checked-change listener when the state
        // changes. That listener saves the checkbox state for this item through updateFavourite.
        this.item = item;
        if (item.getFavouriteItem() != null) {
            favouriteCheckbox.setChecked(item.getFavouriteItem().isFavourite());
        } else {
            favouriteCheckbox.setChecked(false);
        }
        String imagePath = this.item.getPreRenderPath();
        ImageLoader.ImageRequest imageRequest = ImageLoader.load(thumbnail, imagePath);
        imageRequest.skipMemoryCache();

        imageRequest.into();
    }

    void updateFavourite() {
        favouriteStore.setFavourite(item, favouriteCheckbox.isChecked());
    }

    void toggleFavourite() {
        favouriteCheckbox.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The available width goes to getTableSize, and both returned dimensions become EXACTLY
        // specs, so the parent's height limit is ignored.
        final Point tableSize = DeviceUtils.getTableSize(MeasureSpec.getSize(widthMeasureSpec));
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(tableSize.x, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tableSize.y, MeasureSpec.EXACTLY));
    }

    public static void openFullScreen(Context context, TableGuideItem item) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        String screenName = analyticsTracker.getScreenName("tableItem");
        // The screen is logged only for an Activity context, but the full-screen intent starts in
        // every case.
        if (context instanceof Activity) {
            analyticsTracker.logScreen((Activity) context, screenName + item.getName() + " page");
        }
        FullScreenActivity_.intentBuilder(context).setViewType(2).setTableId(item.getId()).start();
    }
}
