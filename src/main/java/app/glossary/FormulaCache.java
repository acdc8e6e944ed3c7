package app.glossary;

import android.content.Context;

import j.a.a.e.c_2;

public final class FormulaCache extends FormulaLoader {

    private static FormulaCache instance = null;

    /**
     * The first call builds the single shared instance. Later calls return it and ignore their
     * context argument.
     */
    public static FormulaCache getInstance(Context context) {
        if (instance == null) {
            c_2 dummy = c_2.c(null);
            instance = new FormulaCache(context.getApplicationContext());
            instance.initialize();
            c_2.c(dummy);
        }
        return instance;
    }

    private FormulaCache(Context context) {
    }

    private void initialize() {
        super.loadFormulas();
    }
}
