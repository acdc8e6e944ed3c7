package app.glossary;

import app.container.RealmResultsLoader;
import app.guide.items.GuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolGuideItem;

import io.realm.g0;
import io.realm.z;

import java.util.List;

public class SymbolLoader extends RealmResultsLoader<SymbolGuideItem, GuideItem> {

    void loadSymbols() {
        setRealmClass(SymbolGuideItem.class);
    }

    /**
     * Flattens each symbol group into one list: its header first when present, then all its
     * symbols, in result order.
     */
    @Override
    protected List<GuideItem> toItems(g0<SymbolGuideItem> realmResults) {
        z<GuideItem> result = new z<>();
        for (SymbolGuideItem sgi : realmResults) {
            if (sgi.getSymbolsHeader() != null) {
                result.add(sgi.getSymbolsHeader());
            }
            result.addAll(sgi.getSymbolList());
        }
        return result;
    }
}
