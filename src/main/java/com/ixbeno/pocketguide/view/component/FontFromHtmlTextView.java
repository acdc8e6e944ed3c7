/*
 * Font text view that parses every text it is given as HTML, with list tags handled by
 * ListTagHandler.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import com.ixbeno.pocketguide.view.ListTagHandler;

public class FontFromHtmlTextView extends FontTextView {
    public FontFromHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Parses the text as HTML before setting it.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The text is turned into a String first, so any spans it carried are dropped before
        // parsing.
        super.setText(Html.fromHtml(text.toString(), null, new ListTagHandler()), type);
    }
}
