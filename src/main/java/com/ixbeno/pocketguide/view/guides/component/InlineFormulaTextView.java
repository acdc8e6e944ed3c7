/*
 * Builds one HTML string from an inline formula's mixed elements and shows it as a single text.
 * Text elements are added as they are, and formula elements become img tags that point at their
 * pre-rendered image paths. The string is parsed with an image getter for the formula images and a
 * list tag handler. The text size and padding come from applyStyle, which
 * InjectedInlineFormulaTextView calls when it is constructed.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.InlineFormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.database.guides.TextGuideItem;
import com.ixbeno.pocketguide.utils.HtmlImageGetter;
import com.ixbeno.pocketguide.view.ListTagHandler;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.component.FontTextView;

import app.guide.items.GuideItem;

import io.realm.RealmList;

/**
 * InlineFormula Text View
 */
public class InlineFormulaTextView extends FontTextView implements ItemBinder<InlineFormulaGuideItem> {

    public InlineFormulaTextView(Context context) {
        super(context);
    }

    /**
     * Uses the same small text size as body text, and side padding equal to the content padding.
     */
    void applyStyle() {
        int padding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_normal));
        setPadding(padding, 0, padding, 0);
    }


    @Override
    public void bind(InlineFormulaGuideItem inlineFormulaGuideItem) {
        RealmList<RealmBaseGuideItem> formulaElement = inlineFormulaGuideItem.getInlineFormulaElement();
        StringBuilder text = new StringBuilder();
        // Elements are joined in list order; types other than FORMULA and TEXT are skipped.
        for (RealmBaseGuideItem baseItem : formulaElement) {
            GuideItem guideItem = baseItem.getGuideItem();
            if (guideItem.getType().getValue() == GuideItem.ItemType.FORMULA.getValue()) {
                FormulaGuideItem formulaItem = (FormulaGuideItem) guideItem;
                // The image path is HTML-escaped before it goes into the src attribute, and a
                // space on each side keeps the image apart from nearby text.
                text.append(" ").append("<img src=\"").append(Html.escapeHtml(formulaItem.getPreRenderedImagePath())).append("\" >").append(" ");
            } else if (guideItem.getType().getValue() == GuideItem.ItemType.TEXT.getValue()) {
                TextGuideItem textItem = (TextGuideItem) guideItem;
                // Text is added unescaped, so any HTML markup in it is kept and parsed.
                text.append(textItem.getText());
            }
        }
        // Resolves each img src to a drawable for this view; for example, text "a = ", a formula
        // and text " m/s" give "a =  <img src=... >  m/s".
        Html.ImageGetter imgGetter = new HtmlImageGetter(InlineFormulaTextView.this);
        Html.TagHandler tagHandler = new ListTagHandler();
        Spanned spannedText = Html.fromHtml(text.toString(), imgGetter, tagHandler);
        // SPANNABLE buffer type keeps the parsed spans, including the formula images, editable on
        // the view.
        setText(spannedText, TextView.BufferType.SPANNABLE);

    }
}
