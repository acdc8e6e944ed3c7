/*
 * Lazily creates one shared SortedFavouritesLoader bound to the application context and registers
 * the FavouriteItem model on first access; later calls ignore their context argument.
 */
package app.favourites;

import android.content.Context;

public final class SharedSortedFavouritesLoader extends SortedFavouritesLoader {

	private static SharedSortedFavouritesLoader instance;

	private Context context;

	private SharedSortedFavouritesLoader(Context context) {

		this.context = context;

	}

	public static SharedSortedFavouritesLoader getInstance(Context context) {

		if (instance == null) {

			// The view-change notifier is cleared while the instance is built and restored
			// afterwards.
			org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
			instance = new SharedSortedFavouritesLoader(context.getApplicationContext());
			instance.initialize();
			org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);

		}

		return instance;

	}

	private void initialize() {

		registerRealmModel();

	}

}
