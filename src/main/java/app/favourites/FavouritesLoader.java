/*
 * Loads the favourite records whose flag is set, sorted by source code and then title, and toggles
 * an object's favourite state. setFavourite opens a transaction and creates a record if needed. It
 * fills the record according to whether the object is a guide menu, guide item or calculator, logs
 * a save or delete analytics event, sets the flag and commits. It cancels and returns early when
 * no change is needed.
 */
package app.favourites;

import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.tracking.TrackEvent;

import app.calculator.model.Calculator;
import app.container.RealmResultsLoader;
import app.guide.items.GuideItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class FavouritesLoader extends RealmResultsLoader<FavouriteItem, FavouriteItem> {

    @Override
    protected RealmResults<FavouriteItem> queryResults(Realm realm) {
        RealmQuery<FavouriteItem> query = realm.where(FavouriteItem.class);

        query.equalTo("isFavourite", Boolean.TRUE);
		query.sort("type", Sort.ASCENDING, "title", Sort.ASCENDING);
        // The query runs in the background, and the returned results are not loaded at first.
        return query.findAllAsync();
    }

    @Override
    protected List<FavouriteItem> toItems(RealmResults<FavouriteItem> results) {
        // The live results are handed out directly, uncopied and in query order.
        return results;
    }

    @Override
    public void onChange(RealmResults<FavouriteItem> results) {
        super.onChange(results);

        // Only an empty result set is re-applied here: it is stored as the items and passed to the
        // listener.
        if (results != null && results.size() == 0) {
            List<FavouriteItem> items = toItems(results);

            this.items = items;

            if (listener != null) {
                listener.onItemsChanged(items);
            }
        }
    }

    /**
     * Package-private so the shared singleton's initialize can register the model class.
     */
    void registerRealmModel() {
        setRealmClass(FavouriteItem.class);
    }

    public void setFavourite(Favouritable favouritable, boolean isFavourite) {

        // Called before the realm field is used below.
        getRealm();

        FavouriteItem favouriteItem = favouritable.getFavouriteItem();

        realm.beginTransaction();

        // Unfavouriting something that has no record is a no-op.
        if (favouriteItem == null && !isFavourite) {

            realm.cancelTransaction();

            return;
        }

        if (favouriteItem == null) {

            favouriteItem = realm.createObject(FavouriteItem.class);

        } else {

            // An existing record already in the requested state is left untouched, and nothing is
            // logged.
            if (favouriteItem.isFavourite() == isFavourite) {

                realm.cancelTransaction();
                return;
            }

        }

		AnalyticsTracker tracker = AnalyticsTracker.getInstance();

		//adding tracking for saving item on favourites

		if (favouritable instanceof GuideMenu) {

			favouriteItem.setSource(FavouriteItem.FavouriteSource.GUIDES);

			favouriteItem.setSection(((GuideMenu) favouritable).getSection());

			// Runs after the section is set, so getTitle resolves to the section's numbered title
			// and that title is stored.
			favouriteItem.setTitle(favouriteItem.getTitle());

			favouritable.applyFavourite(favouriteItem);

			if (isFavourite) {

				TrackEvent favouriteEvent = tracker.getTrackEvent("saveFavourite");

				tracker.logEvent(favouriteEvent.getCategory(), favouriteEvent.getAction(),
						favouriteEvent.getLabel() + ((GuideMenu) favouritable).getSection().getNumberedTitle(), null);

			} else {

				TrackEvent favouriteEvent = tracker.getTrackEvent("deleteFavourite");

				tracker.logEvent(favouriteEvent.getCategory(), favouriteEvent.getAction(),
						favouriteEvent.getLabel() + ((GuideMenu) favouritable).getSection().getNumberedTitle(), null);

			}

		} else if (favouritable instanceof GuideItem) {

			favouriteItem.setSource(FavouriteItem.FavouriteSource.TOOLBOX);

			favouriteItem.setGuideItem(((GuideItem) favouritable).getRealmBaseGuideItem());

			// Runs after the guide item is set, so the stored title is that item's name.
			favouriteItem.setTitle(favouriteItem.getTitle());

			favouritable.applyFavourite(favouriteItem);

			if (isFavourite) {

				TrackEvent favouriteEvent = tracker.getTrackEvent("saveFavourite");

				tracker.logEvent(favouriteEvent.getCategory(), favouriteEvent.getAction(),
						favouriteEvent.getLabel() + favouritable.getName(), null);

			} else {

				TrackEvent favouriteEvent = tracker.getTrackEvent("deleteFavourite");

				tracker.logEvent(favouriteEvent.getCategory(), favouriteEvent.getAction(),
						favouriteEvent.getLabel() + favouritable.getName(), null);

			}

		} else if (favouritable instanceof Calculator) {

			favouriteItem.setSource(FavouriteItem.FavouriteSource.TOOLBOX);

			favouriteItem.setTitle(favouritable.getName());

			// The calculator id goes into the description, which FavouriteItem.getTypeLabel reads
			// as the calculator marker.
			favouriteItem.setDescription(((Calculator) favouritable).getCalculatorId());

			favouritable.applyFavourite(favouriteItem);

			if (isFavourite) {

				TrackEvent favouriteEvent = tracker.getTrackEvent("saveFavourite");

				tracker.logEvent(favouriteEvent.getCategory(), favouriteEvent.getAction(),
						favouriteEvent.getLabel() + favouritable.getName(), null);

			} else {

				TrackEvent favouriteEvent = tracker.getTrackEvent("deleteFavourite");

				tracker.logEvent(favouriteEvent.getCategory(), favouriteEvent.getAction(),
						favouriteEvent.getLabel() + favouritable.getName(), null);

			}

		}

		// Unfavouriting keeps the record with the flag set to false, so the query's filter drops
		// it instead of the record being deleted.
		favouriteItem.setFavourite(isFavourite);

        realm.commitTransaction();
    }
}
