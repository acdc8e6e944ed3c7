package com.ixbeno.pocketguide.view.dashboard.feed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;

import j.a.a.e.a;
import j.a.a.e.b;
import j.a.a.e.c_2;

/**
 * Card that inflates its own layout, because it is created in code rather than from XML.
 */
public final class TweetCardItemView extends TweetCardView implements a, b {

    private boolean inflated = false;

    private final c_2 injector = new c_2();

    public TweetCardItemView(Context context) {
        super(context);
        initialize();
    }

    public static TweetCardView create(Context jContext) {
        TweetCardItemView wrapper = new TweetCardItemView(jContext);
        // Not inflated from XML, so the inflate hook is called by hand to build the child views.
        wrapper.onFinishInflate();
        return wrapper;
    }

    private void initialize() {
        c_2 previous = c_2.c(injector);
        Resources resources = getContext().getResources();
        c_2.b(this);
        // The radius must be read before applyCornerRadius, which uses the field.
        cornerRadius = resources.getDimensionPixelSize(R.dimen.card_corner_radius);
        applyCornerRadius();
        c_2.c(previous);
    }

    @Override
    public <T extends View> T k(int id) {
        return findViewById(id);
    }

    @Override
    public void n(a finder) {
        this.titleView = (TextView) finder.k(R.id.tvTitle);
        this.subtitleView = (TextView) finder.k(R.id.tvTitlePart2);
        this.contentView = (TextView) finder.k(R.id.tvContent);
        ViewGroup mainTweet = (ViewGroup) finder.k(R.id.mainTweet);
        this.iconView = (ImageView) finder.k(R.id.imgTwitter);
        // init needs the bound child views, so it runs last.
        init();
    }


    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if this is called again.
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.dashboard_grid_item, this);
            injector.a(this);
        }
        super.onFinishInflate();
    }

}
