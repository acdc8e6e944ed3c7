/*
 * Builds and caches the fixed list of calculators, all bound to one Realm opened with the inputs
 * configuration. getItems opens that realm when needed. On the first call, or after the cache is
 * emptied, it builds each calculator in order: cable loss, non-bandedge, CNR, CTB, CSO, Ohm/Joule,
 * dBm–mW and dBmV–dBuV. Later calls only rebind the cached calculators to the current realm.
 * Lookup tables are copied from a second, main-config realm that is closed once building ends, and
 * close releases the inputs realm and empties the cache so the next getItems rebuilds everything.
 */
package app.calculator.model;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.CalculatorDataTable;
import com.ixbeno.pocketguide.database.CalculatorDataTableRow;

import app.container.ItemSource;
import app.container.MenuSection;
import app.calculator.formula.CableLossCalculator;
import app.calculator.formula.CnrCalculator;
import app.calculator.formula.CsoCalculator;
import app.calculator.formula.CtbCalculator;
import app.calculator.formula.DbmmWEquation;
import app.calculator.formula.DbmvdBuVEquation;
import app.calculator.formula.NonBandedgeCalculator;
import app.calculator.formula.OhmJouleLawFormula;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

public class CalculatorRepository implements ItemSource<Calculator> {


    /**
     * Owns the copied rows and is handed to every calculator; getItems reopens it when it is null
     * or closed.
     */
    private Realm realm;
    /**
     * Null until the first getItems, and emptied by close.
     */
    private List<Calculator> calculators;

    /**
     * Reads the table whose id matches frequencyName from parentRealm and copies its rows into new
     * CalculatorRow objects in the inputs realm, all in one transaction. The realm field must
     * already be open, which getItems ensures before calling this. Because a transaction is
     * active, copyItems joins it rather than opening its own.
     */
    private RealmList<CalculatorRow> loadFrequencyRows(final Realm parentRealm, final String frequencyName) {
        RealmList<CalculatorRow> rows = new RealmList<CalculatorRow>();

        RealmQuery<CalculatorDataTable> query = parentRealm.where(CalculatorDataTable.class);
        query.equalTo("id", frequencyName);
        CalculatorDataTable dataTable = query.findFirst();
        realm.beginTransaction();
        for(CalculatorDataTableRow calculatorDataTableRow : dataTable.getRows()) {
            // One row per source row, in table order; unlike BaseCalculator.loadFrequencyRow, row
            // 0 is copied too.
            CalculatorRow calculatorRow = realm.createObject(CalculatorRow.class);
            calculatorRow.copyItems(realm, calculatorDataTableRow.getColumns());
            rows.add(calculatorRow);
        }
        realm.commitTransaction();

        // A standalone RealmList holding rows managed by the inputs realm.
        return rows;
    }

    @Override
    public List<Calculator> getItems() {

        // Opened before anything else because loadFrequencyRows and every builder below use it.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(PocketGuideApp.getInputsConfig());
        }

        // A list emptied by close is reused rather than replaced.
        if (calculators == null || calculators.size() == 0) {
            if (calculators == null) {
                calculators = new ArrayList<Calculator>();
            }
            // Used only as the source of the lookup tables, and closed after the last copy.
            Realm parentRealm = Realm.getInstance(PocketGuideApp.getMainConfig());

            /** Cable Loss */
            // Builder
            Calculator.CalculatorBuilder cableLossBuilder = new Calculator.CalculatorBuilder(PocketGuideApp.getInstance().getString(R.string.channel_freq_cable_loss_title), "cable_loss");

            // add row One
            cableLossBuilder.addLabelResource(R.string.cable_loss_frequency_format); // Cable Loss Input
            CalculatorInput.CalculatorInputBuilder frequencyInputBuilder = CalculatorInput.builder();
            // The first input's values are the rows of the standard frequency table.
            frequencyInputBuilder.values(loadFrequencyRows(parentRealm, MenuSection.FREQ_STANDARD.id));
            cableLossBuilder.addInputAtRow(0, frequencyInputBuilder.build());

            // add row Two
            cableLossBuilder.addLabelResource(R.string.cable_loss_channel); // Channel Input
            CalculatorInput.CalculatorInputBuilder channelInputBuilder = CalculatorInput.builder();
            channelInputBuilder.numberOfDecimalPlaces(0);
            cableLossBuilder.addInputAtRow(1, channelInputBuilder.build());

            // add row Three
            cableLossBuilder.addLabelWithValues(R.string.cable_loss_cable_type, loadFrequencyRows(parentRealm, MenuSection.X_FREQ.id));

            // add row Four
            cableLossBuilder.addLabelResource(R.string.cable_loss_cable_length);

            // set Section ID
            cableLossBuilder.withSectionId(5667);
            // add formula
            cableLossBuilder.withCalculatorEquation(new CableLossCalculator());
            // add two columns with output in the center
            CalculatorInput.CalculatorInputBuilder outputInputBuilder = CalculatorInput.builder();
            outputInputBuilder.isDisabled(true);
            cableLossBuilder.addInput(2, 1, 0, outputInputBuilder.build());
            // Every calculator gets the same inputs realm; refreshCalculators later swaps it
            // through setRealm.
            cableLossBuilder.withRealm(realm);
            // The variable is reused for each later build, while the list keeps every instance.
            Calculator calculator = cableLossBuilder.build();
            calculators.add(calculator);


            /** Non-Bandedge Carrier Level Calculator */
            Calculator.CalculatorBuilder nonBandedgeBuilder = new Calculator.CalculatorBuilder(PocketGuideApp.getInstance().getString(R.string.non_bandedge_title), "non_bandage");
            nonBandedgeBuilder.addVerticalLabel(PocketGuideApp.getInstance().getString(R.string.non_bandage_vert_freq));
            nonBandedgeBuilder.addVerticalLabel(PocketGuideApp.getInstance().getString(R.string.non_bandage_vert_design_level));
            nonBandedgeBuilder.addLabelResource(R.string.non_bandage_upper); // Upper Bandedge Carrier Single Input
            nonBandedgeBuilder.addLabelResource(R.string.non_bandage_lower); // Lower Bandedge Carrier Single Input
            // Added third, after the two bandedge labels, offering frequency and channel as
            // choices.
            nonBandedgeBuilder.addLabels(new String[]{PocketGuideApp.getInstance().getString(R.string.frequency), PocketGuideApp.getInstance().getString(R.string.channel)});

            // set Section ID
            nonBandedgeBuilder.withSectionId(5667);
            // add formula
            nonBandedgeBuilder.withCalculatorEquation(new NonBandedgeCalculator());
            // add row One
            CalculatorInput.CalculatorInputBuilder inputBuilder = CalculatorInput.builder();
            // Four plain inputs at columns 0 and 1 of two rows, each with four decimal places.
            inputBuilder.numberOfDecimalPlaces(4);
            nonBandedgeBuilder.addInputAtColumn(0, 0, inputBuilder.build());
            inputBuilder = CalculatorInput.builder();
            inputBuilder.numberOfDecimalPlaces(4);
            nonBandedgeBuilder.addInputAtColumn(0, 1, inputBuilder.build());

            // add row Two
            inputBuilder = CalculatorInput.builder();
            inputBuilder.numberOfDecimalPlaces(4);
            nonBandedgeBuilder.addInputAtColumn(1, 0, inputBuilder.build());
            inputBuilder = CalculatorInput.builder();
            inputBuilder.numberOfDecimalPlaces(4);
            nonBandedgeBuilder.addInputAtColumn(1, 1, inputBuilder.build());

            // add two columns with output in the center
            inputBuilder = CalculatorInput.builder();
            inputBuilder.isDisabled(true);
            inputBuilder.numberOfDecimalPlaces(4);
            nonBandedgeBuilder.addInput(2, 1, 0, inputBuilder.build());
            inputBuilder = CalculatorInput.builder();
            inputBuilder.isDisabled(true);
            inputBuilder.numberOfDecimalPlaces(4);
            nonBandedgeBuilder.addInput(2, 1, 1, inputBuilder.build());

            // add last row Three
            inputBuilder = CalculatorInput.builder();
            inputBuilder.numberOfDecimalPlaces(4);
            nonBandedgeBuilder.addInput(2, 0, 0, inputBuilder.build());
            inputBuilder = CalculatorInput.builder();
            // The only non-bandedge input with zero decimal places.
            inputBuilder.numberOfDecimalPlaces(0);
            nonBandedgeBuilder.addInput(2, 0, 1, inputBuilder.build());

            nonBandedgeBuilder.withRealm(realm);

            calculator = nonBandedgeBuilder.build();
            calculators.add(calculator);

            /**    CNR Calculator  */
            Calculator.CalculatorBuilder cnrBuilder = new Calculator.CalculatorBuilder(R.string.cnr_title, "cnr_calculator");
            cnrBuilder.addLabelResource(R.string.cnr_amplifier_input);
            cnrBuilder.addLabelResource(R.string.cnr_amplifier_noise_figure);
            cnrBuilder.addLabelResource(R.string.cnr_cascade_length);
            // set Section ID
            cnrBuilder.withSectionId(5667);
            // add formula
            cnrBuilder.withCalculatorEquation(new CnrCalculator());
            cnrBuilder.withRealm(realm);
            calculator = cnrBuilder.build();
            calculators.add(calculator);


            /**    CTB Calculator  */
            Calculator.CalculatorBuilder ctbBuilder = new Calculator.CalculatorBuilder(R.string.ctb_title, "ctb_calculator");
            ctbBuilder.addLabelResource(R.string.ctb_spec_amplifier);
            ctbBuilder.addLabelResource(R.string.ctb_spec_ctb);
            ctbBuilder.addLabelResource(R.string.ctb_cascade_length);
            ctbBuilder.addLabelResource(R.string.ctb_actual_output);
            // add formula
            ctbBuilder.withCalculatorEquation(new CtbCalculator());
            // set Section ID
            ctbBuilder.withSectionId(5667);

            ctbBuilder.withRealm(realm);

            calculator = ctbBuilder.build();
            calculators.add(calculator);


            /**    CSO Calculator  */
            Calculator.CalculatorBuilder csoBuilder = new Calculator.CalculatorBuilder(R.string.cso_title, "cso_calculator");
            csoBuilder.addLabelResource(R.string.cso_spec_amplifier);
            csoBuilder.addLabelResource(R.string.cso_spec_cso);
            csoBuilder.addLabelResource(R.string.cso_cascade_length);
            csoBuilder.addLabelResource(R.string.cso_actual_output);
            // add formula
            csoBuilder.withCalculatorEquation(new CsoCalculator());
            // set Section ID
            csoBuilder.withSectionId(5667);

            csoBuilder.withRealm(realm);

            calculator = csoBuilder.build();
            calculators.add(calculator);

             /**    Ohm's Joule  Calculator  */
             Calculator.CalculatorBuilder ohmJouleLawBuilder = new Calculator.CalculatorBuilder(R.string.ohm_joules_law_title, "ohms-joules");
            ohmJouleLawBuilder.addDescriptionResource(R.string.ohm_joules_law_description);
            ohmJouleLawBuilder.addLabelResource(R.string.voltage);
            ohmJouleLawBuilder.addLabelResource(R.string.current);
            ohmJouleLawBuilder.addLabelResource(R.string.resistance);
            ohmJouleLawBuilder.withCalculatorEquation(new OhmJouleLawFormula());
            // Unlike the calculators above, this one and the two dB converters set a fill-only
            // count (2 here, 1 for each converter) and no section id.
            ohmJouleLawBuilder.withFillOnlyCount(2);

            ohmJouleLawBuilder.withRealm(realm);

            calculator = ohmJouleLawBuilder.build();
            calculators.add(calculator);


            /**   dBm -> mW / mW -> dBm / dBmV  */
            Calculator.CalculatorBuilder dBmBuilder = new Calculator.CalculatorBuilder(R.string.dbm_mw_title, "dbm-mw");
            dBmBuilder.addDescriptionResource(R.string.dbm_desc_fill_one_of_two);
            dBmBuilder.addLabelResource(R.string.power_mw);
            dBmBuilder.addLabelResource(R.string.power_dBm);
            dBmBuilder.addStyledDescriptionResource(R.string.dbm_desc_if_the_above, Description.DescriptionStyle.SMALL);
            dBmBuilder.addLabelResource(R.string.power_dBmV);
            dBmBuilder.withCalculatorEquation(new DbmmWEquation());
            dBmBuilder.withFillOnlyCount(1);

            dBmBuilder.withRealm(realm);

            calculator = dBmBuilder.build();
            calculators.add(calculator);

            /**   dBmV -> dBuV  */
            Calculator.CalculatorBuilder dBmvBuilder = new Calculator.CalculatorBuilder(R.string.dBmV_dBuV_title, "dbmv-dbuV");
            dBmvBuilder.addDescriptionResource(R.string.dbmV_desc);
            dBmvBuilder.addLabelResource(R.string.dbmV);
            dBmvBuilder.addLabelResource(R.string.dBuV);
            dBmvBuilder.withCalculatorEquation(new DbmvdBuVEquation());
            dBmvBuilder.withFillOnlyCount(1);

            dBmvBuilder.withRealm(realm);

            calculator = dBmvBuilder.build();
            calculators.add(calculator);

            // Closed only after every table copy; the copied rows live in the inputs realm.
            parentRealm.close();
        } else {
            // Re-attach the current realm instance to the cached calculators
            refreshCalculators();
        }
        // Returns the live cached list, not a copy.
        return calculators;
    }

    /**
     * Points every cached calculator at the current realm field.
     */
    private void refreshCalculators() {
        for (Calculator calculator : calculators) {
            calculator.setRealm(realm);
        }
    }

    /**
     * Afterwards the closed realm makes getItems open a new one, and the empty list makes it
     * rebuild every calculator.
     */
    public void close() {
        if (realm != null) {
            realm.close();
        }

        if(calculators != null) {
            calculators.clear();
        }
    }

    /**
     * Builds the list first when it is null or empty. Ids are compared with equals, and null is
     * returned when none matches.
     */
    public Calculator findCalculator(String calculatorId) {
        if(calculators == null || calculators.size() == 0) {
            getItems();
        }

        for(Calculator calculator : calculators) {
            if(calculator.getCalculatorId().equals(calculatorId)) {
                return calculator;
            }
        }
        return null;
    }

    /**
     * Live list; null before the first getItems.
     */
    public List<Calculator> getCalculators() {
        return calculators;
    }
}
