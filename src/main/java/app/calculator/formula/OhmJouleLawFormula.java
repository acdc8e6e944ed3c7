package app.calculator.formula;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;

import app.calculator.model.Calculator;
import app.calculator.model.CalculatorInput;
import app.calculator.model.CalculatorOutput;
import app.calculator.model.OutputSet;

import java.util.ArrayList;
import java.util.List;

public class OhmJouleLawFormula extends BaseCalculator {

    /**
     *
     * Amps = Voltage / Resistance
     *  I = V / R
     * Voltage = Amps * Resistance
     *  V = I * R
     * Resistance = Voltage / Amps
     *  R = V / I
     *
     *  Power = Voltage * Amps
     *  P = V * I
    **/

    @Override
    public List<OutputSet> calculate(Calculator calculator) throws MissingInputException, InvalidFieldException, InvalidInputException {

        inputs = calculator.queryInputs();

        if (inputs == null || inputs.size() == 0) {

            throw new MissingInputException("You have to provide inputs");

        } else if (inputs.size() < 3) {

            throw new MissingInputException("You have to provide 3 Inputs to calculate OhmJouleLaw");

        } else if (countUnselected(inputs) > 1) {

            // Two of the three values are needed, so at most one may be unselected.
            throw new InvalidInputException("You have to provide values of at least 2 Inputs to calculate OhmJouleLaw");

        }

        CalculatorInput input_volts = inputs.get(0);

        CalculatorInput input_amps = inputs.get(1);

        CalculatorInput input_ohm = inputs.get(2);

        int emptyIndex = findFreeInputIndex(calculator);

        calculator.getRealm().beginTransaction();

        //if "Volts" input keeps empty

        if (emptyIndex == input_volts.getIndex()) {

				// Multiplication needs no zero guard; 2 A across 6 Ω gives 12 V.
				input_volts.selectValue(input_amps.getSelectedValue() * input_ohm.getSelectedValue());

        } else if (emptyIndex == input_amps.getIndex()) {

            if (input_ohm.getSelectedValue() == 0) {

                calculator.getRealm().cancelTransaction();

                throw new InvalidFieldException("Resistance", 1);

            } else {

                input_amps.selectValue(input_volts.getSelectedValue() / input_ohm.getSelectedValue());

            }

        } else if (emptyIndex == input_ohm.getIndex()) {

            if (input_amps.getSelectedValue() == 0) {

                calculator.getRealm().cancelTransaction();

                throw new InvalidFieldException("Current", 1);

            } else {

                input_ohm.selectValue(input_volts.getSelectedValue() / input_amps.getSelectedValue());

            }

        } else {

            // No input was reported empty, so resistance is overwritten from the current voltage
            // and current, as in the resistance branch.
            if (input_amps.getSelectedValue() == 0) {

                calculator.getRealm().cancelTransaction();

                throw new InvalidFieldException("Current", 1);

            } else {

                input_ohm.selectValue(input_volts.getSelectedValue() / input_amps.getSelectedValue());

            }

        }

        calculator.setNeedToReloadView(true);

        calculator.getRealm().commitTransaction();

        List<OutputSet> outputs = new ArrayList<>();

        CalculatorOutput powerDelivered = new CalculatorOutput();

        powerDelivered.setText(PocketGuideApp.getInstance().getString(R.string.ohm_joule_power_delivered_to_load));

        // Read after the commit, so it uses the value just solved; 12 V and 2 A give a power of
        // 24.
        powerDelivered.setValue(input_volts.getSelectedValue() * input_amps.getSelectedValue());

        outputs.add(new OutputSet(powerDelivered));

        return outputs;
    }

}
