package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.favourites.SharedFavouritesLoader;
import com.ixbeno.pocketguide.R;

import j.a.a.e.a;

/**
 * Inflates guide_menu_child into the view, binds its children and forwards checkbox changes.
 */
public final class GuideMenuChildView_
        extends GuideMenuChildView
        implements a, j.a.a.e.b
{

    private boolean inflated = false;
    private final j.a.a.e.c_2 viewNotifier = new j.a.a.e.c_2();

    public GuideMenuChildView_(Context context) {
        super(context);
        initComponents();
    }

    /**
     * Built in code, so onFinishInflate is called here to inflate and bind.
     */
    public static GuideMenuChildView create(Context context) {
        GuideMenuChildView_ dagger_ = new GuideMenuChildView_(context);
        dagger_.onFinishInflate();
        return dagger_;
    }

    @Override
    public void onFinishInflate() {
        // inflated limits inflation and binding to one pass.
        if (!inflated) {
            inflated = true;
            GuideMenuChildView_.inflate(getContext(), R.layout.guide_menu_child, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    private void initComponents() {
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(viewNotifier);
        j.a.a.e.c_2.b(this);
        // Set from the constructor, before any checkbox change can reach onFavouriteToggled.
        favouriteStore = SharedFavouritesLoader.getInstance(getContext());
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T k(int viewId) {
        return ((T) findViewById(viewId));
    }

    @Override
    public void n(a hasViews) {
        sectionNumberText = ((TextView) hasViews.k(R.id.sectionNumber));
        sectionTitleText = ((TextView) hasViews.k(R.id.sectionTitle));
        favouriteCheckbox = ((CheckBox) hasViews.k(R.id.favouriteCheckbox));
        mainContainer = ((RelativeLayout) hasViews.k(R.id.childMainContainer));
        {
            CompoundButton compoundButton = favouriteCheckbox;
            if (compoundButton != null) {
                // Every checked change, whether from the user or from setChecked in bind, goes to
                // onFavouriteToggled.
                compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        GuideMenuChildView_.this.onFavouriteToggled() ;
                    }

                }
                );
            }
        }
        // Runs after the views are bound.
        setTransparentBackground();
    }

}
