/*
 * Holds one shared formula loader for the process, built lazily from the application context.
 * Creation runs with the view-change notifier cleared and then restored, and initialize registers
 * the formula class.
 */
package app.glossary;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormulaCache extends FormulaLoader {

    private static FormulaCache instance = null;

    public static FormulaCache getInstance(Context context) {
        if (instance == null) {
            // The previous notifier is saved so it can be put back once the instance is built.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new FormulaCache(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private FormulaCache(Context context) {
    }

    private void initialize() {
        super.loadFormulas();
    }
}
