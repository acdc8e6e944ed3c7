package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import app.guide.items.GuideItem;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SymbolGuideItem extends RealmObject implements GuideItem {

    protected String id;
    protected RealmList<ImageGuideItem> symbolList;
    protected SymbolHeaderGuideItem symbolsHeader;
    protected RealmBaseGuideItem realmBaseGuideItem;
    protected Section parentSection;

    @Override
    public Section getSection() { return parentSection; }

    /**
     * Recursively deletes all elements in the symbol.
     */
    @Override
    public void deleteItem() {
        // Delete the symbol header.
        if (symbolsHeader != null) {
            // The header goes first, while symbolsHeader can still be read. Fields of a deleted
            // object cannot be accessed.
            symbolsHeader.deleteItem();
        }
        // Delete all symbols.
        while (symbolList.size() > 0) {
            // Index 0 is used because each deleteItem call is expected to remove that image from
            // symbolList. Deleting a Realm object unlinks it from lists that refer to it. If an
            // image stays in the list, this loop never ends.
            symbolList.get(0).deleteItem();
        }
        // Delete this item
        deleteFromRealm();
    }

    /**
     * Gets the RealmBaseGuideItem this object is attached to.
     * @return RealmBaseGuideItem.
     */
    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        // This object is deleted last in deleteItem, after its header and every symbol. Children must
        // be reached before the parent is gone.
        return realmBaseGuideItem;
    }

    /**
     * Gets the item type.
     * @return SYMBOL type.
     */
    @Override
    public ItemType getType() {
        return ItemType.SYMBOL;
    }

    public RealmList<ImageGuideItem> getSymbolList() {
        return symbolList;
    }

    public SymbolHeaderGuideItem getSymbolsHeader() {
        return symbolsHeader;
    }

    public void setParentSection(Section parentSection) {
        this.parentSection = parentSection;
    }

    public void setSymbolsHeader(SymbolHeaderGuideItem symbolHeaderGuideItem) {
        this.symbolsHeader = symbolHeaderGuideItem;
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        this.realmBaseGuideItem = realmBaseGuideItem;
    }

    public void setSymbolList(RealmList<ImageGuideItem> symbolList) {
        this.symbolList = symbolList;
    }
}
