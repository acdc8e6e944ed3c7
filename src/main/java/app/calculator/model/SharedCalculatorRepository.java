/*
 * Process-wide single instance of the calculator repository, created lazily on first request.
 */
package app.calculator.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedCalculatorRepository extends CalculatorRepository {

    private static SharedCalculatorRepository instance;

    private SharedCalculatorRepository(Context context) {
        super();
    }

    public static SharedCalculatorRepository getInstance(Context context) {
        if(instance == null) {
            // Clear the view-changed notifier while the instance is created, then put the previous one back
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Passes on the application context, not the caller's. Later calls return the same
            // instance whatever context they pass.
            instance = new SharedCalculatorRepository(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    private void init() {
    }
}
