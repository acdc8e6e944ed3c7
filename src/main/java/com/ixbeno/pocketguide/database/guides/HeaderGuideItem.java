package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.view.guides.component.HeaderTextView;

import app.guide.items.GuideItem;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.u1;

/**
 * Realm-stored header text. The header type is stored as the name of a HeaderTextView.HeaderType
 * constant.
 */
public class HeaderGuideItem extends RealmObject implements GuideItem, u1 {

    protected String text;
    protected String subsectionId;
    protected String headerType;
    protected Section parentSection;
    protected RealmBaseGuideItem realmBaseGuideItem;

    /**
     * No header type is set by default, unlike the diagram type in DiagramGuideItem.
     */
    public HeaderGuideItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getText() {
        return u();
    }

    public void setText(String text) {
        s(text);
    }

    @Override
    public String u() {
        return text;
    }

    @Override
    public void s(String text) {
        this.text = text;
    }

    @Override
    public String x0() {
        return subsectionId;
    }

    /**
     * subsectionId is only reachable through x0 and f2; this class has no named getter or setter
     * for it.
     */
    @Override
    public void f2(String subsectionId) {
        this.subsectionId = subsectionId;
    }

    public HeaderTextView.HeaderType getHeaderType() {
        // valueOf throws NullPointerException when no type was ever set, and
        // IllegalArgumentException for a name HeaderType no longer has.
        return HeaderTextView.HeaderType.valueOf(s0());
    }

    @Override
    public void W0(String headerType) {
        this.headerType = headerType;
    }

    public void setHeaderType(HeaderTextView.HeaderType headerType) {
        W0(headerType.name());
    }

    @Override
    public String s0() {
        return headerType;
    }

    public void setParentSection(Section parentSection) {
        b(parentSection);
    }

    @Override
    public Section getSection() {
        return c();
    }

    @Override
    public ItemType getType() {
        return ItemType.HEADER;
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        j(realmBaseGuideItem);
    }

    @Override
    public void prepare() {
        // A header owns no files or children, so only v2 is called.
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
