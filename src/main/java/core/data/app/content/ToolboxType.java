/*
 * Each constant copies its MenuSection id once, when the enum is first loaded, so a toolbox list
 * and its side-menu entry always share one id string.
 */
package core.data.app.content;

import app.container.MenuSection;

/**
 * The three lists a ToolboxFragment can show. Each id is the id of the side-menu entry that opens
 * the list, so the fragment's toolboxId argument can be compared with it directly.
 */
public enum ToolboxType {
    TABLES(MenuSection.TABLES.id),
    DIAGRAMS(MenuSection.DIAGRAMS.id),
    GRAPHS(MenuSection.GRAPHS.id);

    public final String id;

    ToolboxType(String id) {
        this.id = id;
    }
}
