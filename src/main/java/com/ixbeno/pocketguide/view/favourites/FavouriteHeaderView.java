/*
 * A white, padded header row for one favourites section. bind stores the source's code and shows
 * the enum constant's name as the title, and isEditButtonHit lets a touch handler test a tap
 * against the edit button. The title and button fields are filled by the subclass after inflation,
 * so they must be set before bind or the hit test runs.
 */
package com.ixbeno.pocketguide.view.favourites;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.favourites.FavouriteItem;

import androidx.core.view.ViewCompat;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.ViewUtils;

public class FavouriteHeaderView extends RelativeLayout {
    TextView titleView;
    Button editButton;

    private int headerId;

    public FavouriteHeaderView(Context context) {
        super(context);
    }

    void setupStyle() {
        setBackgroundColor(Color.WHITE);
        final int padding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Stores the code so that getHeaderId can later report which section this header stands for.
     * The title is the constant's name() as written, not a localized label.
     */
    public void bind(FavouriteItem.FavouriteSource headerType) {
        headerId = headerType.getCode();
        titleView.setText(headerType.name());
    }

    // Only the horizontal position is checked.
    public boolean isEditButtonHit(float x, float y, ViewGroup container) {
        // The button's x translation is added to both edges from ViewUtils. With edges 200 and 280
        // and a translationX of 10, x is accepted from 210 to 290 inclusive.
        float left = ViewCompat.getTranslationX(editButton);
        ViewCompat.getTranslationY(editButton);
        return x >= ViewUtils.getLeftOffset(editButton, container) + left &&
                x <= ViewUtils.getRightOffset(editButton, container) + left;

    }

    /**
     * Returns 0 until bind has been called.
     */
    public int getHeaderId() {
        return headerId;
    }

}
