/*
 * Holds a growable list of strings; getValues returns that same list, so changes callers make to
 * it show through.
 */
package app.calculator.model;

import java.util.ArrayList;
import java.util.List;

public class StringListHolder {
    private List<String> values;

    public StringListHolder() {
        values = new ArrayList<String>();
    }

    public void addValue(String value) {
        values.add(value);
    }

    public List<String> getValues() {
        return values;
    }
}
