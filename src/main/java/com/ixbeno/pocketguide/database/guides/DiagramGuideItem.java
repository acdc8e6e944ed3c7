/*
 * Models a diagram-like guide entry stored in Realm: an ordered list of ImageGuideItem pages, an
 * optional description, a parent Section and an optional favourite. The diagram kind is persisted
 * as the enum constant's name string and turned back into DiagramType on read, and getType maps
 * that kind onto the shared GuideItem item types. getName falls back from this item's description
 * to its first page's text and then to the section title. deleteItem cascades: it removes the
 * favourite, calls each page's own deleteItem (which also removes that page's file), then removes
 * this object.
 */
package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import app.favourites.FavouriteItem;
import app.favourites.Favouritable;
import app.guide.items.GuideItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_ixbeno_pocketguide_database_guides_DiagramGuideItemRealmProxyInterface;

public class DiagramGuideItem extends RealmObject implements GuideItem, Favouritable, com_ixbeno_pocketguide_database_guides_DiagramGuideItemRealmProxyInterface {

    /**
     * Constants are stored by name in diagramType, so renaming one makes rows written under the
     * old name fail in getDiagramType.
     */
    public enum DiagramType { DIAGRAM, GRAPH, TABLE_IMAGE, IMAGE, LOGO }

    @PrimaryKey
    protected long id;
    protected String description;
    protected String diagramType;
    protected RealmList<ImageGuideItem> pages;
    protected Section parentSection;
    protected FavouriteItem favouriteItem;
    protected RealmBaseGuideItem realmBaseGuideItem;

    /**
     * Every object built through this constructor starts as DIAGRAM until setDiagramType changes
     * it.
     */
    public DiagramGuideItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setDiagramType(DiagramType.DIAGRAM);
    }

    public long getId() {
        return realmGet$id();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    /**
     * Enum.valueOf throws IllegalArgumentException when the stored string names no constant.
     */
    public DiagramType getDiagramType() {
        return DiagramType.valueOf(realmGet$diagramType());
    }

    public void setDiagramType(DiagramType diagramType) {
        realmSet$diagramType(diagramType.name());
    }

    public RealmList<ImageGuideItem> getPages() {
        return realmGet$pages();
    }

    public void setPages(RealmList<ImageGuideItem> pages) {
        realmSet$pages(pages);
    }

    public void setParentSection(Section parentSection) {
        realmSet$parentSection(parentSection);
    }

    @Override
    public Section getSection() {
        return realmGet$parentSection();
    }

    @Override
    public FavouriteItem getFavouriteItem() {
        return realmGet$favouriteItem();
    }

    @Override
    public void applyFavourite(FavouriteItem favouriteItem) {
        realmSet$favouriteItem(favouriteItem);
    }

    @Override
    public GuideItem.ItemType getType() {
        // Only LOGO gets its own item type; DIAGRAM, GRAPH, TABLE_IMAGE and IMAGE all report
        // ItemType.DIAGRAM.
        if (this.getDiagramType() == DiagramType.LOGO) {
            return ItemType.LOGO;
        }
        return ItemType.DIAGRAM;
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        realmSet$realmBaseGuideItem(realmBaseGuideItem);
    }

    @Override
    public void deleteItem() {
        // The favourite is reached through this object, so it is handled before deleteFromRealm is
        // called on this object.
        if (this.getFavouriteItem() != null) {
            this.getFavouriteItem().deleteFromRealm();
        }
        // Index 0 is reread on each pass because each page's deleteItem removes it from Realm,
        // which also drops it from this managed list; the size falls by one per pass until the
        // loop ends.
        while (this.getPages().size() > 0) {
            this.getPages().get(0).deleteItem();
        }
        this.deleteFromRealm();
    }

    @Override
    public String getName() {
        // Empty strings count as missing at every step. Example: description "" with a first page
        // whose description is null and alt "Fig 2" returns "Fig 2"; with no pages at all, the
        // section title is returned.
        if (this.getDescription() != null && !this.getDescription().isEmpty()) {
            return this.getDescription();
        } else if (this.getPages() != null && this.getPages().size() > 0) {
            if (this.getPages().get(0).getDescription() != null && !this.getPages().get(0).getDescription().isEmpty()) {
                return this.getPages().get(0).getDescription();
            } else if (this.getPages().get(0).getAlt() != null && !this.getPages().get(0).getAlt().isEmpty()) {
                return this.getPages().get(0).getAlt();
            } else {
                return this.getSection().getTitle();
            }
        }
        return this.getSection().getTitle();
    }

    /**
     * The realmGet$/realmSet$ methods below back the named accessors above; a managed Realm proxy
     * overrides them, which is why the public methods call them instead of touching the fields.
     */
    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$diagramType(String diagramType) {
        this.diagramType = diagramType;
    }

    @Override
    public String realmGet$diagramType() {
        return this.diagramType;
    }

    @Override
    public void realmSet$pages(RealmList pages) {
        this.pages = pages;
    }

    @Override
    public RealmList realmGet$pages() {
        return this.pages;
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
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public long realmGet$id() {
        return this.id;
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

    @Override
    public void realmSet$favouriteItem(FavouriteItem favouriteItem) {
        this.favouriteItem = favouriteItem;
    }

    @Override
    public FavouriteItem realmGet$favouriteItem() {
        return this.favouriteItem;
    }
}
