/*
 * Concrete CalculatorSyncer that builds its table parser from the context and key, then creates
 * the Retrofit service.
 */
package app.sync.task;

import android.content.Context;

import app.calculator.CalculatorTableFactory;

public final class CalculatorSyncerImpl extends CalculatorSyncer {
    private Context context;

    private Object key;

    private CalculatorSyncerImpl(Context context, Object key) {
        this.context = context;
        this.key = key;
        initSyncer();
    }

    public static CalculatorSyncerImpl create(Context context, Object key) {
        return new CalculatorSyncerImpl(context, key);
    }

    private void initSyncer() {
        calcHelper = CalculatorTableFactory.create(context, key);
        createService();
    }
}
