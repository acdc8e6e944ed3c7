/*
 * Turns a selected standard, channel, cable type and cable length into two output groups. The
 * first group holds channel frequencies derived from the visual frequency looked up for the
 * channel. The second holds the cable's loss, loop resistance and propagation velocity. After the
 * base checks it requires four inputs and reads them by position: 0 is the standard, 1 the
 * channel, 2 the cable row and 3 the length.
 */
package app.calculator.formula;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.utils.RealmString;

import app.calculator.model.Calculator;
import app.calculator.model.CalculatorOutput;
import app.calculator.model.OutputSet;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CableLossCalculator extends BaseCalculator {

    /**
     * The cast to long truncates toward zero, so 55.25 gives 0.25 and -1.5 gives -0.5.
     */
    private double fractionalPart(double value) {
        return value - (long) value;
    }

    private String getString(int id) {
        return PocketGuideApp.getInstance().getString(id);
    }

    @Override
    public List<OutputSet> calculate(Calculator calculator) throws MissingInputException, InvalidFieldException, InvalidInputException, ChannelNotFoundException {

        super.calculate(calculator);
        if(inputs.size() < 4) {
            throw new MissingInputException("You have to provide 4 Inputs to calculate CNR");
        }
        List<OutputSet> outputSet = new ArrayList<OutputSet>();
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        // The first item of the selected hard-coded row is the standard name passed to
        // loadFrequencyRow.
        String standard = inputs.get(0).getSelectedHardcodedValue().getItemList().get(0).getString();
        int channel = (int) inputs.get(1).getSelectedValue();
        double xFreq;
        try {
            // Column 1 of the channel row is the visual frequency. A ChannelNotFoundException from
            // the lookup passes straight through after finally closes the realm.
            List<RealmString> row = loadFrequencyRow(realm, standard, channel);
            xFreq = Double.valueOf(row.get(1).getString());
        } catch (NumberFormatException e) {
            throw new MissingInputException("NumberFormatException: some of date cannot be parse as double. XFreq Table on channel: " + channel);
        } finally {
            // The channel row is all that is read from the main realm.
            realm.close();
        }
        OutputSet frequencyGroup = new OutputSet(getString(R.string.cable_loss_channel_frequency_group));
        double chromaFreq =  xFreq + 3.58;
        double soundFreq = xFreq + 4.5;
        double fractionalPart = fractionalPart(xFreq);
        // Start is 1.25 below the visual frequency when its fractional part is exactly 0.25, and
        // 1.2625 below otherwise. Example: 55.25 gives start 54.0, stop 60.0, chroma 58.83 and
        // aural 59.75.
        double startFreq = xFreq - (fractionalPart == 0.25 ? 1.25 : 1.2625);
        double stopFreq = startFreq + 6;
        frequencyGroup.addOutput(new CalculatorOutput(getString(R.string.cable_loss_start_frequency_output), startFreq, 4));
        frequencyGroup.addOutput(new CalculatorOutput(getString(R.string.cable_loss_visual_frequency_output), xFreq, 4));
        frequencyGroup.addOutput(new CalculatorOutput(getString(R.string.cable_loss_chroma_frequency_output), chromaFreq, 4));
        frequencyGroup.addOutput(new CalculatorOutput(getString(R.string.cable_loss_aural_frequency_group), soundFreq, 4));
        frequencyGroup.addOutput(new CalculatorOutput(getString(R.string.cable_loss_stop_frequency_group), stopFreq, 4));
        outputSet.add(frequencyGroup);

        OutputSet cableLossGroup = new OutputSet(getString(R.string.cable_loss_cable_loss_group));

        double cableLength = inputs.get(3).getSelectedValue();

        double loss;
        double propagationVelocity;
        double loopResistance;

        try {
            // Items 3, 5 and 4 of the selected cable row are read as loss, loop resistance and
            // propagation velocity. Any non-numeric cell becomes a MissingInputException that
            // quotes item 0 of the row.
            loss = Double.valueOf(inputs.get(2).getSelectedHardcodedValue().getItemList().get(3).getString());
            loopResistance = Double.valueOf(inputs.get(2).getSelectedHardcodedValue().getItemList().get(5).getString());
            propagationVelocity = Double.valueOf(inputs.get(2).getSelectedHardcodedValue().getItemList().get(4).getString());
        } catch (NumberFormatException e) {
            throw new MissingInputException("NumberFormatException: some of date cannot be parse as double. CableLoss Table on cable: " + inputs.get(2).getSelectedHardcodedValue().getItemList().get(0));
        }

        // Loss scales with the square root of frequency / 1000. Example: frequency 250, length 100
        // and loss 4 give 0.5 × 100 × 0.04 = 2.0. With loop resistance 10, the next output is 100
        // × 10 / 1000 = 1.0.
        double cableLoss = (Math.sqrt(xFreq / 1000)) * cableLength * (loss / 100);
        cableLossGroup.addOutput(new CalculatorOutput(getString(R.string.cable_loss_loss_output), cableLoss));
        cableLossGroup.addOutput(new CalculatorOutput(getString(R.string.cable_loss_loop_resistance_output), cableLength * loopResistance / 1000));
        cableLossGroup.addOutput(new CalculatorOutput(getString(R.string.cable_loss_propagation_output), propagationVelocity));

        outputSet.add(cableLossGroup);
        return outputSet;
    }
}
