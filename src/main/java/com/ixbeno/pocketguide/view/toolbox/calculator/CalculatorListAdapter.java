/*
 * Lists calculators from a repository and binds each one to a CalculatorListItemView, passing row
 * clicks to an optional listener. Selection works through synthetic clicks on bound rows. When
 * autoSelect is set, the first row bound afterwards is clicked. When selectedId is non-null, the
 * row whose calculator id matches is clicked. Each trigger is cleared after one use, so it fires
 * once.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;
import com.ixbeno.pocketguide.view.base.ItemClickListener;

import app.calculator.model.Calculator;
import app.calculator.model.CalculatorRepository;

public class CalculatorListAdapter extends BaseItemAdapter<Calculator, CalculatorListItemView> {

    /**
     * Must be assigned before loadCalculators runs, since that method reads it;
     * CalculatorListAdapter_ sets it to the shared repository during construction.
     */
    CalculatorRepository repository;
    private ItemClickListener<Calculator> itemClickListener;
    private String selectedId;
    private boolean autoSelect;

    void loadCalculators() {
        // Replaces the item list with the repository's current list; no change notification is
        // sent from here.
        items = repository.getItems();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<CalculatorListItemView> holder, int position) {
        final Calculator calculator = items.get(position);
        final CalculatorListItemView view = holder.getView();
        view.bind(calculator);

        // A new listener is set on every bind because recycled views keep the previous row's
        // listener; the captured calculator ties the click to this row's item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read from the holder when the click happens, not when the
                    // row was bound.
                    itemClickListener.onItemClick(calculator, holder.getView(), holder.getPosition());
                }
            }
        });

        if (autoSelect) {
            // Cleared before the synthetic click so only one bound row is auto-selected.
            autoSelect = false;
            view.callOnClick();
        }

        // Matched by calculator id; the matching row is clicked the first time it is bound and
        // selectedId is then cleared. If no row matches, it stays set.
        if (selectedId != null && calculator.getCalculatorId().equals(selectedId)) {
            selectedId = null;
            view.callOnClick();
        }


    }

    @Override
    protected CalculatorListItemView createView(ViewGroup parent, int viewType) {
        return CalculatorListItemView_.build(parent.getContext());
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public void setItemClickListener(ItemClickListener<Calculator> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
