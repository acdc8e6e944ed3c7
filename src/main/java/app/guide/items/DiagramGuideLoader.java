/*
 * Runs an asynchronous Realm query for base guide items that carry a diagram child of type
 * DIAGRAM, sorted by section then subsection, and converts the rows into diagram items. Once a
 * result with rows has been handled, the inherited listener is cleared.
 */
package app.guide.items;

import app.container.RealmResultsLoader;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class DiagramGuideLoader extends RealmResultsLoader<RealmBaseGuideItem, DiagramGuideItem> {

    @Override
    protected RealmResults<RealmBaseGuideItem> queryResults(Realm realm) {
        RealmQuery<RealmBaseGuideItem> query = realm.where(RealmBaseGuideItem.class);
        query.isNotNull("diagramGuideItem");
        // The type field is compared with the enum constant's name string.
        query.equalTo("diagramGuideItem.diagramType", DiagramGuideItem.DiagramType.DIAGRAM.name());
        query.sort("sectionNumber", Sort.ASCENDING, "subsectionNumber", Sort.ASCENDING);
        return query.findAllAsync();
    }

    @Override
    protected List<DiagramGuideItem> toItems(RealmResults<RealmBaseGuideItem> results) {
        return RealmBaseGuideItem.filterDiagramItems(results);
    }

    @Override
    public void onChange(RealmResults<RealmBaseGuideItem> element) {
        super.onChange(element);
        // A null or empty result leaves the listener set; only a result with at least one row
        // clears it.
        if(element != null && element.size() > 0) {
            listener = null;
        }
    }

    void loadBaseItems() {
        setRealmClass(RealmBaseGuideItem.class);
    }
}
