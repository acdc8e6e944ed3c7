/*
 * Shows one child entry of a guide section: its section and subsection number, its title and a
 * favourite checkbox. bind fills the row and routes taps on the container to the click listener,
 * together with the bound position and item. Toggling the checkbox writes the new state for the
 * bound item to the favourites store.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.favourites.FavouritesLoader;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.GuideMenu;

public class GuideMenuChildView extends FrameLayout {

    TextView sectionNumberText;

    TextView sectionTitleText;

    CheckBox favouriteCheckbox;

    RelativeLayout mainContainer;

    FavouritesLoader favouriteStore;

    private GuideMenu guideMenu;

    private int position;

    GuidesMenuAdapter.OnChildClickListener childClickListener;


    void setTransparentBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public GuideMenuChildView(Context context) {
        super(context);
    }

    /**
     * The click lambda captures this call's position and item, so a tap reports the values from
     * the most recent bind.
     */
    public void bind(GuideMenu item, final int position) {
        this.position = position;
        this.guideMenu = item;

        sectionNumberText.setText(getContext().getString(R.string.section_number_placeholder, item.getSectionNumber(), item.getSubSectionNumber()));
        sectionTitleText.setText(item.getTitle());

        // An item with no favourite record shows as unchecked. CompoundButton calls its change
        // listener whenever setChecked alters the state, so binding can also pass the shown state
        // to onFavouriteToggled.
        if (item.getFavouriteItem() != null) {
            favouriteCheckbox.setChecked(item.getFavouriteItem().isFavourite());
        }
        else {
            favouriteCheckbox.setChecked(false);
        }

        final GuideMenu selectedGuideMenu = item;

        mainContainer.setOnClickListener( view -> {
            if (childClickListener != null) {
                childClickListener.onChildClick(GuideMenuChildView.this, position, selectedGuideMenu);
            }
        });
    }

    /**
     * Writes for the guideMenu set by the last bind.
     */
    void onFavouriteToggled() {
        favouriteStore.setFavourite(guideMenu, favouriteCheckbox.isChecked());
    }

    /**
     * The listener is read when a tap happens, so setting it after bind still takes effect.
     */
    public void setOnChildClickListener(GuidesMenuAdapter.OnChildClickListener listener) {
        childClickListener = listener;
    }
}
