/*
 * One result value with its display text and number of decimal places; the two-argument
 * constructor keeps the default of 2.
 */
package app.calculator.model;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class CalculatorOutput {
    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public String getText() {
        return text;
    }

    public Double getValue() {
        return value;
    }

    /**
     * Number of decimal places present in output value. Defaults to 2
     */
    private int decimalPlaces = 2;
    private String text;
    /**
     * Boxed, so it can be null when set through setValue or the three-argument constructor.
     */
    private Double value;

    public CalculatorOutput(String text, double value) {
        this.text = text;
        this.value = value;
    }

    public CalculatorOutput(String text, Double value, int decimalPlaces) {
        this.text = text;
        this.value = value;
        this.decimalPlaces = decimalPlaces;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
    }
}
