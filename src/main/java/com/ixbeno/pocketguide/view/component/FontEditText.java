/*
 * Edit text whose typeface is applied through FontUtils. When inflated it uses the XML attributes;
 * when built in code it uses a family and weight. The weight-only constructor and
 * setCustomTypeface both take the family from the roboto_font string resource.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.FontUtils;

public class FontEditText extends AppCompatEditText {
    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyAttributes(this, context, attrs);
    }

    public FontEditText(Context context, FontUtils.FontWeight weight) {
        this(context, context.getResources().getString(R.string.roboto_font), weight);
    }

    public FontEditText(Context context, String fontFamily, FontUtils.FontWeight weight) {
        super(context);
        FontUtils.applyTypeface(this, context, fontFamily, weight.getValue());
    }

    /**
     * Switches weight after construction while keeping the roboto_font family.
     */
    public void setCustomTypeface(FontUtils.FontWeight weight) {
        FontUtils.applyTypeface(this,
                this.getContext(),
                this.getResources().getString(R.string.roboto_font),
                weight.getValue());
    }
}
