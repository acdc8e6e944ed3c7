/*
 * Lazily creates one process-wide FavouritesLoader that holds the application context, and
 * registers the FavouriteItem model on it.
 */
package app.favourites;

import android.content.Context;

public final class SharedFavouritesLoader extends FavouritesLoader {

	private static SharedFavouritesLoader instance;

	private Context context;

	private SharedFavouritesLoader(Context context) {

		this.context = context;

	}

	public static SharedFavouritesLoader getInstance(Context context) {

		if (instance == null) {

			// The current view-change notifier is swapped out during construction and restored
			// afterwards.
			org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
			// Storing the application context keeps the static instance from holding the caller's
			// context.
			instance = new SharedFavouritesLoader(context.getApplicationContext());
			instance.initialize();
			org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);

		}

		return instance;

	}

	private void initialize() {

		registerRealmModel();

	}

}
