package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;

import j.a.a.e.a;

/**
 * Inflates guide_menu_parent into the view, looks up its children and wires the header click.
 */
public final class ExpandableGuideMenuView_
        extends ExpandableGuideMenuView
        implements a, j.a.a.e.b
{

    private boolean inflated = false;
    private final j.a.a.e.c_2 viewNotifier = new j.a.a.e.c_2();

    public ExpandableGuideMenuView_(Context context, OnExpandListener listener) {
        super(context, listener);
        initComponents();
    }

    /**
     * Built in code, so onFinishInflate is called here to inflate the layout and bind the views.
     */
    public static ExpandableGuideMenuView create(Context context, OnExpandListener listener) {
        ExpandableGuideMenuView_ dagger_ = new ExpandableGuideMenuView_(context, listener);
        dagger_.onFinishInflate();
        return dagger_;
    }

    @Override
    public void onFinishInflate() {
        // inflated limits inflation and view binding to one pass, even if onFinishInflate runs
        // again.
        if (!inflated) {
            inflated = true;
            ExpandableGuideMenuView_.inflate(getContext(), R.layout.guide_menu_parent, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    private void initComponents() {
        // Runs from the constructor, so adapter exists before onFinishInflate reaches
        // setupChildrenList.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(viewNotifier);
        j.a.a.e.c_2.b(this);
        this.adapter = GuidesMenuAdapter_.create(getContext(), null);
        setupLayoutParams();
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T k(int viewId) {
        return ((T) findViewById(viewId));
    }

    @Override
    public void n(a hasViews) {
        sectionNumberText = ((TextView) hasViews.k(R.id.guideMenuSectionNumber));
        sectionTitleText = ((TextView) hasViews.k(R.id.guideMenuSectionTitle));
        sectionCountText = ((TextView) hasViews.k(R.id.guideMenuSectionCount));
        childrenList = ((RecyclerView) hasViews.k(R.id.childrenList));
        mainContainer = ((RelativeLayout) hasViews.k(R.id.mainContainer));
        {
            View view = mainContainer;
            // A layout without mainContainer gets no header click.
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
        // Runs last because it needs both childrenList and adapter set.
        setupChildrenList();
    }

}
