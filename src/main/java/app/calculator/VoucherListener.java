/*
 * Relays the voucher syncer's progress, failure and success into the main sync run through the
 * shared MainSyncListener.
 */
package app.calculator;

import com.ixbeno.pocketguide.database.Vouchers;

import app.sync.task.SyncCallback;

class VoucherListener implements SyncCallback<Vouchers> {
    final MainSyncListener mainSyncListener;

    VoucherListener(final MainSyncListener mainSyncListener) {
        this.mainSyncListener = mainSyncListener;
    }

    @Override
    public void onProgress(int progress, String msg) {
        mainSyncListener.syncManager.broadcastProgress(mainSyncListener.callback,
                mainSyncListener.syncManager.scaleProgress(progress, mainSyncListener.syncManager.voucherSyncer.getProgressWeight()), msg);
    }

    @Override
    public void onComplete() {
        // Failure path; closing cancels the root transaction the voucher writes were made in.
        mainSyncListener.syncManager.voucherSyncer.closeRealm();
    }

    @Override
    public void onSuccess(Vouchers vouchers) {
        // Adds this section's share so later sections' scaled progress starts after it.
        mainSyncListener.syncManager.progressOffset += 100 * mainSyncListener.syncManager.voucherSyncer.getProgressWeight();
    }
}
