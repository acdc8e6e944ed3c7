/*
 * Receives each formula found while parsing, and each table's HTML.
 */
package app.calculator;

public interface GuideFormulaListener {

    void onFormulaFound(String latex, boolean isInline, long itemId);

    void onLatexFound(String latex);
}
