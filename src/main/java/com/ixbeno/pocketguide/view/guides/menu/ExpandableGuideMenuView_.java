/*
 * Builds a ready-to-use ExpandableGuideMenuView. The constructor creates the child adapter and
 * sets the layout params; create then inflates guide_menu_parent into the view. The
 * AndroidAnnotations OnViewChangedNotifier links the two steps: initComponents registers this view
 * with the view's own notifier, and onFinishInflate fires that notifier after inflation.
 * onViewChanged then looks up the widgets, makes the header container toggle the children, and
 * sets up the nested list.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;

public final class ExpandableGuideMenuView_
        extends ExpandableGuideMenuView
        implements HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Prevents the layout from being inflated a second time if onFinishInflate is called again.
     */
    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ExpandableGuideMenuView_(Context context, OnExpandListener listener) {
        super(context, listener);
        initComponents();
    }

    /**
     * Creating the view in code means no XML inflater calls onFinishInflate, so create calls it to
     * inflate the layout and look up the widgets.
     */
    public static ExpandableGuideMenuView create(Context context, OnExpandListener listener) {
        ExpandableGuideMenuView_ instance = new ExpandableGuideMenuView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            ExpandableGuideMenuView_.inflate(getContext(), R.layout.guide_menu_parent, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initComponents() {
        // The static current notifier is swapped only for the registration, then the previous one
        // is restored.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter must exist before onViewChanged calls setupChildrenList, which attaches it
        // to the list.
        this.adapter = GuidesMenuAdapter_.create(getContext(), null);
        setupLayoutParams();
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sectionNumberText = hasViews.internalFindViewById(R.id.guideMenuSectionNumber);
        sectionTitleText = hasViews.internalFindViewById(R.id.guideMenuSectionTitle);
        sectionCountText = hasViews.internalFindViewById(R.id.guideMenuSectionCount);
        childrenList = hasViews.internalFindViewById(R.id.childrenList);
        mainContainer = hasViews.internalFindViewById(R.id.mainContainer);
        {
            // A tap anywhere on the header container toggles the children list.
            View view = mainContainer;
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExpandableGuideMenuView_.this.toggleChildren(view) ;
                    }

                }
                );
            }
        }
        // Runs after the lookups above because it uses childrenList.
        setupChildrenList();
    }

}
