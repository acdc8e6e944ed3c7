/*
 * Defines the app's navigation menu as one fixed tree held in the static field menu, built once
 * when the class loads. findById searches that tree for a node by id, and getParent searches it
 * for the node that holds this item as a direct child. Neither item links back to its parent, so
 * both lookups walk down from the root each time. getChildren turns a null child list into an
 * empty one, so the walks never test for null.
 */
package com.ixbeno.pocketguide.database;

import com.ixbeno.pocketguide.R;

import app.container.MenuSection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.Getter;

@lombok.ToString
public class MenuItem {

    /**
     * The root has no title and no icon. Each branch lists its children in display order, and leaf
     * items use an empty list. Some items take ids from MenuSection and others use literal
     * strings.
     */
    public static final MenuItem menu = new MenuItem(
            MenuSection.MENU.id,
            null,
            null,
            Arrays.asList(
                    new MenuItem(MenuSection.DASHBOARD.id, "Dashboard", R.drawable.ic_menu_dashboard_selector, Collections.emptyList()),
                    new MenuItem("PocketGuide_id", "Pocket Guide", R.drawable.ic_menu_toolbox_selector, Arrays.asList(
                            new MenuItem(MenuSection.GUIDES.id, "Guides", null, Collections.emptyList()),
                            new MenuItem(MenuSection.TOOLBOX.id, "Tool Box", null, Arrays.asList(
                                    new MenuItem(MenuSection.CALCULATORS.id, "Calculators", null, Collections.emptyList()),
                                    new MenuItem(MenuSection.TABLES.id, "Tables", null, Collections.emptyList()),
                                    new MenuItem(MenuSection.DIAGRAMS.id, "Diagrams", null, Collections.emptyList()),
                                    new MenuItem(MenuSection.GRAPHS.id, "Graphs", null, Collections.emptyList())
                            )),
                            new MenuItem(
                                    MenuSection.SOLUTION_FINDER.id, "Solution Finder", null, Collections.emptyList())
                    )),
                    new MenuItem(MenuSection.NOTES_AND_FAVOURITES.id, "Favorites and Notes",
                            R.drawable.ic_menu_favourites_selector, Arrays.asList(
                            new MenuItem(MenuSection.NOTES.id, "Notes", null, Collections.emptyList()),
                            new MenuItem(MenuSection.FAVOURITES.id, "Favourites", null, Collections.emptyList())
                    )),
                    new MenuItem(MenuSection.ABOUT.id, "About", R.drawable.ic_menu_about_selector, Arrays.asList(
                            new MenuItem("about_commscope_id", "About CommScope", null, Collections.emptyList()),
                            new MenuItem("about_scte_id", "About SCTE/ISBE", null, Collections.emptyList()),
                            new MenuItem("about_terms_id", "Terms Of Use", null, Collections.emptyList()),
                            new MenuItem("about_copyright_id", "Copyright Notices", null, Collections.emptyList())

                    )),
                    new MenuItem(MenuSection.FEEDBACK.id, "Feedback", R.drawable.ic_menu_feedback_selector, Collections.emptyList())
            )
    );

    @Getter
    private String id;

    @Getter
    private String title;

    @Getter
    private Integer iconResId;

    @Getter
    private List<MenuItem> children;

    public MenuItem(String id, String title, Integer iconResId, List<MenuItem> children) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
        this.children = children;
    }

    /**
     * Walks depth-first from parent and returns the first node that has a direct child whose id
     * matches this item's id, ignoring case. For example, Calculators checks Dashboard (no
     * children), then Pocket Guide, then Guides, then Tool Box, whose first child matches, so Tool
     * Box is returned. Returns null if no node matches.
     */
    private MenuItem findParent(MenuItem parent) {
        // getChildren never returns null, so this check also covers a node whose children are
        // null.
        if(parent.getChildren().isEmpty()) {
            return null;
        }
        for(MenuItem item: parent.children) {
            if(item.id.equalsIgnoreCase(this.id)) {
                return parent;
            }
            if(item.children != null) {
                MenuItem possibleParent = findParent(item);
                if(possibleParent != null)  {
                    return possibleParent;
                }
            }
        }
        return null;
    }

    /**
     * Tests the root on its own because findByIdIn only compares the children of the node it is
     * given.
     */
    public static MenuItem findById(String id) {
        if(MenuItem.menu.id.equals(id)) {
            return menu;
        }
        return findByIdIn(MenuItem.menu, id);
    }

    /**
     * Searches depth-first, in the order the children are listed, and returns the first item whose
     * id matches exactly. Case counts here, unlike in findParent. Returns null when nothing in the
     * subtree matches.
     */
    private static MenuItem findByIdIn(MenuItem searchMenu, String id) {
        if(searchMenu.getChildren().isEmpty()) {
            return null;
        }
        for(MenuItem item: searchMenu.getChildren()) {
            if(item.id.equals(id)) {
                return item;
            }
            MenuItem possibleItem = findByIdIn(item, id);
            if(possibleItem != null) {
                return possibleItem;
            }
        }
        return null;
    }

    /**
     * Always starts from the root, whichever item it is called on.
     */
    public MenuItem getParent() {
        return findParent(MenuItem.menu);
    }

    public List<MenuItem> getChildren() {
        return children != null ? children : Collections.emptyList();
    }

    /**
     * Counts only direct children, not deeper ones; null children give 0.
     */
    public int getChildCount() {
        return children != null ? Math.max(children.size(), 0) : 0;
    }
}
