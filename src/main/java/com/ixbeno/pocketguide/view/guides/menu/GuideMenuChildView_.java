/*
 * Completes GuideMenuChildView. The constructor fetches the favourites store and registers the
 * view for widget lookup. create then inflates guide_menu_child, after which onViewChanged finds
 * the row widgets, hooks the checkbox to onFavouriteToggled and makes the background transparent.
 * The view's own OnViewChangedNotifier is current only while registering; the previous notifier is
 * restored straight after.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import app.favourites.SharedFavouritesLoader;
import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;

public final class GuideMenuChildView_
        extends GuideMenuChildView
        implements HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Keeps repeated onFinishInflate calls from inflating the child layout again.
     */
    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public GuideMenuChildView_(Context context) {
        super(context);
        initComponents();
    }

    /**
     * Used by GuidesMenuAdapter.createView. Calling onFinishInflate here is what triggers
     * inflation and the widget lookup.
     */
    public static GuideMenuChildView create(Context context) {
        GuideMenuChildView_ instance = new GuideMenuChildView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            GuideMenuChildView_.inflate(getContext(), R.layout.guide_menu_child, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initComponents() {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The store is set before inflation, so it already exists when the checkbox listener first
        // fires.
        favouriteStore = SharedFavouritesLoader.getInstance(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sectionNumberText = hasViews.internalFindViewById(R.id.sectionNumber);
        sectionTitleText = hasViews.internalFindViewById(R.id.sectionTitle);
        favouriteCheckbox = hasViews.internalFindViewById(R.id.favouriteCheckbox);
        mainContainer = hasViews.internalFindViewById(R.id.childMainContainer);
        {
            CompoundButton compoundButton = favouriteCheckbox;
            if (compoundButton != null) {
                // Every check change calls onFavouriteToggled, whether it comes from a tap or from
                // setChecked in bind.
                compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        GuideMenuChildView_.this.onFavouriteToggled() ;
                    }

                }
                );
            }
        }
        // Runs after the widget lookup, once per inflation.
        setTransparentBackground();
    }

}
