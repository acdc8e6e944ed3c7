/*
 * Concrete SyncManager that builds all five syncers from a context and an optional key at
 * construction, through the two static factories. The key stays null when create is used.
 */
package app.calculator;

import android.content.Context;

import app.sync.task.AboutSyncerImpl;
import app.sync.task.BaseContainerSyncerImpl;
import app.sync.task.CalculatorSyncerImpl;
import app.sync.task.GuideMenuLoaderFactory;
import app.sync.task.VoucherLoaderFactory;

public final class SyncManagerImpl extends SyncManager {
    private Context context;

    private Object key;

    private SyncManagerImpl(final Context context) {
        this.context = context;
        // Filling every syncer field before the instance escapes keeps SyncManager's methods from
        // meeting null syncers.
        initSyncers();
    }

    private SyncManagerImpl(final Context context, final Object key) {
        this.context = context;
        this.key = key;
        initSyncers();
    }

    public static SyncManagerImpl create(final Context context) {
        return new SyncManagerImpl(context);
    }

    public static SyncManagerImpl createWithKey(final Context context, final Object key) {
        return new SyncManagerImpl(context, key);
    }

    private void initSyncers() {
        // The context and key go to each syncer's factory; what they do with them is up to those
        // classes.
        guideSyncer = GuideMenuLoaderFactory.create(context, key);
        calculatorSyncer = CalculatorSyncerImpl.create(context, key);
        containerSyncer = BaseContainerSyncerImpl.create(context, key);
        aboutSyncer = AboutSyncerImpl.create(context, key);
        voucherSyncer = VoucherLoaderFactory.create(context, key);
    }
}
