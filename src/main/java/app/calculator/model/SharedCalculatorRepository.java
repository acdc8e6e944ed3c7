package app.calculator.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedCalculatorRepository extends CalculatorRepository {

    private static SharedCalculatorRepository instance;

    private SharedCalculatorRepository(Context context) {
        super();
    }

    /**
     * Creates the one shared instance on the first call and returns it afterwards; the context
     * argument only matters on that first call, and later ones are ignored.
     */
    public static SharedCalculatorRepository getInstance(Context context) {
        if(instance == null) {
            // Clear the scope guard while the instance is created, then put the previous one back
            OnViewChangedNotifier previousGuard = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SharedCalculatorRepository(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousGuard);
        }

        return instance;
    }

    private void init() {
    }
}
