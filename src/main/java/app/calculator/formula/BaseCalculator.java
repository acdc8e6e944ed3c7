/*
 * Shared validation and lookup used by the formula classes. calculate stores the calculator's
 * inputs in the protected inputs field, rejects an empty set or any unselected input, and returns
 * an empty list. Subclasses call it first and then read inputs by position. loadFrequencyRow maps
 * a standard name to a menu section and finds a channel's row in that section's data table. The
 * two helpers count unselected inputs or pick an input index that was not among the recently
 * edited ones.
 */
package app.calculator.formula;

import com.ixbeno.pocketguide.database.CalculatorDataTable;
import com.ixbeno.pocketguide.database.CalculatorDataTableRow;
import com.ixbeno.pocketguide.database.utils.RealmString;

import app.container.MenuSection;
import app.calculator.model.Calculator;
import app.calculator.model.CalculatorInput;
import app.calculator.model.OutputSet;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BaseCalculator {

    /**
     * Holds the inputs of the last calculator passed to calculate; findFreeInputIndex and the
     * subclass formulas read it.
     */
    protected RealmResults<CalculatorInput> inputs;

    /**
     * Calculate method should throw exception on certain conditions
     */
    public List<OutputSet> calculate(Calculator calculator) throws MissingInputException, InvalidFieldException, InvalidInputException, ChannelNotFoundException {
        // Stored before any check, so even a call that fails replaces the previous calculator's
        // inputs.
        inputs = calculator.queryInputs();
        if(inputs == null || inputs.size() == 0) {
            throw new MissingInputException("You have to provide inputs");
        }

        for(CalculatorInput calculatorInput : inputs) {
            if(!calculatorInput.isHasSelectedValue()) {
                throw new InvalidInputException("One of input has no selected value: " + calculatorInput.getLabel() + " " + calculatorInput.getVerticalLabel());
            }
        }
        return new ArrayList<OutputSet>();
    }

    protected List<RealmString> loadFrequencyRow(Realm realm, String standard, int selectedChannel) throws MissingInputException, ChannelNotFoundException {
        MenuSection section;
        // Any name other than the four listed falls back to the standard section.
        if(standard.equals("Standard")) {
            section = MenuSection.STD;
        } else if(standard.equals("IRC")) {
            section = MenuSection.IRC;
        } else if(standard.equals("HRC")) {
            section = MenuSection.HRC;
        }  else if(standard.equals("QAM")) {
            section = MenuSection.QAM;
        } else {
            section = MenuSection.STD;
        }
        String id = section.id;
        RealmQuery<CalculatorDataTable> query = realm.where(CalculatorDataTable.class);
        query.equalTo("id", id);
        CalculatorDataTable dataTable = query.findFirst();
        int fromChannel = 0;
        int toChannel = 0;
        // Starts at index 1, so row 0 is never parsed or matched. Column 0 holds the channel
        // number. The first parsed channel and the last parsed one form the range in the not-found
        // message; for example, rows for channels 2 to 13 give "range: 2 - 13".
        for(int i = 1; i < dataTable.getRows().size(); i++) {
            CalculatorDataTableRow row = dataTable.getRows().get(i);
            try {
                toChannel = Integer.valueOf(row.getColumns().get(0).getString());
                if(i == 1) {
                    fromChannel = toChannel;
                }
                if(toChannel == selectedChannel) {
                    // Returns the whole row; callers read column 1 as the frequency.
                    return row.getColumns();
                }
            } catch (NumberFormatException e) {
                throw new MissingInputException("NumberFormatException: Problem on row " + i + " in getFrequencyFormatForChannel ");
            }
        }

        throw new ChannelNotFoundException("Unable to find channel: " + selectedChannel + ". Please provide channel number in range: " + fromChannel + " - " + toChannel);
    }

    /**
     * Returns the first input index that is not among the latest edited input indexes, or -1 if there is none.
     */
    protected int findFreeInputIndex(Calculator calculator) {
        // Collects the last-edited indexes from the end of the list down to position fillOnlyCount
        // - 1. Example: edited [0, 2, 1] with fillOnlyCount 2 collects [1, 2], so 0 is returned.
        // This reads the inputs field, so calculate must already have run for this calculator.
        List<Integer> selectedInputs = new ArrayList<Integer>();
        for(int i = calculator.getLastEditedInputIndexes().size() -1; i >= calculator.getFillOnlyCount() - 1; i--) {
            selectedInputs.add(calculator.getLastEditedInputIndexes().get(i));
        }

        for(int i = 0; i < inputs.size(); i++) {
            if(!selectedInputs.contains(i)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Counts the given list, not the field; an empty list gives 0.
     */
    protected int countUnselected(List<CalculatorInput> inputs) {
        int unselected = 0;

        for(CalculatorInput calculatorInput : inputs) {
            if(!calculatorInput.isHasSelectedValue()) {
                unselected++;
            }
        }
        return unselected;
    }


}
