/*
 * Fills in a carrier level by straight-line interpolation between two bandedge frequency/level
 * pairs, and writes the result back into an input instead of returning outputs. It makes its own
 * checks and then reads the third label to choose between frequency and channel. In frequency mode
 * the target frequency comes from input 4; in channel mode it comes from the standard frequency
 * table for the channel in input 6. The result is stored in input 5 or input 7, inside a
 * transaction on the calculator's realm.
 */
package app.calculator.formula;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.utils.RealmString;

import app.calculator.model.Calculator;
import app.calculator.model.CalculatorInput;
import app.calculator.model.OutputSet;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class NonBandedgeCalculator extends BaseCalculator {



    /**
     * Straight-line interpolation. Equal inputs 0 and 2 would divide by zero, so they raise type
     * 2. Example: inputs 0–3 = 10, 20, 0, 0 and frequency 5 give 0 + 20/10 × 5 = 10.
     */
    private double interpolate (double frequency) throws InvalidFieldException {
        double upperFrequency = inputs.get(0).getSelectedValue();
        double lowerFrequency = inputs.get(2).getSelectedValue();
        double upperLevel = inputs.get(1).getSelectedValue();
        double lowerLevel = inputs.get(3).getSelectedValue();

        if(lowerFrequency == upperFrequency) {
            throw new InvalidFieldException(2);
        }

        return lowerLevel + ((upperLevel - lowerLevel) / (upperFrequency - lowerFrequency) * (frequency - lowerFrequency));
    }

    @Override
    public List<OutputSet> calculate(Calculator calculator) throws MissingInputException, InvalidFieldException, InvalidInputException, ChannelNotFoundException {
        // Does not call super.calculate; instead of requiring every input to be selected, it
        // allows up to three unselected ones.
        inputs = calculator.queryInputs();
        if(inputs == null || inputs.size() == 0) {
            throw new MissingInputException("You have to provide inputs");
        }
        if(inputs.size() < 6) {
            throw new InvalidInputException("You have to provide 6 Inputs to calculate NonBandedgeCarrierLevelEquation");
        }
        if(countUnselected(inputs) > 3) {
            throw new InvalidInputException("You have to provide 6 Inputs to calculate NonBandedgeCarrierLevelEquation");
        }

        // A display index of 1 on label 2 selects channel mode; any other index selects frequency
        // mode.
        boolean isChannel = calculator.getLabels().get(2).getDisplayIndex() == 1;
        if(isChannel) {
            // the 3rd label is channel
            Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
            try {
                CalculatorInput channelInput = inputs.get(6);
                if(!channelInput.isHasSelectedValue()) {
                    throw new InvalidInputException("You have to provide 6 Inputs to calculate NonBandedgeCarrierLevelEquation");
                }
                int channel =  (int) channelInput.getSelectedValue();
                // Always looked up in the standard table. This call sits outside the inner try, so
                // a missing channel propagates without touching the transaction.
                List<RealmString> row = loadFrequencyRow(realm, "Standard", channel);
                try {
                    double frequency = Double.valueOf(row.get(1).getString());
                    calculator.getRealm().beginTransaction();
                    CalculatorInput resultInput = inputs.get(7);
                    resultInput.selectValue(interpolate(frequency));
                    calculator.setNeedToReloadView(true);
                    calculator.getRealm().commitTransaction();
                } catch (NumberFormatException e) {
                    throw new MissingInputException("NumberFormatException: some of date cannot be parse as double. XFreq Table on channel: " + channel);
                } catch (Exception e) {
                    calculator.getRealm().cancelTransaction();
                    throw e;
                }
            } finally {
                // Closes only the main-config realm opened above; the calculator's own realm stays
                // open.
                realm.close();
            }

        } else {

            // the 3rd label is frequency
            CalculatorInput frequencyInput = inputs.get(4);
            // With no frequency selected there is nothing to interpolate, so the call fails before
            // any write.
            if(frequencyInput.isHasSelectedValue()) {
                try {
                    double frequency = frequencyInput.getSelectedValue();
                    calculator.getRealm().beginTransaction();
                    CalculatorInput resultInput = inputs.get(5);
                    resultInput.selectValue(interpolate(frequency));
                    calculator.setNeedToReloadView(true);
                    calculator.getRealm().commitTransaction();
                } catch (Exception e) {
                    calculator.getRealm().cancelTransaction();
                    throw e;
                }
            } else {
                throw new InvalidInputException("You have to provide 6 Inputs to calculate NonBandedgeCarrierLevelEquation");
            }
        }



        // Empty because the result was written into an input.
        return new ArrayList<OutputSet>();
    }
}
