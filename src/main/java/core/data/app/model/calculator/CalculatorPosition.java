/*
 * A plain mutable holder with no checks: any int is accepted for row, column and index, and
 * callers change the public fields directly.
 */
package core.data.app.model.calculator;

/**
 * Tag of an input cell in the calculator table: the model row and column of the input and the
 * drop-down index currently shown in that cell. The index changes in place when the row's label
 * spinner picks another text.
 */
public class CalculatorPosition {
    public int row;
    public int column;
    public int index;

    public CalculatorPosition(int row, int column, int index) {
        this.row = row;
        this.column = column;
        this.index = index;
    }
}
