/*
 * Base for rows shown in a calculator, ordered by an integer position so that labels and
 * descriptions can be sorted into one list.
 */
package app.calculator.model;

public abstract class CalculatorItem implements Comparable<CalculatorItem> {
    public enum ItemType {
        LABEL,
        DESCRIPTION
    }

    public abstract ItemType getType();

    private int position;

    public CalculatorItem(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(CalculatorItem calculatorItem) {
        return this.position - calculatorItem.getPosition();
    }

    public int getPosition() {
        return position;
    }
}
