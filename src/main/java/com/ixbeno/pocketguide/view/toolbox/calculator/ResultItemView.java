/*
 * A row showing one calculator output. It shows the label with trailing parentheses styled and the
 * value rounded to the output's decimal places, or a dash and an empty value when the output is
 * null. setViewSelected switches both texts between the result label colour and light grey.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.StringUtils;

import app.calculator.model.CalculatorOutput;

public class ResultItemView extends RelativeLayout {

    /**
     * Both text views are assigned by ResultItemView_ after inflation; bind and setViewSelected
     * need them set.
     */
    TextView calcOutput;

    TextView calcOutputLabel;
    public ResultItemView(Context context) {
        super(context);
    }

    /**
     * Returns this so the bind can be chained.
     */
    public ResultItemView bind(CalculatorOutput calculatorOutput) {
        if (calculatorOutput != null) {
            calcOutputLabel.setText(StringUtils.styleTrailingParens(calculatorOutput.getText()));
            // The value is rounded by DeviceUtils.roundTo to the output's decimal places and
            // turned to text with String.valueOf, with no further formatting.
            calcOutput.setText(String.valueOf(DeviceUtils.roundTo(calculatorOutput.getValue(), calculatorOutput.getDecimalPlaces())));
        } else {
            calcOutputLabel.setText("-");
            calcOutput.setText("");
        }

        return this;
    }

    public void setViewSelected(boolean enable) {
        if (enable) {
            calcOutputLabel.setTextColor(getResources().getColor(R.color.calculator_result_label));
            calcOutput.setTextColor(getResources().getColor(R.color.calculator_result_label));
        } else {
            calcOutputLabel.setTextColor(getResources().getColor(R.color.light_gray));
            calcOutput.setTextColor(getResources().getColor(R.color.light_gray));
        }
    }
}
