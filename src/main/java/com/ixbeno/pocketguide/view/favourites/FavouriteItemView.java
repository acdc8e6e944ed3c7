/*
 * Row view for one favourite item that switches between an open mode and a remove mode. bind sets
 * the title, remembers the item and the mode, and restyles the action button. The two click
 * handlers then route to the listener's onOpen or onRemove based on that stored mode. A missing
 * listener only skips the callback; the log line is still written.
 */
package com.ixbeno.pocketguide.view.favourites;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.favourites.FavouriteItem;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.Logger;

public class FavouriteItemView extends RelativeLayout {
    private static final String TAG = FavouriteItemView.class.getCanonicalName();
    TextView titleView;
    Button actionButton;

    private FavouriteItem item;
    private boolean removeMode;
    private OnFavouriteItemClickListener listener;

    public FavouriteItemView(Context context) {
        super(context);
    }

    void setupStyle() {
        final int padding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Toolbox items get their type label combined with the display name through a format string;
     * other sources show the display name alone. bind must run before any click, since the click
     * handlers pass the stored item to the listener.
     */
    public void bind(final FavouriteItem item, boolean removeMode) {
        if (item.getSource() == FavouriteItem.FavouriteSource.TOOLBOX) {
            titleView.setText(getContext().getString(R.string.favourite_item_with_type_placeholder, item.getTypeLabel(), item.getDisplayName()));
        } else {
            titleView.setText(item.getDisplayName());
        }
        this.item = item;
        this.removeMode = removeMode;

        // In remove mode the button is icon-only, with the remove drawable on its right and empty
        // text. Otherwise the drawables are cleared so a reused row does not keep the icon next to
        // the view label.
        if (removeMode) {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.remove_icon_button);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            actionButton.setText("");
        } else {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            actionButton.setText(getResources().getText(R.string.view_button));
        }
    }

    /**
     * Tapping the row body does nothing in remove mode, so only the action button can remove an
     * item.
     */
    void onBodyClick() {
        if (!removeMode) {
            if (listener != null) {
                listener.onOpen(this, item);
            }
            Logger.info(TAG, "go to favourite");
        }
    }

    /**
     * The same button either removes or opens, depending on the mode captured at the last bind.
     */
    void onActionClick() {
        if (removeMode) {
            if (listener != null) {
                listener.onRemove(this, item);
            }
            Logger.info(TAG, "remove favourite");
        } else {
            if (listener != null) {
                listener.onOpen(this, item);
            }
            Logger.info(TAG, "go to favourite");
        }
    }

    public OnFavouriteItemClickListener getOnFavouriteItemListClick() {
        return listener;
    }

    public void setOnFavouriteItemListClick(OnFavouriteItemClickListener listener) {
        this.listener = listener;
    }
}
