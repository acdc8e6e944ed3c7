/*
 * Lists the terms of a formula for the glossary dialog, showing each term in a small
 * SymbolItemView. setTerms replaces the inherited item list and refreshes the list at once.
 */
package com.ixbeno.pocketguide.view.guides.component.formula;

import android.view.ViewGroup;

import com.ixbeno.pocketguide.database.guides.FormulaTerm;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;
import com.ixbeno.pocketguide.view.guides.component.symbol.GuideItemView;
import com.ixbeno.pocketguide.view.guides.component.symbol.SymbolItemView;

import java.util.List;

public class FormulaTermAdapter
    extends BaseItemAdapter<FormulaTerm, GuideItemView> {


    @Override
    public void onBindViewHolder(BaseViewHolder<GuideItemView> holder, int position) {
        holder.getView().bindFormulaTerm(items.get(position));
    }

    @Override
    protected GuideItemView createView(ViewGroup viewGroup, int viewType) {
        // Every row is shrunk with useSmallSize when it is created, so binding needs no size
        // handling.
        GuideItemView guideItemView = SymbolItemView.create(viewGroup.getContext());
        guideItemView.useSmallSize();
        return guideItemView;
    }

    public void setTerms(List<FormulaTerm> terms) {
        items = terms;
        notifyDataSetChanged();
    }

}
