/*
 * Models a run of inline formula content in Realm: an ordered list of RealmBaseGuideItem elements,
 * a flag marking it as too long to show inline, a parent Section and its own RealmBaseGuideItem
 * link. getType turns the flag into one of two item types. deleteItem removes every element
 * through that element's own deleteItem before removing this object.
 */
package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import app.guide.items.GuideItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_ixbeno_pocketguide_database_guides_InlineFormulaGuideItemRealmProxyInterface;

public class InlineFormulaGuideItem extends RealmObject implements GuideItem, com_ixbeno_pocketguide_database_guides_InlineFormulaGuideItemRealmProxyInterface {

    protected RealmList<RealmBaseGuideItem> inlineFormulaElement;
    /**
     * No constructor sets this, so it starts false and a new item reports INLINE_FORMULA.
     */
    protected boolean isFormulaToLong;
    protected Section parentSection;
    protected RealmBaseGuideItem realmBaseGuideItem;

    public InlineFormulaGuideItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<RealmBaseGuideItem> getInlineFormulaElement() {
        return realmGet$inlineFormulaElement();
    }

    public void setInlineFormulaElement(RealmList<RealmBaseGuideItem> inlineFormulaElement) {
        realmSet$inlineFormulaElement(inlineFormulaElement);
    }

    public void setFormulaToLong(boolean formulaToLong) {
        realmSet$isFormulaToLong(formulaToLong);
    }

    public void setParentSection(Section parentSection) {
        realmSet$parentSection(parentSection);
    }

    @Override
    public Section getSection() {
        return realmGet$parentSection();
    }

    @Override
    public GuideItem.ItemType getType() {
        // true gives TOO_LONG_INLINE_FORMULA and false gives INLINE_FORMULA.
        if (this.realmGet$isFormulaToLong()) {
            return ItemType.TOO_LONG_INLINE_FORMULA;
        } else {
            return ItemType.INLINE_FORMULA;
        }
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        realmSet$realmBaseGuideItem(realmBaseGuideItem);
    }

    @Override
    public void deleteItem() {
        // Relies on each element's deleteItem removing it from this managed list; index 0 is
        // reread each pass and the loop stops once the list is empty. The cast is needed because
        // realmGet$inlineFormulaElement returns a raw RealmList.
        while (this.realmGet$inlineFormulaElement().size() > 0) {
            ((RealmBaseGuideItem) this.realmGet$inlineFormulaElement().get(0)).deleteItem();
        }
        this.deleteFromRealm();
    }

    @Override
    public void realmSet$inlineFormulaElement(RealmList inlineFormulaElement) {
        this.inlineFormulaElement = inlineFormulaElement;
    }

    @Override
    public RealmList realmGet$inlineFormulaElement() {
        return this.inlineFormulaElement;
    }

    @Override
    public void realmSet$isFormulaToLong(boolean isFormulaToLong) {
        this.isFormulaToLong = isFormulaToLong;
    }

    @Override
    public boolean realmGet$isFormulaToLong() {
        return this.isFormulaToLong;
    }

    @Override
    public void realmSet$parentSection(Section parentSection) {
        this.parentSection = parentSection;
    }

    @Override
    public Section realmGet$parentSection() {
        return this.parentSection;
    }

    @Override
    public void realmSet$realmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        this.realmBaseGuideItem = realmBaseGuideItem;
    }

    @Override
    public RealmBaseGuideItem realmGet$realmBaseGuideItem() {
        return this.realmBaseGuideItem;
    }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        return realmGet$realmBaseGuideItem();
    }
}
