package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import app.guide.items.GuideItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.y1;

/**
 * Realm-stored inline formula made of an ordered list of base items.
 */
public class InlineFormulaGuideItem extends RealmObject implements GuideItem, y1 {

    protected RealmList<RealmBaseGuideItem> inlineFormulaElement;
    /**
     * When true, getType reports TOO_LONG_INLINE_FORMULA instead of INLINE_FORMULA. It starts
     * false because nothing sets it in the constructor.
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
        return m2();
    }

    public void setInlineFormulaElement(RealmList<RealmBaseGuideItem> inlineFormulaElement) {
        T(inlineFormulaElement);
    }

    public void setFormulaToLong(boolean formulaToLong) {
        S0(formulaToLong);
    }

    public void setParentSection(Section parentSection) {
        b(parentSection);
    }

    @Override
    public Section getSection() {
        return c();
    }

    @Override
    public GuideItem.ItemType getType() {
        if (this.P1()) {
            return ItemType.TOO_LONG_INLINE_FORMULA;
        } else {
            return ItemType.INLINE_FORMULA;
        }
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        j(realmBaseGuideItem);
    }

    @Override
    public void prepare() {
        // Needs a non-null element list. This always takes index 0 and ends only if each element's
        // deleteItem takes it out of the list; an element that stays would repeat forever.
        while (this.m2().size() > 0) {
            ((RealmBaseGuideItem) this.m2().get(0)).deleteItem();
        }
        // Called only after every element has been handled, so the list is read while this object
        // is still in place.
        this.deleteFromRealm();
    }

    @Override
    public void T(RealmList inlineFormulaElement) {
        this.inlineFormulaElement = inlineFormulaElement;
    }

    @Override
    public RealmList m2() {
        return this.inlineFormulaElement;
    }

    @Override
    public void S0(boolean isFormulaToLong) {
        this.isFormulaToLong = isFormulaToLong;
    }

    @Override
    public boolean P1() {
        return this.isFormulaToLong;
    }

    @Override
    public void b(Section parentSection) {
        this.parentSection = parentSection;
    }

    @Override
    public Section c() {
        return this.parentSection;
    }

    @Override
    public void j(RealmBaseGuideItem realmBaseGuideItem) {
        this.realmBaseGuideItem = realmBaseGuideItem;
    }

    @Override
    public RealmBaseGuideItem l() {
        return this.realmBaseGuideItem;
    }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        return l();
    }
}
