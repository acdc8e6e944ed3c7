/*
 * Checked exception thrown when inputs are absent or table data cannot be parsed.
 */
package app.calculator.formula;

public class MissingInputException extends Exception {
    public MissingInputException(String message) {
        super(message);
    }
}
