package com.ixbeno.pocketguide.view.guides.component.formula;

import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.view.base.ItemBinder;

/**
 * A view that shows one formula. FormulaView implements it, so layouts can hold FormulaView_ where
 * InlineFormulaView expects a formula view.
 */
public interface FormulaItemView extends ItemBinder<FormulaGuideItem> {
}
