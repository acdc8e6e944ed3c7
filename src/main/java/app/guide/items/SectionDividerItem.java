package app.guide.items;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

/**
 * Separator entry with no backing data. getSection and getBaseItem always return null, and deleteItem
 * does nothing.
 */
public class SectionDividerItem implements GuideItem {

    @Override
    public GuideItem.ItemType getType() {
        return GuideItem.ItemType.SECTION_DIVIDER;
    }

    @Override
    public Section getSection() {
        return null;
    }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        return null;
    }

    @Override
    public void deleteItem() {

    }

}
