/*
 * Flattens symbol guide items into one list of guide items for display. Each item adds its header,
 * when present, followed by all of its symbols. loadSymbols sets the Realm class the results
 * loader queries.
 */
package app.glossary;

import app.container.RealmResultsLoader;
import app.guide.items.GuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolGuideItem;

import io.realm.RealmResults;
import io.realm.RealmList;

import java.util.List;

public class SymbolLoader extends RealmResultsLoader<SymbolGuideItem, GuideItem> {

    void loadSymbols() {
        setRealmClass(SymbolGuideItem.class);
    }

    @Override
    protected List<GuideItem> toItems(RealmResults<SymbolGuideItem> realmResults) {
        RealmList<GuideItem> result = new RealmList<>();
        for (SymbolGuideItem symbolItem : realmResults) {
            // Items without a header contribute only their symbols.
            if (symbolItem.getSymbolsHeader() != null) {
                result.add(symbolItem.getSymbolsHeader());
            }
            result.addAll(symbolItem.getSymbolList());
        }
        return result;
    }
}
