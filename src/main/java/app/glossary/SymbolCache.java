package app.glossary;

import android.content.Context;

import j.a.a.e.c_2;

public final class SymbolCache extends SymbolLoader {

    private static SymbolCache instance = null;

    /**
     * The first call builds the single shared instance. Later calls return that same one, whatever
     * context is passed.
     */
    public static SymbolCache getInstance(Context context) {
        if (instance == null) {
            c_2 dummy = c_2.c(null);
            instance = new SymbolCache(context.getApplicationContext());
            instance.initialize();
            c_2.c(dummy);
        }
        return instance;
    }

    private SymbolCache(Context context) {
    }

    private void initialize() {
        super.loadSymbols();
    }
}
