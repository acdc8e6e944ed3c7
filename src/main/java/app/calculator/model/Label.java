/*
 * A calculator row caption that may carry several texts, each of which becomes its own row of
 * inputs chosen through a dropdown.
 */
package app.calculator.model;

import java.util.List;

public class Label extends CalculatorItem {
    private List<String> texts;

    /**
     * Set for labels added together with preset values.
     */
    private boolean hasInput = false;

    private int displayIndex;

    /**
     * More than one text makes the label a dropdown, and only then do its inputs record a dropdown
     * index.
     */
    public boolean hasMultipleTexts() {
        return texts != null && texts.size() > 1;
    }

    @Override
    public ItemType getType() {
        return ItemType.LABEL;
    }

    public List<String> getTexts() {
        return texts;
    }

    public boolean isHasInput() {
        return hasInput;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setHasInput(boolean hasInput) {
        this.hasInput = hasInput;
    }

    public Label(List<String> texts, int position) {
        super(position);
        this.texts = texts;
    }
}
