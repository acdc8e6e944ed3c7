/*
 * Picks Roboto typefaces for text views from a font family name and an integer weight code, and
 * caches loaded fonts by resource id. applyAttributes reads the family and weight from a view's
 * XML attributes. applyTypeface then asks getRobotoTypefaceByWeight to map the weight code to a
 * font resource, which loadFont loads once and reuses. A family other than Roboto, or a weight
 * code with no match, yields null.
 */
package com.ixbeno.pocketguide.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.prefs.ThemeColors;

import com.ixbeno.pocketguide.R;

import java.util.HashMap;

/**
 * Helper class used for loading typefaces
 */

public class FontUtils {
    /**
     * Shared by all callers for the life of the process and keyed by font resource id.
     */
    private final static HashMap<Integer, Typeface> typefaceCache = new HashMap<>();

    public static final int DEFAULT_WEIGHT = FontWeight.REGULAR.getValue();

    public static void applyAttributes(TextView textView, Context context, AttributeSet attrs) {
        // Index 0 of ThemeColors.fontAttributeIds is read as the font family and index 1 as the weight;
        // that array's order must match.
        TypedArray ta = context.obtainStyledAttributes(attrs, ThemeColors.fontAttributeIds);
        String font = ta.getString(0);
        // With no family attribute, Roboto is assumed; the weight below defaults to REGULAR (0).
        if (font == null) {
            font = ta.getResources().getString(R.string.roboto_font);
        }
        int weight = ta.getInt(1, DEFAULT_WEIGHT);
        // Recycled before applying, since only the two values just read are needed.
        ta.recycle();

        applyTypeface(textView, context, font, weight);
    }

    public static void applyTypeface(TextView textView, Context context, String fontFamily,
                                     int weight) {
        textView.setTypeface(getRobotoTypefaceByWeight(context, fontFamily, weight));
    }

    public static Typeface loadFont(int typefaceResource, Context context) {
        Typeface t = typefaceCache.get(typefaceResource);
        if (t == null) {
            try {
                t = androidx.core.content.res.ResourcesCompat.getFont(context, (typefaceResource));
                typefaceCache.put(typefaceResource, t);

            } catch (Exception e) {
                return null;
            }
        }
        return t;
    }

    public enum FontWeight {
        /**
         * These are lookup codes, not font weights; an XML weight attribute must use them, e.g. 10
         * selects roboto_bold.
         */
        BOLD(10), LIGHT(15), LIGHT_ITALIC(16), REGULAR(0), MEDIUM(1), MEDIUM_ITALIC(19);

        public final int value;

        FontWeight(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static Typeface getRobotoTypeface(Context context, FontWeight style) {
        return getRobotoTypefaceByWeight(context, context.getString(R.string.roboto_font),
                style.getValue());
    }

    public static Typeface getRobotoTypefaceByWeight(Context context, String fontFamily,
                                                     int weight) {
        if (fontFamily.contentEquals(context.getString(R.string.roboto_font))) {
            int id;
            if (weight == FontWeight.BOLD.value) {
                id = R.font.roboto_bold;
            } else if (weight == FontWeight.LIGHT.value) {
                id = R.font.roboto_light;
            } else if (weight == FontWeight.LIGHT_ITALIC.value) {
                id = R.font.roboto_light_italic;
            } else if (weight == FontWeight.REGULAR.value) {
                id = R.font.roboto_regular;
            } else if (weight == FontWeight.MEDIUM.value) {
                id = R.font.roboto_medium;
            } else if (weight == FontWeight.MEDIUM_ITALIC.value) {
                id = R.font.roboto_medium_italic;
            } else {
                return null;
            }
            return loadFont(id, context);
        }
        return null;
    }

}
