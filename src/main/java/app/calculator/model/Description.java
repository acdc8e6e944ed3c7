/*
 * A text row in a calculator, shown in normal or small style; its position places it among the
 * labels.
 */
package app.calculator.model;

public class Description extends CalculatorItem {
    public enum DescriptionStyle {
        NORMAL,
        SMALL
    }

    @Override
    public ItemType getType() {
        return ItemType.DESCRIPTION;
    }

    private String text;

    /**
     * Null until setStyle is called; the builder sets it when adding a description.
     */
    private DescriptionStyle style;

    public DescriptionStyle getStyle() {
        return style;
    }

    public void setStyle(DescriptionStyle style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public Description(String text, int position) {
        super(position);
        this.text = text;
    }
}
