/*
 * A selectable wheel of CalculatorOutput entries, each shown by a ResultItemView. The overrides
 * give SelectableWheelView one bound item view per output and a divider paint taken from
 * resources, and they mark selection through the item view's own selected flag.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.view.component.wheel.SelectableWheelView;

import app.calculator.model.CalculatorOutput;

public class ResultWheelView extends SelectableWheelView<CalculatorOutput, ResultItemView> {
    public ResultWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Paint createDividerPaint() {
        Paint mDividerPaint = new Paint();
        // Color and width come from the divider resources; getDimensionPixelSize rounds the width
        // to whole pixels.
        mDividerPaint.setColor(getResources().getColor(R.color.divider));
        mDividerPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.divider_size));
        return mDividerPaint;
    }

    @Override
    public ResultItemView createItemView(CalculatorOutput item) {
        // Each view is built and bound right away, so it already shows its output when the wheel
        // receives it.
        ResultItemView itemView = ResultItemView_.build(getContext());
        itemView.bind(item);
        return itemView;
    }

    void resetSelectedLineOffset() {
        setSelectedLineWidthOffset(0);
    }

    @Override
    public void setViewSelected(ResultItemView view) {
        view.setViewSelected(true);
    }

    @Override
    public void setViewUnselected(ResultItemView view) {
        view.setViewSelected(false);
    }
}
