/*
 * Full-width RelativeLayout row that shows a SectionDivider's label, with its height taken from
 * the section_divider_height dimension. label is never assigned in this class, so a subclass has
 * to set it before bind is called.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.glossary.SectionDivider;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.view.base.ItemBinder;

public class SectionDividerView
    extends RelativeLayout
    implements ItemBinder<SectionDivider> {

    TextView label;

    public SectionDividerView(Context context) {
        super(context);
        applyLayoutParams(context);
    }

    @Override
    public void bind(SectionDivider item) {
        label.setText(item.getLabel());
    }

    void applyLayoutParams(Context context) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A view fresh from the constructor has no layout params yet, so new ones are made; width
        // and height are then set either way.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.section_divider_height);
        setLayoutParams(layoutParams);
    }
}
