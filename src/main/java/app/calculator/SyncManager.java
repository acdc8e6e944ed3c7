/*
 * Coordinates one sync run. syncMain syncs the root BaseContainer, whose syncer uses
 * MainSyncListener to weigh the pending top-level sections and then start the guide, calculator,
 * voucher or about syncer for each changed one. All children share the main Realm and its open
 * transaction. Their progress passes through small listeners that scale it with totalWeight and
 * progressOffset, then goes both to the caller's callback and out as a broadcast Intent. The
 * syncer fields are reused across runs and reconfigured on every call.
 */
package app.calculator;

import android.content.Intent;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.AboutContainer;
import com.ixbeno.pocketguide.database.BaseContainer;
import com.ixbeno.pocketguide.database.CalculatorData;
import com.ixbeno.pocketguide.database.Vouchers;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.network.ApiClient;
import com.ixbeno.pocketguide.network.GuideApi;

import app.container.MenuSection;
import app.sync.task.AboutSyncer;
import app.sync.task.BaseContainerSyncer;
import app.sync.task.CalculatorSyncer;
import app.sync.task.GuideMenuLoader;
import app.sync.task.SyncCallback;
import app.sync.task.SyncTask;
import app.sync.task.VoucherLoader;

import retrofit2.Callback;

import io.realm.Realm;
import io.realm.RealmQuery;

public class SyncManager {
    /**
     * Left null here; a subclass must fill all five before any sync method runs, since every
     * method dereferences them.
     */
    BaseContainerSyncer containerSyncer;
    GuideMenuLoader guideSyncer;
    CalculatorSyncer calculatorSyncer;
    AboutSyncer aboutSyncer;
    VoucherLoader voucherSyncer;
    /**
     * Sum of pending section weights, reset by computeWeights at the start of each run.
     */
    float totalWeight;
    /**
     * Progress points (out of 100 per unit of weight) already used up by finished sections; child
     * listeners grow it on success.
     */
    int progressOffset = 0;

    // Maps the progress of one child syncer onto the overall progress of the main sync.
    final int scaleProgress(int progress, float localWeight) {
        // Example: calculator and about pending gives totalWeight 0.15. Calculator at 50 maps to
        // (0 + 50 × 0.1) / 0.15 ≈ 33. Once it succeeds the offset becomes 10, and about's progress
        // continues from there. The result is truncated to int.
        return (int) ((progressOffset + progress * localWeight) / totalWeight);
    }


    /**
     * Returns null for ids with no MenuSection and for sections without a syncer; computeWeights
     * treats both as weightless.
     */
    final SyncTask getSyncer(String id) {
        MenuSection section = MenuSection.fromId(id);
        if (section == null)
            return null;

        switch (section) {
            case GUIDES:
                return guideSyncer;
            case ABOUT_CONTEINER:
                return aboutSyncer;
            case VOUCHERS:
                return voucherSyncer;
            case CALC_DATA:
                return calculatorSyncer;
            default:
                return null;
        }
    }

    public boolean needsUpdate(BaseContainer mainContainer) {
        // Opens its own Realm on the main config and closes it on every path. A null container
        // reports that no update is needed.
        final Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        if (mainContainer == null) {
            realm.close();
            return false;
        }
        try {
            RealmQuery<BaseContainer> query = realm.where(BaseContainer.class);
            query.equalTo("id", mainContainer.getId());

            final BaseContainer localContainer = query.findFirst();
            return containerSyncer.needsUpdate(mainContainer, localContainer);
        } finally {
            realm.close();
        }
    }

    void broadcastFailure(final SyncCallback<BaseContainer> listener) {
        // Cancels the root syncer's open transaction, if any, rolling back whatever the children
        // wrote into the shared Realm. The listener is then told through onComplete, the failure
        // signal in this code.
        containerSyncer.closeRealm();

        if (listener != null) {
            listener.onComplete();
        }
        final Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mobile5.arris.network.FAILURE_ACTION");
        PocketGuideApp.getInstance().sendBroadcast(broadcastIntent);
    }

    public void fetchMainContainer(final Callback<BaseContainer> callback) {
        final GuideApi service = ApiClient.createGuideService(GuideApi.class);
        // Asynchronous: enqueue returns at once and Retrofit delivers the response to the caller's
        // callback.
        service.getBaseContainer().enqueue(callback);
    }

    void broadcastProgress(final SyncCallback containerListener, final int progress, final String msg) {
        // The progress value is already scaled to the whole run; the same number goes to the
        // listener and into the Intent extras.
        if(containerListener != null)
            containerListener.onProgress(progress, msg);

        final Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mobile5.arris.network.PROGRESS_ACTION");
        broadcastIntent.putExtra("progress_msg", msg);
        broadcastIntent.putExtra("progress_perc", progress);
        PocketGuideApp.getInstance().sendBroadcast(broadcastIntent);
    }

    public void setPreRenderTracker(GuideItemIds preRenderTracker) {
        guideSyncer.setPreRenderTracker(preRenderTracker);
    }

    void broadcastSuccess(final SyncCallback<BaseContainer> callback) {
        if (callback != null)
            callback.onSuccess(null);

        final Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mobile5.arris.network.SUCCESS_ACTION");
        PocketGuideApp.getInstance().sendBroadcast(broadcastIntent);
    }

    public void syncAbout(final Realm realm, final SyncCallback<AboutContainer> callback,
                          final GuideFormulaListener sectionListener) {

        aboutSyncer.setType(AboutContainer.class);
        aboutSyncer.setListener(callback);
        aboutSyncer.setSectionListener(sectionListener);
        // Sharing the caller's Realm, already in the root transaction, ties the about writes to
        // the root commit and to its rollback.
        aboutSyncer.setRealm(realm);
        aboutSyncer.setForceUpdate(true);
        aboutSyncer.sync();
    }

    public void syncMain(final SyncCallback<BaseContainer> callback, final GuideFormulaListener sectionListener) {

        containerSyncer.setType(BaseContainer.class);
        containerSyncer.setListener(callback);
        // A new MainSyncListener is built per run, carrying this run's callback to the child
        // listeners.
        containerSyncer.setContainerListener(new MainSyncListener(this, callback, sectionListener));

        final Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        containerSyncer.setRealm(realm);
        // Blocking: fetchRemote uses Retrofit execute() and all Realm writes happen on the calling
        // thread.
        BaseContainer result = containerSyncer.sync();

        // Null means the fetch failed, or a closed Realm raised SyncException, for example after a
        // child's onComplete cancelled the transaction.
        if (result != null) {
            broadcastSuccess(callback);
        } else {
            broadcastFailure(callback);
        }
    }

    public void syncCalculator(final Realm realm, final SyncCallback<CalculatorData> callback) {
        calculatorSyncer.setType(CalculatorData.class);
        calculatorSyncer.setListener(callback);
        calculatorSyncer.setRealm(realm);
        calculatorSyncer.setForceUpdate(true);
        calculatorSyncer.sync();
    }

    public void syncGuideMenu(final Realm realm, final SyncCallback<GuideMenu> callback,
                              final GuideFormulaListener sectionListener) {
        guideSyncer.setType(GuideMenu.class);
        guideSyncer.setListener(callback);
        guideSyncer.setRealm(realm);
        guideSyncer.setForceUpdate(true);
        guideSyncer.setProgressListener(sectionListener);
        guideSyncer.sync();
    }

    public void syncVouchers(final Realm realm, final SyncCallback<Vouchers> callback) {
        voucherSyncer.setType(Vouchers.class);
        voucherSyncer.setRealm(realm);
        voucherSyncer.setListener(callback);
        voucherSyncer.sync();
    }
}
