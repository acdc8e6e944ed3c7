/*
 * Draws a plain gray horizontal rule of a fixed height across its parent's width. The style is set
 * in the constructor, and bind ignores its item.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.view.base.ItemBinder;

import app.guide.items.SectionDividerItem;

public class DividerView extends View implements ItemBinder<SectionDividerItem> {
    public DividerView(Context context) {
        super(context);
        applyStyle(context);
    }

    @Override
    public void bind(SectionDividerItem item) {
        // Do nothing
    }

    void applyStyle(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.semi_light_gray));

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // During construction no params are attached yet, so new ones are made. Their WRAP_CONTENT
        // height is then replaced by the divider dimension.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.section_divider_height);
        setLayoutParams(layoutParams);
    }
}
