package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import app.favourites.FavouriteItem;
import app.favourites.Favouritable;
import app.guide.items.GuideItem;

import com.ixbeno.pocketguide.utils.FileUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TableGuideItem extends RealmObject implements GuideItem, Favouritable {

    @PrimaryKey
    protected long id;
    protected String title;
    protected String content;
    protected String contentWithoutHtml;
    protected String contentId;
    protected RealmBaseGuideItem realmBaseGuideItem;
    protected FavouriteItem favouriteItem;
    protected Section parentSection;
    protected String preRenderPath;

    @Override
    public Section getSection() { return parentSection; }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        return realmBaseGuideItem;
    }

    /**
     * Gets the item type.
     * @return TABLE type.
     */
    @Override
    public ItemType getType() {
        return ItemType.TABLE;
    }

    /**
     * Gets the title for this table, or the parent section's title if it has none.
     * @return String title.
     */
    @Override
    public String getName() {
        // With a null or empty title the parent section's title is used, so parentSection must be
        // set. For example, title "" gives parentSection.getTitle().
        return (title != null && !title.isEmpty()) ? title : parentSection.getTitle();
    }

    /**
     * Deletes the favourite item, the pre-rendered file and this item.
     */
    @Override
    public void deleteItem() {
        // Delete favourite item.
        if (favouriteItem != null) {
            // The favourite and the file path are handled before deleteFromRealm. Neither field
            // can be read once this object is deleted.
            favouriteItem.deleteFromRealm();
        }
        // Delete temp path.
        FileUtils.deleteFile(preRenderPath);
        // Delete this item.
        deleteFromRealm();
    }

    /**
     * Gets the associated favourite item.
     * @return FavouriteItem.
     */
    @Override
    public FavouriteItem getFavouriteItem() {
        return favouriteItem;
    }

    /**
     * Links to a favourites item.
     * @param favouriteItem FavouriteItem.
     */
    @Override
    public void applyFavourite(FavouriteItem favouriteItem) {
        // This only links the item. Any previously linked FavouriteItem is left in the Realm, not
        // deleted.
        this.favouriteItem = favouriteItem;
    }

    public String getContent() {
        return content;
    }

    public String getContentWithoutHtml() {
        return contentWithoutHtml;
    }

    public long getId() {
        return id;
    }

    public String getPreRenderPath() {
        return preRenderPath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * This value is one of the paths findByContentId matches on, so it must stay in step with that
     * lookup.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentWithoutHtml(String contentWithoutHtml) {
        this.contentWithoutHtml = contentWithoutHtml;
    }

    public void setParentSection(Section parentSection) {
        this.parentSection = parentSection;
    }

    public void setPreRenderPath(String preRenderPath) {
        this.preRenderPath = preRenderPath;
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        this.realmBaseGuideItem = realmBaseGuideItem;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
