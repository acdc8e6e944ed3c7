/*
 * Checked exception raised when a requested channel has no row in its frequency table.
 */
package app.calculator.formula;

public class ChannelNotFoundException extends Exception {
    public ChannelNotFoundException(String message) {
        super(message);
    }
}
