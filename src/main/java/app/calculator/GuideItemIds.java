/*
 * Reports pending formula and table counts, completion, and item ids.
 */
package app.calculator;

import java.util.List;

public interface GuideItemIds {
    int getPendingFormulaCount();

    int getPendingTableCount();

    boolean isComplete();

    List<Long> getItemIds();
}
