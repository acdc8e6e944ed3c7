/*
 * Shows an OutputSet as a text label above a ResultWheelView; bind copies the set's label and its
 * list of outputs into the two child views.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calculator.model.OutputSet;

public class ResultWheelHeader extends LinearLayout {
    TextView headerView;

    ResultWheelView wheelView;

    public ResultWheelHeader(Context context) {
        super(context);
    }

    void configureVertical() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Both child fields must already be assigned, or this throws.
     */
    public void bind(OutputSet outputSet) {
        headerView.setText(outputSet.getLabel());
        wheelView.setItems(outputSet.getOutputs());
    }
}
