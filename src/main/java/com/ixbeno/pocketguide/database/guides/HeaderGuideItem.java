/*
 * Models a heading inside a guide section in Realm: its text, a subsection id, a header type and
 * links to its parent Section and a RealmBaseGuideItem. The header type is kept as the name of a
 * HeaderTextView.HeaderType constant and converted back on read, so setHeaderType and
 * getHeaderType must agree on that enum. Deleting a header removes only this object.
 */
package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.view.guides.component.HeaderTextView;

import app.guide.items.GuideItem;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_ixbeno_pocketguide_database_guides_HeaderGuideItemRealmProxyInterface;

public class HeaderGuideItem extends RealmObject implements GuideItem, com_ixbeno_pocketguide_database_guides_HeaderGuideItemRealmProxyInterface {

    protected String text;
    protected String subsectionId;
    protected String headerType;
    protected Section parentSection;
    protected RealmBaseGuideItem realmBaseGuideItem;

    /**
     * No header type is set here, so getHeaderType needs setHeaderType to have run first.
     */
    public HeaderGuideItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public String realmGet$subsectionId() {
        return subsectionId;
    }

    /**
     * subsectionId is only reachable through realmGet$subsectionId and realmSet$subsectionId; this
     * class has no named getter or setter for it.
     */
    @Override
    public void realmSet$subsectionId(String subsectionId) {
        this.subsectionId = subsectionId;
    }

    public HeaderTextView.HeaderType getHeaderType() {
        // A null stored name makes valueOf throw NullPointerException, and a name matching no
        // constant throws IllegalArgumentException.
        return HeaderTextView.HeaderType.valueOf(realmGet$headerType());
    }

    @Override
    public void realmSet$headerType(String headerType) {
        this.headerType = headerType;
    }

    public void setHeaderType(HeaderTextView.HeaderType headerType) {
        // Stores the constant's name, which is the exact string getHeaderType passes back to
        // valueOf.
        realmSet$headerType(headerType.name());
    }

    @Override
    public String realmGet$headerType() {
        return headerType;
    }

    public void setParentSection(Section parentSection) {
        realmSet$parentSection(parentSection);
    }

    @Override
    public Section getSection() {
        return realmGet$parentSection();
    }

    @Override
    public ItemType getType() {
        // Returns HEADER for every header type.
        return ItemType.HEADER;
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        realmSet$realmBaseGuideItem(realmBaseGuideItem);
    }

    @Override
    public void deleteItem() {
        // A header owns no files or children, so only deleteFromRealm is called.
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
