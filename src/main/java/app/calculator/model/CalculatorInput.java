/*
 * Realm-stored state of one calculator input cell: where it sits (row, column, dropdown text),
 * which calculator it belongs to by name, the values it can offer and the value the user picked.
 * Picking a number or a hardcoded row marks the input as selected, and clearing the flag wipes
 * both picks.
 */
package app.calculator.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@lombok.Builder
public class CalculatorInput extends RealmObject {

    private String calculatorName;
    private String label;
    private String verticalLabel;
    /**
     * Builder default; the no-arg constructor that Realm uses sets the same value of 2 itself.
     */
    @lombok.Builder.Default private int numberOfDecimalPlaces = 2;
    private RealmList<CalculatorRow> values;
    private double selectedValue;
    private CalculatorRow selectedHardcodedValue;
    private boolean fullWidth;
    private boolean hasSelectedValue;
    private int row;
    private int column;
    @lombok.Builder.Default private int dropDownIndex = 0;
    /**
     * Flat creation-order number assigned by the builder.
     */
    private int index;
    @lombok.Builder.Default private boolean isDisabled = false;

    public CalculatorInput() {
        numberOfDecimalPlaces = 2;
    }

    /**
     * False for a null list as well as an empty one.
     */
    public boolean hasValues() {
        return getValues() != null && getValues().size() > 0;
    }

    // clearing the selection also resets the selected values
    public void setHasSelectedValue(boolean hasSelectedValue) {
        if (!hasSelectedValue) {
            this.selectedValue = 0.0;
            this.selectedHardcodedValue = null;
        }
        this.hasSelectedValue = hasSelectedValue;
    }

    public void setSelectedHardcodedValue(CalculatorRow selectedHardcodedValue) {
        // Picking either kind of value sets the selection flag and leaves the other kind of pick
        // as it was.
        this.hasSelectedValue = true;
        this.selectedHardcodedValue = selectedHardcodedValue;
    }

    public void selectValue(double selectedValue) {
        this.hasSelectedValue = true;
        this.selectedValue = selectedValue;
    }
}
