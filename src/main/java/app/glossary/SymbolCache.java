/*
 * Holds one shared symbol loader for the process, built lazily from the application context.
 * Creation runs with the view-change notifier cleared and then restored, and initialize registers
 * the symbol class.
 */
package app.glossary;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SymbolCache extends SymbolLoader {

    private static SymbolCache instance = null;

    public static SymbolCache getInstance(Context context) {
        if (instance == null) {
            // The previous notifier is saved so it can be put back once the instance is built.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SymbolCache(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private SymbolCache(Context context) {
    }

    private void initialize() {
        super.loadSymbols();
    }
}
