/*
 * Gives every Robolectric test the same clean start. Before each test it installs the main-thread
 * callbacks, starts and resets the content server, resets the store and clears cached singletons,
 * so no state carries over from one test to the next. Subclasses also get findText, a depth-first
 * search for a view that shows a given text.
 */
package com.ixbeno.pocketguide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;
import host.MainThreadCallbacks;
import io.realm.Realm;

import org.junit.Before;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs a test in Robolectric with the server stand-ins started and an empty store. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void startWithEmptyStore() {
        MainThreadCallbacks.install();
        ContentServer.start();
        // Resetting right after start clears any failures an earlier test set with failPath, so
        // each test begins with every path answering.
        ContentServer.reset();
        Realm.resetStandIn();
        forgetSingletons();
    }

    /**
     * The app's lazily made singletons (shared loaders, caches, id counters) outlive a test in
     * Robolectric's reused class loader and would keep handles on the store reset above; a new
     * test starts without them, as a new process would.
     */
    private static void forgetSingletons() {
        String[] names = {"app.favourites.SharedFavouritesLoader", "app.favourites.SharedSortedFavouritesLoader",
                "app.glossary.SymbolCache", "app.glossary.FormulaCache", "app.calculator.model.SharedCalculatorRepository",
                "app.guide.items.SectionItemLoaderSingleton", "app.guide.items.MenuLoaderSingleton",
                "com.ixbeno.pocketguide.database.utils.RealmAutoIncrement",
                "com.ixbeno.pocketguide.data.twitter.TwitterDataProvider_", "com.ixbeno.pocketguide.utils.SafeImageDownloader"};
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    // Only static fields whose declared type is exactly the class itself are
                    // cleared, which is where each singleton instance is held; other static fields
                    // keep their values.
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A name that no longer resolves to a class, or a field that cannot be written,
                // fails setup outright instead of leaving a stale singleton behind.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first text view under the given view that shows exactly this text, or null. */
    protected static View findText(View view, String text) {
        // Pre-order search: a view is checked before its children, and children are checked in
        // index order, so the outermost, earliest match wins. contentEquals compares the whole
        // text, so a partial match does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
