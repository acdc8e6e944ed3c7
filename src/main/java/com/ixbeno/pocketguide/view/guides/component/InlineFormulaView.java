/*
 * Stacks a formula vertically between optional text above and below it. The subclass sets the
 * orientation and fills aboveText, formulaView and belowText from an inflated layout, so bind may
 * run only after that wiring. bind walks the item's elements in order and routes each to one of
 * the three children.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.InlineFormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.database.guides.TextGuideItem;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.guides.component.formula.FormulaItemView;

import app.guide.items.GuideItem;
import io.realm.RealmList;

public class InlineFormulaView extends LinearLayout implements ItemBinder<InlineFormulaGuideItem> {

    GuideTextView aboveText;
    FormulaItemView formulaView;
    GuideTextView belowText;


    public InlineFormulaView(Context context) {
        super(context);

    }

    void setVertical() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void bind(InlineFormulaGuideItem guideItem) {
        RealmList<RealmBaseGuideItem> inlineFormulaElements = guideItem.getInlineFormulaElement();
        FormulaGuideItem formulaItem = null;
        TextGuideItem textGuideItem = null;
        // Stays true until the first formula element. Each text before it goes to aboveText and
        // each text after it to belowText. For [TEXT, FORMULA, TEXT] both texts show, and with no
        // formula every text lands above.
        boolean above = true;
        // Both text views start hidden and are shown only when a text is routed to them. When
        // several texts fall on one side, each rebinds the same view and the last one wins. Types
        // other than FORMULA and TEXT are skipped.
        belowText.setVisibility(View.GONE);
        aboveText.setVisibility(View.GONE);
        for (RealmBaseGuideItem inlineFormulaElement : inlineFormulaElements) {
            GuideItem innerItem = inlineFormulaElement.getGuideItem();
            if (innerItem.getType().getValue() == GuideItem.ItemType.FORMULA.getValue()) {
                above = false;
                formulaItem = (FormulaGuideItem) innerItem;
                formulaView.bind(formulaItem);
            } else if (innerItem.getType().getValue() == GuideItem.ItemType.TEXT.getValue()) {
                textGuideItem = (TextGuideItem) innerItem;
                if (above) {
                    aboveText.setVisibility(View.VISIBLE);
                    aboveText.bind(textGuideItem);
                } else {
                    belowText.setVisibility(View.VISIBLE);
                    belowText.bind(textGuideItem);
                }
            }
        }
    }
}
