/*
 * Checks the static menu tree in MenuItem and the MenuSection enum without starting any screen.
 * findById searches down from the root MenuItem.menu and returns an item whose parent links lead
 * back to that root. getParent on a newly built item ignores letter case, while fromId needs the
 * exact id. The last test walks the whole tree and asserts that each of its 14 leaves maps to a
 * section or hangs under the About group.
 */
package com.ixbeno.pocketguide.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixbeno.pocketguide.database.MenuItem;

import app.container.MenuSection;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The rules the drawer rests on: the static menu tree and the section ids. */
public class MenuRulesTest {

    @Test
    public void findByIdReachesNestedItemsWithTheirParentChain() {
        assertSame(MenuItem.menu, MenuItem.findById("Menu_id"));
        MenuItem calculators = MenuItem.findById(MenuSection.CALCULATORS.id);

        assertEquals("Calculators", calculators.getTitle());
        assertEquals("toolbox_id", calculators.getParent().getId());
        assertEquals("PocketGuide_id", calculators.getParent().getParent().getId());
        assertSame(MenuItem.menu, calculators.getParent().getParent().getParent());
        assertNull(MenuItem.menu.getParent());
    }

    @Test
    public void findByIdIsCaseSensitiveButGetParentIsNot() {
        assertNull(MenuItem.findById("calculators_id"));
        assertNull(MenuItem.findById("unknown_id"));

        // A MenuItem built from only an id still gets a parent: the upper-case id resolves under
        // About_id, while an unknown id gets none.
        assertEquals("About_id", new MenuItem("ABOUT_TERMS_ID", null, null, null).getParent().getId());
        assertNull(new MenuItem("unknown_id", null, null, null).getParent());
    }

    @Test
    public void fromIdMatchesExactIds() {
        assertSame(MenuSection.ABOUT, MenuSection.fromId("About_id"));
        // About_id and about_id are two different sections, so fromId must keep case.
        assertSame(MenuSection.ABOUT_CONTEINER, MenuSection.fromId("about_id"));
        assertNull(MenuSection.fromId("ABOUT_ID"));
        assertNull(MenuSection.fromId(null));
        // CALCULATORS is the only section flagged calculatorSection.
        assertEquals(Arrays.asList(MenuSection.CALCULATORS), Arrays.stream(MenuSection.values())
                .filter(section -> section.calculatorSection).collect(Collectors.toList()));
    }

    @Test
    public void everyDrawerLeafHasASectionOrFallsToAbout() {
        List<MenuItem> leaves = new ArrayList<>();
        collectLeaves(MenuItem.menu, leaves);

        // The drawer has exactly 14 leaves; adding or removing one from the tree means changing
        // this number.
        assertEquals(14, leaves.size());
        for (MenuItem leaf : leaves) {
            // A leaf without a section passes only if its parent is the About group, whose pages
            // all open one fragment class.
            assertTrue(leaf.getId(), MenuSection.fromId(leaf.getId()) != null
                    || MenuSection.ABOUT.id.equals(leaf.getParent().getId()));
        }
    }

    private static void collectLeaves(MenuItem item, List<MenuItem> leaves) {
        // A node counts as a leaf when it has no children; the loop below then does nothing for
        // it.
        if (item.getChildCount() == 0) {
            leaves.add(item);
        }
        for (MenuItem child : item.getChildren()) {
            collectLeaves(child, leaves);
        }
    }
}
