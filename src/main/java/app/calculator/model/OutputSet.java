/*
 * A group of calculator outputs with an optional label; calculate returns a list of these.
 */
package app.calculator.model;

import java.util.ArrayList;
import java.util.List;

public class OutputSet {

    public OutputSet() {
        outputs = new ArrayList<>();
    }

    public OutputSet(String label) {
        this();
        this.label = label;
    }

    /**
     * Leaves the label null and starts the set with exactly one output.
     */
    public OutputSet(CalculatorOutput output) {
        outputs = new ArrayList<>();
        outputs.add(output);
    }


    public void addOutput(CalculatorOutput output) {
        outputs.add(output);
    }

    public List<CalculatorOutput> getOutputs() {
        return outputs;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasSingleOutput() {
        return outputs.size() == 1;
    }

    private List<CalculatorOutput> outputs;
    private String label;
}
