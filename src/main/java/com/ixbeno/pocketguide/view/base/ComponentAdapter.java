/*
 * Renders a list of GuideItems and picks a view for each item from the item's ItemType.
 * RecyclerView asks getItemViewType for a position's type value and passes that value to
 * createView when it has no recycled view of that type. onBindViewHolder then hands the item at
 * that position to the view if the view implements ItemBinder. Views are reused only among items
 * of the same type, so each view class only receives one kind of item.
 */
package com.ixbeno.pocketguide.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.guide.items.GuideItem;

import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.guides.component.DividerViewInjected;
import com.ixbeno.pocketguide.view.guides.component.DiagramGuideViewInjected;
import com.ixbeno.pocketguide.view.guides.component.HTMLBodyTextView_;
import com.ixbeno.pocketguide.view.guides.component.InjectedHeaderTextView;
import com.ixbeno.pocketguide.view.guides.component.InjectedInlineFormulaTextView;
import com.ixbeno.pocketguide.view.guides.component.InlineFormulaViewInjected;
import com.ixbeno.pocketguide.view.guides.component.TableGuideViewInjected;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramItemView_;
import com.ixbeno.pocketguide.view.guides.component.formula.FormulaView_;
import com.ixbeno.pocketguide.view.guides.component.symbol.SymbolsLayoutView;
import com.ixbeno.pocketguide.view.guides.component.symbol.SymbolsView;

public class ComponentAdapter extends BaseItemAdapter<GuideItem, View> {
    private static final String TAG = ComponentAdapter.class.getCanonicalName();
    /**
     * This field is not assigned in this class, and createView needs it for every view, so it must
     * be set before the list first lays out.
     */
    protected Context context;
    /**
     * Created on the first SYMBOL view and shared by every SymbolsView this adapter builds
     * afterwards.
     */
    RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * viewType is the ItemType value returned by getItemViewType, so every type needs a branch here. An unknown
     * type is logged and yields a null view. context must be set before the first call.
     */
    @Override
    protected View createView(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == GuideItem.ItemType.TEXT.getValue()) {
            view = HTMLBodyTextView_.create(context);
        } else if (viewType == GuideItem.ItemType.HEADER.getValue()) {
            view = InjectedHeaderTextView.create(context);
        } else if (viewType == GuideItem.ItemType.DIAGRAM.getValue()) {
            view = DiagramItemView_.build(context);
        } else if (viewType == GuideItem.ItemType.LOGO.getValue()) {
            view = DiagramGuideViewInjected.create(context);
        } else if (viewType == GuideItem.ItemType.SYMBOL.getValue()) {

            // Because the pool is created lazily and only once, the nested lists of all symbol
            // rows draw from one pool and can reuse one another's views.
            if (recycledViewPool == null)
                recycledViewPool = new RecyclerView.RecycledViewPool();

            SymbolsView symbolsLayoutView = SymbolsLayoutView.create(context);
            symbolsLayoutView.setRecycledViewPool(recycledViewPool);
            view = symbolsLayoutView;
        } else if (viewType == GuideItem.ItemType.FORMULA.getValue()) {
            view = FormulaView_.build(context);
        } else if (viewType == GuideItem.ItemType.TABLE.getValue()) {
            view = TableGuideViewInjected.create(context);
        } else if (viewType == GuideItem.ItemType.INLINE_FORMULA.getValue()) {
            view = InjectedInlineFormulaTextView.create(context);
        } else if (viewType == GuideItem.ItemType.TOO_LONG_INLINE_FORMULA.getValue()) {
            view = InlineFormulaViewInjected.create(context);
        } else if (viewType == GuideItem.ItemType.SECTION_DIVIDER.getValue()) {
            view = DividerViewInjected.create(context);
        } else
            Logger.error(TAG, "This view type is not handle in adapter: " + viewType);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<View> viewHolder, int position) {
        // Views that do not implement ItemBinder are left as created. The raw cast passes the
        // GuideItem unchecked, so the binder's item type must match the view type that
        // getItemViewType gave this position.
        if (viewHolder.getView() != null && viewHolder.getView() instanceof ItemBinder)
            ((ItemBinder) viewHolder.getView()).bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // This integer is the viewType that createView receives, so the same ItemType always maps
        // to the same view class.
        return items.get(position).getType().getValue();
    }
}
