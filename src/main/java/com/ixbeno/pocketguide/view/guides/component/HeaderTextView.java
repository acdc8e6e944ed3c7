/*
 * Shows a HeaderGuideItem as HTML text. Its level, H1 to H3, selects the text size and colour.
 * bind sets the text and the medium typeface, then applies the level style. Padding comes from
 * applyPadding, which InjectedHeaderTextView calls when it is constructed.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.HeaderGuideItem;
import com.ixbeno.pocketguide.utils.FontUtils;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.component.FontTextView;

/**
 * Header Text View
 */
public class HeaderTextView extends FontTextView implements ItemBinder<HeaderGuideItem>  {

    /**
     * Default level until bind or setHeaderType sets another.
     */
    private HeaderType headerType = HeaderType.H1;

    public HeaderTextView(Context context) {
        // Constructed bold, but bind switches the typeface to MEDIUM.
        super(context, FontUtils.FontWeight.BOLD);

    }

    //set Text according to type
    private void applyStyle() {
        // A null headerType throws NullPointerException at this switch.
        switch (headerType) {
            case H1:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h1));
                setTextColor(getResources().getColor(R.color.main_section_title));
                break;
            case H2:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h2));
                setTextColor(getResources().getColor(R.color.section_title));
                break;
            case H3:
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h3));
                setTextColor(getResources().getColor(R.color.sub_section_title));
                break;
        }
    }

    void applyPadding() {
        int padding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding);
        int top_padding = getResources().getDimensionPixelSize(R.dimen.divider_offset);
        // The top padding is 1.5 times the divider offset, truncated to whole pixels; for example,
        // 10 gives 15 and 11 gives 16.
        setPadding(padding, (int)(top_padding * 1.5), padding, getResources().getDimensionPixelOffset(R.dimen.header_padding));
    }



    public HeaderType getHeaderType() {
        return headerType;
    }

    @Override
    public void bind(HeaderGuideItem itemTextHeader) {
        setText(Html.fromHtml(itemTextHeader.getText()));
        this.setCustomTypeface(FontUtils.FontWeight.MEDIUM);
        // Called last, so size and colour come from the item's level.
        setHeaderType(itemTextHeader.getHeaderType());

    }

    /**
     * Setting the level restyles the view at once.
     */
    public void setHeaderType(HeaderType headerType) {
        this.headerType = headerType;
        applyStyle();
    }

    public enum HeaderType {
        H1, H2, H3
    }

}
