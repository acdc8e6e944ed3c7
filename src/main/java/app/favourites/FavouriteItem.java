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
import io.realm.q0;

/**
 * A stored favourite. It points at a guide section, a guide item, or a calculator (by id in
 * description).
 */
public class FavouriteItem extends RealmObject implements q0 {

    /**
     * The codes are what the type field stores, so loaders sort by source in code order. Existing
     * codes must not be renumbered.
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

        public static FavouriteSource fromCode(int code) {
            for (FavouriteSource item : FavouriteSource.values()) {
                if (item.getCode() == code) {
                    return item;
                }
            }
            // Returns null for a code that no constant carries.
            return null;
        }
    }

    protected String title;
    protected RealmBaseGuideItem guideItem;
    protected Section section;
    protected String description;
    protected boolean isFavourite;
    protected int type;

    /**
     * Derived from the linked section or guide item rather than the stored title. It falls back to
     * an empty string when neither is set.
     */
    public String getTitle() {
        if (getSection() != null) {
            return getSection().getNumberedTitle();
        } else if (getGuideItem() != null) {
            // The guide item's object must also implement Favouritable, or this cast throws.
            Favouritable item = (Favouritable)getGuideItem().getGuideItem();
            return item.getName2();
        } else {
            return "";
        }
    }

    public String getTypeLabel() {
        if (getGuideItem() != null) {
            GuideItem item = getGuideItem().getGuideItem();
            if (item.getType() == GuideItem.ItemType.DIAGRAM) {
                return StringUtils.capitalize(((DiagramGuideItem) item).getDiagramType().name().toLowerCase());
            }
            return StringUtils.capitalize(item.getType().name().toLowerCase());
        } else if (getDescription() != null) {
            return PocketGuideApp.getInstance().getString(R.string.calculator);
        }
        return "";
    }

    /**
     * These accessors go through the interface methods rather than the fields directly.
     */
    public String getDescription() {
        return j2();
    }

    public RealmBaseGuideItem getGuideItem() {
        return L1();
    }

    public Section getSection() {
        return q0();
    }

    /**
     * Prefers the stored title, and falls back to the derived one when the stored title is null or
     * empty.
     */
    public String getDisplayName() {
        if (g() != null && !g().isEmpty()) {
            return g();
        } else {
            return getTitle();
        }
    }

    public FavouriteSource getSource() {
        return FavouriteSource.fromCode(k2());
    }

    public boolean isFavourite() {
        return l0();
    }

    public void setFavourite(boolean favourite) {
        o0(favourite);
    }

    public void setDescription(String description) {
        z1(description);
    }

    public void setGuideItem(RealmBaseGuideItem guideItem) {
        R1(guideItem);
    }

    public void setSection(Section section) {
        n1(section);
    }

    public void setTitle(String title) {
        h(title);
    }

    public void setSource(FavouriteSource source) {
        m0(source.getCode());
    }

    public FavouriteItem() {
        super();

        // The object context is injected before the first setter runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

		// New records start as not favourite. The caller sets the real state.
		o0(false);
    }

    //realm interfaces and overrides functions
    @Override
    public RealmBaseGuideItem L1() {
        return guideItem;
    }

    @Override
    public void R1(RealmBaseGuideItem guideItem) {
        this.guideItem = guideItem;
    }

    @Override
    public String g() {
        return title;
    }

    @Override
    public void h(String title) {
        this.title = title;
    }

    @Override
    public String j2() {
        return description;
    }

    @Override
    public void z1(String description) {
        this.description = description;
    }

    @Override
    public int k2() {
        return type;
    }

    @Override
    public void m0(int type) {
        this.type = type;
    }

    @Override
    public boolean l0() {
        return isFavourite;
    }

    @Override
    public void o0(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    @Override
    public void n1(Section section) {
        this.section = section;
    }

    @Override
    public Section q0() {
        return section;
    }

    //end of realm interfaces and overrides functions
}
