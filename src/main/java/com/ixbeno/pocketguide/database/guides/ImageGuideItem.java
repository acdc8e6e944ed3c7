/*
 * Models one image in Realm: its remote URL, local file path, description, alt text and links to
 * the Section and to a parent DiagramGuideItem or SymbolGuideItem. DiagramGuideItem keeps these as
 * its pages and reads the first page's description and alt for its name. Deleting a diagram calls
 * deleteItem here for each page, which removes the local file before the object. The image has no
 * RealmBaseGuideItem field and returns null for it.
 */
package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import com.ixbeno.pocketguide.utils.FileUtils;

import app.guide.items.GuideItem;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_ixbeno_pocketguide_database_guides_ImageGuideItemRealmProxyInterface;

public class ImageGuideItem extends RealmObject implements GuideItem, com_ixbeno_pocketguide_database_guides_ImageGuideItemRealmProxyInterface {

    protected String id;
    protected String url;
    protected String path;
    protected String description;
    protected String alt;
    protected DiagramGuideItem parentDiagram;
    /**
     * parentDiagram and parentSymbol are independent fields; nothing here requires that only one
     * be set. parentSymbol has a setter but no named getter.
     */
    protected SymbolGuideItem parentSymbol;
    protected Section parentSection;

    public ImageGuideItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getAlt() {
        return realmGet$alt();
    }

    public void setAlt(String alt) {
        realmSet$alt(alt);
    }

    public DiagramGuideItem getParentDiagram() {
        return realmGet$parentDiagram();
    }

    public void setParentDiagram(DiagramGuideItem parentDiagram) {
        realmSet$parentDiagram(parentDiagram);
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
        // Returns IMAGE whichever parent the image belongs to.
        return ItemType.IMAGE;
    }

    @Override
    public void deleteItem() {
        // The path is read and its file handled before deleteFromRealm is called, since the file
        // is only reachable through this field.
        FileUtils.deleteFile(this.getPath());
        this.deleteFromRealm();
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
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public String realmGet$url() {
        return this.url;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public String realmGet$path() {
        return this.path;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public void realmSet$alt(String alt) {
        this.alt = alt;
    }

    @Override
    public String realmGet$alt() {
        return this.alt;
    }

    public void setParentSymbol(SymbolGuideItem parentSymbol) {
        realmSet$parentSymbol(parentSymbol);
    }

    @Override
    public void realmSet$parentSymbol(SymbolGuideItem parentSymbol) {
        this.parentSymbol = parentSymbol;
    }

    @Override
    public SymbolGuideItem realmGet$parentSymbol() {
        return this.parentSymbol;
    }

    @Override
    public void realmSet$parentDiagram(DiagramGuideItem parentDiagram) {
        this.parentDiagram = parentDiagram;
    }

    @Override
    public DiagramGuideItem realmGet$parentDiagram() {
        return this.parentDiagram;
    }

    /**
     * With no RealmBaseGuideItem field, this always returns null.
     */
    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        return null;
    }

}
