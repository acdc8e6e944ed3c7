/*
 * Button whose typeface is set from its XML attributes through FontUtils.applyAttributes when it
 * is inflated.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ixbeno.pocketguide.utils.FontUtils;

public class FontButton extends AppCompatButton {
    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyAttributes(this, context, attrs);
    }
}
