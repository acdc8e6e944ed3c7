/*
 * Checked exception thrown when inputs are unselected or too few for a formula.
 */
package app.calculator.formula;

public class InvalidInputException extends Exception {
    public InvalidInputException(String message) {
        super(message);
    }
}
