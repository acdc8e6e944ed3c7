/*
 * A guide item that carries only a label and is inserted as a header between list groups. It has
 * no Realm item or section, so those getters return null, and deleting or positioning it does
 * nothing.
 */
package app.glossary;

import app.guide.items.GuideItem;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

public class SectionDivider implements GuideItem {
    private String label;

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        return null;
    }

    @Override
    public ItemType getType() {
        return ItemType.SECTION_DIVIDER;
    }

    @Override
    public Section getSection() {
        return null;
    }

    @Override
    public void deleteItem() {

    }

    public void setPosition(int position) {

    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
