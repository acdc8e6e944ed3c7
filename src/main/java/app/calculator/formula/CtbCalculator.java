/*
 * Computes a CTB value from four positional inputs (specified output, specified CTB, cascade
 * length and actual output) and returns it as the single output of one set.
 */
package app.calculator.formula;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;

import app.calculator.model.Calculator;
import app.calculator.model.CalculatorInput;
import app.calculator.model.CalculatorOutput;
import app.calculator.model.OutputSet;

import java.util.ArrayList;
import java.util.List;

public class CtbCalculator extends BaseCalculator {
    @Override
    public List<OutputSet> calculate(Calculator calculator) throws MissingInputException, InvalidFieldException, InvalidInputException, ChannelNotFoundException {
        super.calculate(calculator);
        if(inputs.size() < 4) {
            throw new MissingInputException("You have to provide 4 Inputs to calculate CNR");
        }
        List<OutputSet> outputSet = new ArrayList<OutputSet>();
        CalculatorOutput output = new CalculatorOutput();
        output.setText(PocketGuideApp.getInstance().getString(R.string.ctb_output_label));
        CalculatorInput specifiedOutput = inputs.get(0);
        CalculatorInput specifiedCtb = inputs.get(1);
        CalculatorInput cascadeLength = inputs.get(2);
        CalculatorInput actualOutput = inputs.get(3);
        // Rejected with type 1 because the formula takes log10 of this value.
        if(cascadeLength.getSelectedValue() == 0) {
            throw new InvalidFieldException("Cascade length",1);
        }
        // The output excess counts twice and the cascade subtracts 20·log10(length). Example:
        // specified 40, CTB 70, cascade 10 and actual 42 give 70 - 4 - 20 = 46.
        output.setValue(specifiedCtb.getSelectedValue() - ((actualOutput.getSelectedValue() - specifiedOutput.getSelectedValue() ) * 2) - 20 * Math.log10(cascadeLength.getSelectedValue()));
        outputSet.add(new OutputSet(output));
        return outputSet;
    }
}
