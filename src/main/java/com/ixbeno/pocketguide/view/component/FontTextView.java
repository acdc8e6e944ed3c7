/*
 * Text view whose typeface is applied through FontUtils. Inflated views and context-only views
 * take it from attributes. Code-built views take it from a family and weight, where the
 * weight-only paths use the roboto_font string resource.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.FontUtils;

public class FontTextView extends AppCompatTextView {

    public FontTextView(final Context context) {
        super(context);
        // Passes null attributes, so FontUtils works from its own defaults for this view.
        FontUtils.applyAttributes(this, context, null);
    }

    public FontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyAttributes(this, context, attrs);
    }

    public FontTextView(Context context, FontUtils.FontWeight weight) {
        this(context, context.getResources().getString(R.string.roboto_font), weight);
    }

    public FontTextView(Context context, String fontFamily, FontUtils.FontWeight weight) {
        super(context);
        FontUtils.applyTypeface(this, context, fontFamily, weight.getValue());
    }

    public void setCustomTypeface(FontUtils.FontWeight weight) {
        FontUtils.applyTypeface(this,
                this.getContext(),
                this.getResources().getString(R.string.roboto_font),
                weight.getValue());
    }
}
