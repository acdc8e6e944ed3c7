package app.guide.items;

import app.container.RealmResultsLoader;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * Loads guide items whose diagram type is DIAGRAM, ordered by sectionNumber and then
 * subsectionNumber.
 */
public class DiagramGuideLoader extends RealmResultsLoader<RealmBaseGuideItem, DiagramGuideItem> {

    @Override
    protected RealmResults<RealmBaseGuideItem> queryResults(Realm realm) {
        RealmQuery<RealmBaseGuideItem> query = realm.G0(RealmBaseGuideItem.class);
        query.E("diagramGuideItem");
        query.p("diagramGuideItem.diagramType", DiagramGuideItem.DiagramType.DIAGRAM.name());
        query.L("sectionNumber", Sort.ASCENDING, "subsectionNumber", Sort.ASCENDING);
        return query.w();
    }

    @Override
    protected List<DiagramGuideItem> toItems(RealmResults<RealmBaseGuideItem> results) {
        return RealmBaseGuideItem.filterDiagramItems(results);
    }

    @Override
    public void onResultsChanged(RealmResults<RealmBaseGuideItem> element) {
        // super runs first, so the current results reach the listener before it is dropped.
        super.onResultsChanged(element);
        // After the first non-empty result the listener is cleared, so later changes are not
        // delivered. Null or empty results keep it for a later load.
        if(element != null && element.size() > 0) {
            listener = null;
        }
    }

    void loadBaseItems() {
        setRealmClass(RealmBaseGuideItem.class);
    }
}
