package com.ixbeno.pocketguide.database;

import com.google.gson.annotations.Expose;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model for a guide or About section. Gson fills the exposed fields, while contentList and
 * sectionType are set locally.
 */
@SuppressWarnings("unused")
public class Section extends RealmObject {

    /**
     * Returned by the number getters when no guide menu links to this section.
     */
    protected static final int NO_SECTION_NUMBER = -1;
    @Expose
    protected Date lastUpdated;
    @Expose
    @PrimaryKey
    protected String id;
    @Expose
    protected String url;
    protected RealmList<RealmBaseGuideItem> contentList;
    @Expose
    protected String title;
    @Expose
    protected String content;
    protected String sectionType;

    public Section() {
        super();
        // The type is stored as the enum's name string, and new sections default to GUIDE.
        sectionType = SectionType.GUIDE.name();
    }

    /**
     * Looks up the "Safety" guide menu and returns its section, or the section of its first child
     * if the menu itself has none.
     *
     * @return the safety section, or null if none is found
     */
    public static Section findSafetySection() {
        // Each call opens its own instance, and the finally block closes it on every path,
        // including the early return.
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        try {
            RealmQuery<GuideMenu> mainMenuQuery = realm.where(GuideMenu.class);
            mainMenuQuery.contains("title", "Safety");
            GuideMenu safetyMenu = mainMenuQuery.findFirst();
            if (safetyMenu == null) {
                return null;
            }
            // The menu's own section wins. The fallback looks only at the first child, never at
            // later ones.
            if (safetyMenu.getSection() != null) {
                return safetyMenu.getSection();
            } else {
                if (safetyMenu.getChildItems() != null && safetyMenu.getChildItems().size() > 0) {
                    return safetyMenu.getChildItems().get(0).getSection();
                }
            }
        } finally {
            realm.close();
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public RealmList<RealmBaseGuideItem> getContentList() {
        return contentList;
    }
    public void setContentList(RealmList<RealmBaseGuideItem> contentList) {
        this.contentList = contentList;
    }

    public String getTitle() {
        return title;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getContent() {
        return content;
    }

    /**
     * Clears the guide items of this section.
     */
    public void clearGuideItems() {
        GuideMenu menu = getGuideMenu();
        // The menu found links this very section. Both callers go on using this section after the
        // clear (SectionLoader stores it again, GuideMenuLoader deletes it itself), so only a
        // different linked section is deleted here.
        if (menu != null && menu.getSection() != null && !getId().equals(menu.getSection().getId())) {
            menu.getSection().deleteFromRealm();
        }
        // The condition is read again on each pass. The loop ends only once deleting the first
        // item shrinks the list or makes it null.
        while (getContentList() != null && getContentList().size() > 0) {
            getContentList().get(0).deleteItem();
        }
    }

    /**
     * Finds the menu whose linked section has this id, with a fresh query on each call.
     */
    public int getMajorNumber() {
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        try {
            RealmQuery<GuideMenu> mainMenuQuery = realm.where(GuideMenu.class);
            mainMenuQuery.equalTo("section.id", getId());
            GuideMenu menu = mainMenuQuery.findFirst();
            return menu != null ? menu.getSectionNumber() : NO_SECTION_NUMBER;
        } finally {
            realm.close();
        }
    }

    public int getMinorNumber() {
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        try {
            RealmQuery<GuideMenu> mainMenuQuery = realm.where(GuideMenu.class);
            mainMenuQuery.equalTo("section.id", getId());
            GuideMenu menu = mainMenuQuery.findFirst();
            return menu != null ? menu.getSubSectionNumber() : NO_SECTION_NUMBER;
        } finally {
            realm.close();
        }
    }

    /**
     * This runs two separate queries. With no linked menu the result is "-1.-1 " followed by the
     * title.
     */
    public String getNumberedTitle() {
        return getMajorNumber() + "." + getMinorNumber() + " " + getTitle();
    }

    /**
     * Gets the guide menu item that is associated with this section (if it has one)
     *
     * @return the guide menu item that is associated with this section (if it has one)
     */
    public GuideMenu getGuideMenu() {
        // Returns null when no menu links to this section. If several menus do, the first match
        // wins.
        Realm guideRealm = Realm.getInstance(PocketGuideApp.getMainConfig());
        try {
            RealmQuery<GuideMenu> query = guideRealm.where(GuideMenu.class);
            query.equalTo("section.id", getId());
            return query.findFirst();
        } finally {
            guideRealm.close();
        }
    }

    public void setSectionType(SectionType sectionType) {
        // sectionType must not be null, or name() throws NullPointerException.
        this.sectionType = sectionType.name();
    }

    @Override
    public String toString() {
        if (isValid() && isLoaded()) {
            return "Section{" +
                    "id='" + getId() + '\'' +
                    ", title='" + getTitle() + '\'' +
                    '}';
        } else {
            return getClass().getName();
        }
    }

    /**
     * Values are stored by name, so renaming a constant leaves existing stored rows unmatched.
     */
    public enum SectionType {
        GUIDE,
        ABOUT
    }
}
