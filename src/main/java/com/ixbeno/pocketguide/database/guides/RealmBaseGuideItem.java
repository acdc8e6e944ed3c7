/*
 * A Realm-stored wrapper that links one concrete guide item through seven typed fields, along with
 * section and subsection numbers and the parent section. getGuideItem picks the first link that is
 * set, in a fixed order, and filterDiagramItems, collectGuideItems and deleteItem all go through
 * it. findByContentId opens its own Realm instance and searches header, table, diagram and symbol
 * links for an id.
 */
package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Section;

import app.guide.items.GuideItem;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

public class RealmBaseGuideItem extends RealmObject {

    /**
     * These numbers are only written here through their setters; nothing in this class reads them.
     */
    protected int sectionNumber;
    protected int subsectionNumber;
    protected Section parentSection;

    /**
     * getGuideItem checks these links in a fixed order that differs from the declaration order, so
     * if more than one is set, the earliest one in that order wins.
     */
    protected TextGuideItem textGuideItem;
    protected HeaderGuideItem headerGuideItem;
    protected FormulaGuideItem formulaGuideItem;
    protected InlineFormulaGuideItem inlineFormulaGuideItem;
    protected TableGuideItem tableGuideItem;
    protected DiagramGuideItem diagramGuideItem;
    protected SymbolGuideItem symbolGuideItem;

    public void setSectionNumber(int sectionNumber) {
        this.sectionNumber = sectionNumber;
    }

    public void setSubsectionNumber(int subsectionNumber) {
        this.subsectionNumber = subsectionNumber;
    }

    public void setParentSection(Section parentSection) {
        this.parentSection = parentSection;
    }

    public void setInlineFormulaGuideItem(InlineFormulaGuideItem inlineFormulaGuideItem) {
        this.inlineFormulaGuideItem = inlineFormulaGuideItem;
    }

    public void setHeaderGuideItem(HeaderGuideItem headerGuideItem) {
        this.headerGuideItem = headerGuideItem;
    }

    public void setFormulaGuideItem(FormulaGuideItem formulaGuideItem) {
        this.formulaGuideItem = formulaGuideItem;
    }

    public void setTextGuideItem(TextGuideItem textGuideItem) {
        this.textGuideItem = textGuideItem;
    }

    public void setTableGuideItem(TableGuideItem tableGuideItem) {
        this.tableGuideItem = tableGuideItem;
    }

    public void setDiagramGuideItem(DiagramGuideItem diagramGuideItem) {
        this.diagramGuideItem = diagramGuideItem;
    }

    public void setSymbolGuideItem(SymbolGuideItem symbolGuideItem) {
        this.symbolGuideItem = symbolGuideItem;
    }

    /**
     * Gets a usable GuideItem from this object.
     * @return GuideItem.
     */
    public GuideItem getGuideItem() {
        // The order is text, header, formula, table, diagram, symbol, then inline formula. For
        // example, with both tableGuideItem and symbolGuideItem set, the table is returned. With
        // no link set, the result stays null.
        GuideItem item = null;
        if (hasTextGuideItem()) {
            item = textGuideItem;
        } else if (hasHeaderGuideItem()) {
            item = headerGuideItem;
        } else if (hasFormulaGuideItem()) {
            item = formulaGuideItem;
        } else if (hasTableGuideItem()) {
            item = tableGuideItem;
        } else if (hasDiagramGuideItem()) {
            item = diagramGuideItem;
        } else if (hasSymbolGuideItem()){
            item = symbolGuideItem;
        } else if (hasInlineFormulaGuideItem()) {
            item = inlineFormulaGuideItem;
        }
        return item;
    }

    /**
     * Checks whether the corresponding guide item is set.
     */
    public boolean hasTextGuideItem() {
        return textGuideItem != null;
    }

    public boolean hasHeaderGuideItem() { return headerGuideItem != null; }

    public boolean hasFormulaGuideItem() { return formulaGuideItem != null; }

    public boolean hasInlineFormulaGuideItem() { return inlineFormulaGuideItem != null; }

    public boolean hasTableGuideItem() { return tableGuideItem != null; }

    public boolean hasDiagramGuideItem() { return diagramGuideItem != null; }

    public boolean hasSymbolGuideItem() { return symbolGuideItem != null; }

    /**
     * Filters a list of items into diagrams only.
     */
    public static List<DiagramGuideItem> filterDiagramItems(List<RealmBaseGuideItem> items) {
        List<DiagramGuideItem> diagramItems = new ArrayList<>();
        for (RealmBaseGuideItem item : items) {
            // Each item needs a link set, because a null from getGuideItem throws
            // NullPointerException on getType. The cast relies on an item that reports DIAGRAM
            // being a DiagramGuideItem.
            if (item.getGuideItem().getType() == GuideItem.ItemType.DIAGRAM) {
                diagramItems.add((DiagramGuideItem) item.getGuideItem());
            }
        }
        return diagramItems;
    }

    /**
     * Collects all the guide items.
     */
    public static List<GuideItem> collectGuideItems(RealmList<RealmBaseGuideItem> items) {
        List<GuideItem> guideItems = new ArrayList<>();
        for (RealmBaseGuideItem item : items) {
            // An item with no link adds null, so the result keeps the same size and order as the
            // input list.
            guideItems.add(item.getGuideItem());
        }
        return guideItems;
    }
    /**
     * Deletes the individual guide item and its children.
     */
    public void deleteItem() {
        // Delete all children.
        getGuideItem().deleteItem();
        // Delete this item.
        deleteFromRealm();
    }

    public static RealmBaseGuideItem findByContentId(String contentId) {
        // Try-with-resources closes this instance when the method returns. The instance uses the
        // app's main configuration.
        try (Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig())) {
            RealmQuery<RealmBaseGuideItem> query = realm.where(RealmBaseGuideItem.class);
            query.beginGroup();
            // Each group tests one link type, and the isNotNull guard limits the dotted path to
            // items where that link exists. The groups are joined by or(), so a match in any group
            // selects the item.
            query.isNotNull("headerGuideItem").equalTo("headerGuideItem.subsectionId", contentId).endGroup().or();
            query.beginGroup();
            query.isNotNull("tableGuideItem").equalTo("tableGuideItem.contentId", contentId).endGroup().or();
            query.beginGroup();
            // For the list of pages, equalTo on the dotted path matches when any page in the list
            // has this id.
            query.isNotNull("diagramGuideItem").isNotEmpty("diagramGuideItem.pages").equalTo("diagramGuideItem.pages.id", contentId).endGroup().or();
            query.beginGroup();
            query.isNotNull("symbolGuideItem").equalTo("symbolGuideItem.id", contentId).or().beginGroup().isNotEmpty("symbolGuideItem.symbolList").equalTo("symbolGuideItem.symbolList.id", contentId).endGroup().endGroup();
            // Returns only the first match, or null when no item matches.
            return query.findFirst();
        }
    }

}
