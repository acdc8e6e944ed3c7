package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import app.favourites.FavouriteItem;
import app.favourites.Favouritable;
import app.guide.items.GuideItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.m1;

/**
 * Realm-stored diagram entry. The diagram type is kept as the enum constant's name, so renaming a
 * DiagramType constant stops rows saved under the old name from reading back.
 */
public class DiagramGuideItem extends RealmObject implements GuideItem, Favouritable, m1 {

    public enum DiagramType { DIAGRAM, GRAPH, TABLE_IMAGE, IMAGE, LOGO }

    @PrimaryKey
    protected long id;
    protected String description;
    protected String diagramType;
    protected RealmList<ImageGuideItem> pages;
    protected Section parentSection;
    protected FavouriteItem favouriteItem;
    protected RealmBaseGuideItem realmBaseGuideItem;

    public DiagramGuideItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // New instances start as DIAGRAM, so getDiagramType has a stored name to parse even if no
        // type is ever set.
        setDiagramType(DiagramType.DIAGRAM);
    }

    public long getId() {
        return a();
    }

    public String getDescription() {
        return n();
    }

    public void setDescription(String description) {
        r(description);
    }

    public DiagramType getDiagramType() {
        // valueOf throws IllegalArgumentException for a stored name that is not a DiagramType
        // constant, and NullPointerException for null.
        return DiagramType.valueOf(A0());
    }

    public void setDiagramType(DiagramType diagramType) {
        N1(diagramType.name());
    }

    public RealmList<ImageGuideItem> getPages() {
        return K0();
    }

    public void setPages(RealmList<ImageGuideItem> pages) {
        M1(pages);
    }

    public void setParentSection(Section parentSection) {
        b(parentSection);
    }

    @Override
    public Section getSection() {
        return c();
    }

    @Override
    public FavouriteItem getFavouriteItem() {
        return q();
    }

    @Override
    public void applyFavourite(FavouriteItem favouriteItem) {
        o(favouriteItem);
    }

    @Override
    public GuideItem.ItemType getType() {
        // Only LOGO gets its own item type; GRAPH, TABLE_IMAGE, IMAGE and DIAGRAM all report
        // DIAGRAM.
        if (this.getDiagramType() == DiagramType.LOGO) {
            return ItemType.LOGO;
        }
        return ItemType.DIAGRAM;
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        j(realmBaseGuideItem);
    }

    @Override
    public void prepare() {
        // The favourite is reached through this object, so it is handled before v2 is called on
        // this object.
        if (this.getFavouriteItem() != null) {
            this.getFavouriteItem().deleteFromRealm();
        }
        // This always takes index 0 and ends only if each page's deleteItem takes that page out of
        // this list. A page that stays in the list would repeat forever.
        while (this.getPages().size() > 0) {
            this.getPages().get(0).prepare();
        }
        this.deleteFromRealm();
    }

    @Override
    public String getName2() {
        // Fallback order: own description, then the first page's description, then its alt, then
        // the section title. Empty strings count as missing. For example, with description "",
        // page 0 description null and alt "Chart", the result is "Chart".
        if (this.getDescription() != null && !this.getDescription().isEmpty()) {
            return this.getDescription();
        } else if (this.getPages() != null && this.getPages().size() > 0) {
            if (this.getPages().get(0).getDescription() != null && !this.getPages().get(0).getDescription().isEmpty()) {
                return this.getPages().get(0).getDescription();
            } else if (this.getPages().get(0).getAlt() != null && !this.getPages().get(0).getAlt().isEmpty()) {
                return this.getPages().get(0).getAlt();
            } else {
                // No null check on the section here; an item with no parent section throws
                // NullPointerException.
                return this.getSection().getTitle();
            }
        }
        return this.getSection().getTitle();
    }

    @Override
    public void r(String description) {
        this.description = description;
    }

    @Override
    public String n() {
        return description;
    }

    @Override
    public void N1(String diagramType) {
        this.diagramType = diagramType;
    }

    @Override
    public String A0() {
        return this.diagramType;
    }

    @Override
    public void M1(RealmList pages) {
        this.pages = pages;
    }

    @Override
    public RealmList K0() {
        return this.pages;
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
    public void m(long id) {
        this.id = id;
    }

    @Override
    public long a() {
        return this.id;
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

    @Override
    public void o(FavouriteItem favouriteItem) {
        this.favouriteItem = favouriteItem;
    }

    @Override
    public FavouriteItem q() {
        return this.favouriteItem;
    }
}
