/*
 * Keeps the calculator's first two inputs 60 apart, with the second equal to the first plus 60.
 * The input on top of the last-edited stack drives the other, and the write happens in one Realm
 * transaction. The view is then flagged for reload, and no outputs are returned.
 */
package app.calculator.formula;

import app.calculator.model.Calculator;
import app.calculator.model.CalculatorInput;
import app.calculator.model.OutputSet;

import java.util.ArrayList;
import java.util.List;

public class DbmvdBuVEquation extends BaseCalculator {

    @Override
    public List<OutputSet> calculate(Calculator calculator) throws MissingInputException, InvalidInputException {

        inputs = calculator.queryInputs();

        if (inputs == null || inputs.size() == 0) {

            throw new MissingInputException("You have to provide inputs");

        } else if (inputs.size() < 2) {

            throw new MissingInputException("You have to provide 2 Inputs to calculate dBmvdBuVEquation");

        } else if (countUnselected(inputs) > 1) {

            throw new InvalidInputException("You have to provide values of at least 1 Inputs to calculate dBmvdBuVEquation");

        }

        CalculatorInput input_dbmv = inputs.get(0);

        CalculatorInput input_dbuv = inputs.get(1);

        int lastEditedInputIndex = calculator.getLastEditedInputIndexes().peek();

        calculator.getRealm().beginTransaction();

        //if input "dbuV" was edited last

        if (lastEditedInputIndex == input_dbuv.getIndex()) {

            // For example, a second input of 60 sets the first to 0.
            input_dbmv.selectValue(input_dbuv.getSelectedValue() - 60.0);

            //if input "dbmV" was edited last

        } else if (lastEditedInputIndex == input_dbmv.getIndex()) {

            input_dbuv.selectValue(input_dbmv.getSelectedValue() + 60.0);

        }

        // If the last edited index matches neither input, nothing changes but the transaction is
        // still committed.
        calculator.setNeedToReloadView(true);

        calculator.getRealm().commitTransaction();

        return new ArrayList<>();
    }

}
