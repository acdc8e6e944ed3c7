/*
 * Loads one Section by id and turns its content list into guide items for a listener, calling
 * stopObserving right after each change has gone through the base class. It also holds a selected
 * base item kept apart from the loaded items. loadSection stores the id before observing, since
 * both queries filter on it.
 */
package app.guide.items;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.utils.Logger;

import app.container.ItemLoader;
import app.container.RealmObjectListLoader;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.List;

public class SectionItemLoader extends RealmObjectListLoader<Section, GuideItem> {

    private static final String LOG_TAG = SectionItemLoader.class.getCanonicalName();

    private String sectionId;
    /**
     * Only setSelectedItem and clearSelection change this field, so reset and section switches
     * leave it intact.
     */
    private RealmBaseGuideItem selectedItem;

    void loadSections() {
        setRealmClass(Section.class);
    }

    public void clearSelection() {
        selectedItem = null;
    }

    /**
     * Stops observing the previous section and drops its items before another section is loaded.
     * The selected item is kept, so a selection made before switching still applies.
     */
    public void reset() {
        stopObserving();
        clearItems();
    }

    @Override
    public List<GuideItem> toItems(Section object) {
        // The async lookup returns an object that stays unloaded until the query finishes and
        // becomes invalid if no section has the id. In those cases, and for a null content list,
        // the error is logged and an empty list is returned.
        if(object == null || object.isValid() == false || object.isLoaded() == false || object.getContentList() == null) {
            Logger.error(LOG_TAG, "Section object is null or doesn't have children");
            return new RealmList<>();
        } else {
            return RealmBaseGuideItem.collectGuideItems(object.getContentList());

        }
    }

    @Override
    protected Section queryItems(Realm realm) {
        RealmQuery<Section> query = realm.where(Section.class);
        query.equalTo("id", sectionId);
        // Returns null when no section has the id.
        return query.findFirst();
    }

    @Override
    protected Section queryRealmObject(Realm realm) {
        RealmQuery<Section> query = realm.where(Section.class);
        query.equalTo("id", sectionId);
        return query.findFirstAsync();
    }

    public RealmBaseGuideItem getSelectedItem() {
        return selectedItem;
    }

    public void loadSection(String id, ItemLoader.Listener<GuideItem> listener) {
        sectionId = id;
        observeItems(listener);
    }

    public String getSectionId() {
        return sectionId;
    }

    @Override
    public void onChange(Section element) {
        // Listeners receive the section through super before observing stops.
        super.onChange(element);
        stopObserving();
    }

    public void setSelectedItem(RealmBaseGuideItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

}
