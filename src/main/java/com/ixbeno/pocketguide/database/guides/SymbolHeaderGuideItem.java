/*
 * Holds the header text of a symbol list, with links to its owning SymbolGuideItem and its
 * section. It reports the SYMBOLS_HEADER type, and deleting it removes only this object.
 */
package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import app.guide.items.GuideItem;

import io.realm.RealmObject;

public class SymbolHeaderGuideItem extends RealmObject implements GuideItem {

    protected String text;
    protected SymbolGuideItem parentSymbol;
    protected Section parentSection;

    @Override
    public Section getSection() { return parentSection; }

    @Override
    public void deleteItem() {
        // Delete this item.
        deleteFromRealm();
    }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        // No wrapper link is stored in this class, so callers always get null. The owner is kept
        // in parentSymbol.
        return null;
    }

    /**
     * Gets the item type.
     * @return SYMBOLS_HEADER type.
     */
    @Override
    public ItemType getType() {
        return ItemType.SYMBOLS_HEADER;
    }

    public String getText() {
        return text;
    }

    public void setParentSection(Section parentSection) {
        this.parentSection = parentSection;
    }

    public void setParentSymbol(SymbolGuideItem parentSymbol) {
        this.parentSymbol = parentSymbol;
    }

    public void setText(String text) {
        this.text = text;
    }
}
