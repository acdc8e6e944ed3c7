package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import com.ixbeno.pocketguide.utils.FileUtils;

import app.guide.items.GuideItem;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.w1;

/**
 * Realm-stored image page. It can point to a parent diagram and a parent symbol, set independently
 * of each other. Its id is a String, while DiagramGuideItem uses a long.
 */
public class ImageGuideItem extends RealmObject implements GuideItem, w1 {

    protected String id;
    protected String url;
    protected String path;
    protected String description;
    protected String alt;
    protected DiagramGuideItem parentDiagram;
    protected SymbolGuideItem parentSymbol;
    protected Section parentSection;

    public ImageGuideItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setId(String id) {
        d(id);
    }

    public String getUrl() {
        return e();
    }

    public void setUrl(String url) {
        f(url);
    }

    public String getPath() {
        return Q1();
    }

    public void setPath(String path) {
        Y0(path);
    }

    public String getDescription() {
        return n();
    }

    public void setDescription(String description) {
        r(description);
    }

    /**
     * DiagramGuideItem.getDisplayName falls back to this alt text when the first page has no
     * description.
     */
    public String getAlt() {
        return V0();
    }

    public void setAlt(String alt) {
        R(alt);
    }

    public DiagramGuideItem getParentDiagram() {
        return J0();
    }

    public void setParentDiagram(DiagramGuideItem parentDiagram) {
        y1(parentDiagram);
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
        return ItemType.IMAGE;
    }

    @Override
    public void prepare() {
        // The path is read and its file handled before v2 is called, since the file is only
        // reachable through this field.
        FileUtils.deleteFile(this.getPath());
        this.deleteFromRealm();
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
    public void d(String id) {
        this.id = id;
    }

    @Override
    public String a() {
        return this.id;
    }

    @Override
    public void f(String url) {
        this.url = url;
    }

    @Override
    public String e() {
        return this.url;
    }

    @Override
    public void Y0(String path) {
        this.path = path;
    }

    @Override
    public String Q1() {
        return this.path;
    }

    @Override
    public void r(String description) {
        this.description = description;
    }

    @Override
    public String n() {
        return this.description;
    }

    @Override
    public void R(String alt) {
        this.alt = alt;
    }

    @Override
    public String V0() {
        return this.alt;
    }

    public void setParentSymbol(SymbolGuideItem parentSymbol) {
        x(parentSymbol);
    }

    @Override
    public void x(SymbolGuideItem parentSymbol) {
        this.parentSymbol = parentSymbol;
    }

    @Override
    public SymbolGuideItem z() {
        return this.parentSymbol;
    }

    @Override
    public void y1(DiagramGuideItem parentDiagram) {
        this.parentDiagram = parentDiagram;
    }

    @Override
    public DiagramGuideItem J0() {
        return this.parentDiagram;
    }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        // Images never link to a base item, so this always returns null.
        return null;
    }

}
