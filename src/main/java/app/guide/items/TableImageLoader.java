/*
 * Asynchronously queries base guide items that are tables or table-image diagrams, sorted by
 * section then subsection, and converts them into guide items. The inherited listener is cleared
 * after the first result with rows.
 */
package app.guide.items;

import app.container.RealmResultsLoader;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class TableImageLoader extends RealmResultsLoader<RealmBaseGuideItem, GuideItem> {

    void loadBaseItems() {
        setRealmClass(RealmBaseGuideItem.class);
    }

    @Override
    protected RealmResults<RealmBaseGuideItem> queryResults(Realm realm) {
        RealmQuery<RealmBaseGuideItem> query = realm.where(RealmBaseGuideItem.class);
        query.isNotNull("parentSection");
        query.isNotNull("tableGuideItem");
        query.or();
        // The grouped diagram test needs a diagram child and the TABLE_IMAGE type together, and it
        // is or-joined to the conditions before it.
        query.beginGroup();
        query.isNotNull("diagramGuideItem");
        query.equalTo("diagramGuideItem.diagramType", DiagramGuideItem.DiagramType.TABLE_IMAGE.name());
        query.endGroup();
        query.sort("sectionNumber", Sort.ASCENDING, "subsectionNumber", Sort.ASCENDING);
        return query.findAllAsync();
    }

    @Override
    protected List<GuideItem> toItems(RealmResults<RealmBaseGuideItem> results) {
        // The results are copied in order into a RealmList, the list type passed to
        // collectGuideItems here.
        RealmList<RealmBaseGuideItem> list = new RealmList<>();
        list.addAll(results);
        return RealmBaseGuideItem.collectGuideItems(list);
    }

    @Override
    public void onChange(RealmResults<RealmBaseGuideItem> element) {
        super.onChange(element);
        if(element != null && element.size() > 0) {
            listener = null;
        }
    }

}
