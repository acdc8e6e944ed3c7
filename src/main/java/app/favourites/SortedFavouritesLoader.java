/*
 * Loads favourite records whose flag is true and hands them out as a detached list sorted in
 * memory. The order is by source code, then guide sections by major and minor number, then other
 * sources by display name. Empty result sets are re-applied to the items and the listener in
 * onChange.
 */
package app.favourites;

import com.ixbeno.pocketguide.database.Section;

import app.container.RealmResultsLoader;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SortedFavouritesLoader extends RealmResultsLoader<FavouriteItem, FavouriteItem> {

    @Override
    protected RealmResults<FavouriteItem> queryResults(Realm realm) {
        RealmQuery<FavouriteItem> query = realm.where(FavouriteItem.class);

        query.equalTo("isFavourite", Boolean.TRUE);
        query.sort("type", Sort.ASCENDING, "title", Sort.ASCENDING);
        return query.findAllAsync();
    }

    @Override
    protected List<FavouriteItem> toItems(RealmResults<FavouriteItem> results) {
        // Copying to unmanaged objects, with direct references such as the section copied one
        // level deep, gives a list that Collections.sort can reorder.
        List<FavouriteItem> dbResults = results.getRealm().copyFromRealm(results, 1);
        Collections.sort(dbResults, (FavouriteItem o1,FavouriteItem o2) -> {
            int byType = Integer.compare(o1.getSource().getCode(), o2.getSource().getCode());
            if (byType != 0) {
                return byType;
            } else {
                if (o1.getSource() == FavouriteItem.FavouriteSource.GUIDES) {
                    Section section1 = o1.getSection();
                    Section section2 = o2.getSection();
                    if (section1 != null && section2 != null) {
                        // Numeric comparison puts major 2, minor 3 before major 2, minor 10, which
                        // a text comparison of "2.3" and "2.10" would reverse.
                        int byMajorNumber = Integer.compare(section1.getMajorNumber(), section2.getMajorNumber());
                        if (byMajorNumber != 0) {
                            return byMajorNumber;
                        } else {
                            int byMinorNumber = Integer.compare(section1.getMinorNumber(), section2.getMinorNumber());
                            return byMinorNumber;
                        }
                    }
					// If either section is missing, the two guides count as equal and keep their
					// query order, since Collections.sort is stable.
					return 0;
                } else {
                    // Objects.compare returns 0 for identical or both-null names before calling
                    // compareTo.
                    return Objects.compare(o1.getDisplayName(), o2.getDisplayName(), String::compareTo);
                }
            }
        });

        return dbResults;
    }

    @Override
    public void onChange(RealmResults<FavouriteItem> results) {
        super.onChange(results);

        if (results != null && results.size() == 0) {
            List<FavouriteItem> items = toItems(results);

            this.items = items;

            if (listener != null) {
                listener.onItemsChanged(items);
            }
        }
    }

    void registerRealmModel() {
        setRealmClass(FavouriteItem.class);
    }
}
