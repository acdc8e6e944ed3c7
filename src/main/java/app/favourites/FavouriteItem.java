/*
 * Persists one favourite as a Realm object that points at a guide section, a guide item or,
 * through its description, a calculator id, and stores its source as an integer code. Titles and
 * type labels are derived from whichever reference is set. The public getters and setters go
 * through the realmGet$/realmSet$ accessors, so a Realm proxy subclass can supply managed values.
 */
package app.favourites;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.utils.StringUtils;

import app.guide.items.GuideItem;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_favourites_FavouriteItemRealmProxyInterface;

public class FavouriteItem extends RealmObject implements app_favourites_FavouriteItemRealmProxyInterface {

    /**
     * Each source is stored by its numeric code in the type field, and loaders sort by these
     * codes; changing a code changes how already stored records are read.
     */
    public static enum FavouriteSource {
        STATIC(0),
        GUIDES(1),
		TOOLBOX(2),
        ADD_NEW(3)
        ;

        private int code;

        FavouriteSource(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans the constants in order and returns null for a code that no constant has, so
         * getSource can yield null.
         */
        public static FavouriteSource fromCode(int code) {
            for (FavouriteSource item : FavouriteSource.values()) {
                if (item.getCode() == code) {
                    return item;
                }
            }
            return null;
        }
    }

    protected String title;
    protected RealmBaseGuideItem guideItem;
    protected Section section;
    protected String description;
    protected boolean isFavourite;
    /**
     * Holds a FavouriteSource code rather than the enum itself.
     */
    protected int type;

    /**
     * A linked section's numbered title wins, then the name of the linked guide item, which must
     * implement Favouritable for the cast to succeed; with neither set, the result is empty.
     */
    public String getTitle() {
        if (getSection() != null) {
            return getSection().getNumberedTitle();
        } else if (getGuideItem() != null) {
            Favouritable item = (Favouritable)getGuideItem().getGuideItem();
            return item.getName();
        } else {
            return "";
        }
    }

    public String getTypeLabel() {
        if (getGuideItem() != null) {
            GuideItem item = getGuideItem().getGuideItem();
            if (item.getType() == GuideItem.ItemType.DIAGRAM) {
                // A diagram is labelled by its diagram type name, lower-cased and then
                // capitalised, instead of the generic item type.
                return StringUtils.capitalize(((DiagramGuideItem) item).getDiagramType().name().toLowerCase());
            }
            return StringUtils.capitalize(item.getType().name().toLowerCase());
        } else if (getDescription() != null) {
            return PocketGuideApp.getInstance().getString(R.string.calculator);
        }
        return "";
    }

    public String getDescription() {
        return realmGet$description();
    }

    public RealmBaseGuideItem getGuideItem() {
        return realmGet$guideItem();
    }

    public Section getSection() {
        return realmGet$section();
    }

    public String getDisplayName() {
        // A non-empty stored title takes precedence; a null or empty one falls back to the derived
        // title.
        if (realmGet$title() != null && !realmGet$title().isEmpty()) {
            return realmGet$title();
        } else {
            return getTitle();
        }
    }

    public FavouriteSource getSource() {
        return FavouriteSource.fromCode(realmGet$type());
    }

    public boolean isFavourite() {
        return realmGet$isFavourite();
    }

    public void setFavourite(boolean favourite) {
        realmSet$isFavourite(favourite);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setGuideItem(RealmBaseGuideItem guideItem) {
        realmSet$guideItem(guideItem);
    }

    public void setSection(Section section) {
        realmSet$section(section);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setSource(FavouriteSource source) {
        realmSet$type(source.getCode());
    }

    /**
     * When this instance is a Realm proxy, its object context is injected before the default
     * favourite flag of false is written through the accessor.
     */
    public FavouriteItem() {
        super();

        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

		realmSet$isFavourite(false);
    }

    //realm interfaces and overrides functions
    @Override
    public RealmBaseGuideItem realmGet$guideItem() {
        return guideItem;
    }

    @Override
    public void realmSet$guideItem(RealmBaseGuideItem guideItem) {
        this.guideItem = guideItem;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public boolean realmGet$isFavourite() {
        return isFavourite;
    }

    @Override
    public void realmSet$isFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    @Override
    public void realmSet$section(Section section) {
        this.section = section;
    }

    @Override
    public Section realmGet$section() {
        return section;
    }

    //end of realm interfaces and overrides functions
}
