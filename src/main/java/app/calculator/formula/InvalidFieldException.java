/*
 * Checked exception carrying a field name and an integer type code chosen by the thrower; the
 * calculators here use 1 for a zero cascade length and 2 for equal interpolation frequencies.
 */
package app.calculator.formula;

public class InvalidFieldException extends Exception {

    private final String fieldName;
    private final int type;

    public InvalidFieldException(int type) {
        // Leaves the name null, so the message reads "filed name null".
        this(null, type);
    }

    public InvalidFieldException(String fieldName, int type) {
        super("filed name " + fieldName + " is incorrect with type: " + type);
        this.fieldName = fieldName;
        this.type = type;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getType() {
        return type;
    }
}
