/*
 * Converts among three linked values held in the calculator's first three inputs: a power, its
 * decibel form 10·log10(power), and that decibel value plus 48.75. The input whose index is on top
 * of the calculator's last-edited stack is the source. The other two inputs are rewritten from it
 * inside one Realm transaction, and then the view is flagged for reload.
 */
package app.calculator.formula;

import app.calculator.model.Calculator;
import app.calculator.model.CalculatorInput;
import app.calculator.model.OutputSet;

import java.util.ArrayList;
import java.util.List;

public class DbmmWEquation extends BaseCalculator {

	@Override
	public List<OutputSet> calculate(Calculator calculator) throws MissingInputException, InvalidFieldException,
	                                                               InvalidInputException {

		inputs = calculator.queryInputs();

		// At least one of the three inputs must hold a value; more than two unselected means none
		// do.
		if (inputs == null || inputs.size() == 0) {

			throw new MissingInputException("You have to provide inputs");

		} else if (inputs.size() < 3) {

			throw new MissingInputException("You have to provide 3 Inputs to calculate dBmmWEquation");

		} else if (countUnselected(inputs) > 2) {

			throw new InvalidInputException("You have to provide values of at least 1 Inputs to calculate dBmmWEquation");

		}

		CalculatorInput input_mw = inputs.get(0);

		CalculatorInput input_dbm = inputs.get(1);

		CalculatorInput input_dbmv = inputs.get(2);

		int lastEditedInputIndex = calculator.getLastEditedInputIndexes().peek();

		calculator.getRealm().beginTransaction();

		//if the power input was edited last

		if (lastEditedInputIndex == input_mw.getIndex()) {

			// log10 of zero is negative infinity, so a zero power is rejected; the transaction is
			// cancelled first so no write is left open.
			if (input_mw.getSelectedValue() == 0) {

				calculator.getRealm().cancelTransaction();

				throw new InvalidFieldException("Power", 1);

			} else {

				// For a power of 100 the decibel value is 20 and the third value is 68.75.
				input_dbm.selectValue(10 * Math.log10(input_mw.getSelectedValue()));

				input_dbmv.selectValue(input_dbm.getSelectedValue() + 48.75);

			}

			//if the second input was edited last

		} else if (lastEditedInputIndex == input_dbm.getIndex()) {

			input_mw.selectValue(Math.pow(10, input_dbm.getSelectedValue() / 10.0));

			input_dbmv.selectValue(input_dbm.getSelectedValue() + 48.75);

			//if the third input was edited last

		} else if (lastEditedInputIndex == input_dbmv.getIndex()) {

			input_dbm.selectValue(input_dbmv.getSelectedValue() - 48.75);

			input_mw.selectValue(Math.pow(10, (input_dbm.getSelectedValue() / 10.0)));

		}

		calculator.setNeedToReloadView(true);

		calculator.getRealm().commitTransaction();

		// Results are written into the inputs themselves, so no output sets are returned.
		return new ArrayList<>();
	}

}
