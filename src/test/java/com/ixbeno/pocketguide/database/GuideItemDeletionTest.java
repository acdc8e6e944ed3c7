/*
 * Builds a small Realm graph in one transaction and checks that clearing a section's guide items
 * cascades correctly. The graph has two sections, and one of them holds an item linked both ways
 * to a formula with two terms. The item, the formula and its terms must be deleted, while the
 * other section's item and list stay intact.
 */
package com.ixbeno.pocketguide.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.FormulaTerm;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

import org.junit.Test;

import io.realm.Realm;

public class GuideItemDeletionTest extends AppTestBase {

    @Test
    public void clearingASectionDeletesItsItemsAndTheirTermsWithoutDanglingEntries() {
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        realm.beginTransaction();
        // The second argument is the primary key, so each section id may be created only once per
        // store.
        Section section = realm.createObject(Section.class, "section_cnr");
        Section other = realm.createObject(Section.class, "section_db");
        FormulaGuideItem formula = realm.createObject(FormulaGuideItem.class, 1L);
        formula.getTerms().add(realm.createObject(FormulaTerm.class));
        formula.getTerms().add(realm.createObject(FormulaTerm.class));
        RealmBaseGuideItem item = realm.createObject(RealmBaseGuideItem.class);
        // Linking both ways lets clearGuideItems reach the formula, and through it the terms,
        // starting from the section's item.
        item.setFormulaGuideItem(formula);
        formula.setRealmBaseGuideItem(item);
        section.getContentList().add(item);
        // This item sits only in the other section, so it shows that deletion stops at the cleared
        // section's own items.
        RealmBaseGuideItem kept = realm.createObject(RealmBaseGuideItem.class);
        other.getContentList().add(kept);

        // Clearing happens inside the open transaction, because Realm rejects writes outside one.
        section.clearGuideItems();
        realm.commitTransaction();

        assertEquals(0, section.getContentList().size());
        assertFalse(formula.isValid());
        assertEquals(0, realm.where(FormulaTerm.class).count());
        assertEquals(0, realm.where(FormulaGuideItem.class).count());
        // A count of 1 means only the item in the other section survived.
        assertEquals(1, realm.where(RealmBaseGuideItem.class).count());
        assertEquals(1, other.getContentList().size());
        realm.close();
    }
}
