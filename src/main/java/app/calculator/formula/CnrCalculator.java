/*
 * Computes a carrier-to-noise value from three positional inputs (amplifier input, noise figure
 * and cascade length) and returns it as the single output of one set.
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

public class CnrCalculator extends BaseCalculator {

    @Override
    public List<OutputSet> calculate(Calculator calculator) throws MissingInputException, InvalidFieldException, InvalidInputException, ChannelNotFoundException {

        super.calculate(calculator);

        if(inputs.size() < 3) {
            throw new MissingInputException("You have to provide 3 Inputs to calculate CNR");
        }
        List<OutputSet> outputSet = new ArrayList<OutputSet>();
        CalculatorOutput output = new CalculatorOutput();
        output.setText(PocketGuideApp.getInstance().getString(R.string.cnr_output));
        CalculatorInput amplifierInput = inputs.get(0);
        CalculatorInput noiseFigure = inputs.get(1);
        CalculatorInput cascadeLength = inputs.get(2);
        // Zero is rejected with type 1 because log10(0) is negative infinity.
        if(cascadeLength.getSelectedValue() == 0) {
            throw new InvalidFieldException("Cascade length",1);
        }
        // The value is 59 minus the noise figure, plus the amplifier input, minus
        // 10·log10(cascade). Example: input 15, noise figure 8 and cascade 10 give 59 - 8 + 15 -
        // 10 = 56.
        output.setValue(59 - noiseFigure.getSelectedValue() + amplifierInput.getSelectedValue() - (10 * Math.log10(cascadeLength.getSelectedValue())));
        outputSet.add(new OutputSet(output));
        return outputSet;
    }
}
