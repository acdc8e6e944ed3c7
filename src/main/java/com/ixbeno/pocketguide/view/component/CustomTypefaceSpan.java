/*
 * Span that draws and measures its text with the typeface that FontUtils.getRobotoTypeface returns
 * for a weight, loaded once using the app instance as context. Both paint callbacks apply the same
 * change, so measured width matches drawn text.
 */
package com.ixbeno.pocketguide.view.component;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.FontUtils;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(final FontUtils.FontWeight weight) {
        super("");

        this.typeface = FontUtils.getRobotoTypeface(PocketGuideApp.getInstance(), weight);
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }

        // Style bits the old paint had that the new typeface lacks are faked. For example, an old
        // BOLD|ITALIC style with a NORMAL typeface gives fake = BOLD|ITALIC, so fake bold and a
        // -0.25 skew are applied.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, this.typeface);
    }
}
