/*
 * Relays the calculator syncer's progress, failure and success into the main sync run through the
 * shared MainSyncListener.
 */
package app.calculator;

import com.ixbeno.pocketguide.database.CalculatorData;

import app.sync.task.SyncCallback;

class CalculatorListener implements SyncCallback<CalculatorData> {
    final MainSyncListener mainSyncListener;

    CalculatorListener(final MainSyncListener mainSyncListener) {
        this.mainSyncListener = mainSyncListener;
    }

    @Override
    public void onProgress(int progress, String msg) {
        mainSyncListener.syncManager.broadcastProgress(mainSyncListener.callback,
                mainSyncListener.syncManager.scaleProgress(progress, mainSyncListener.syncManager.calculatorSyncer.getProgressWeight()), msg);
    }

    @Override
    public void onComplete() {
        // Reached through notifyFailure, for example when a table fetch fails. This cancels the
        // main transaction shared with the root syncer, so the run ends in failure.
        mainSyncListener.syncManager.calculatorSyncer.closeRealm();
    }

    @Override
    public void onSuccess(CalculatorData calculatorData) {
        // Weight 0.1 adds 10. With calculator and about both pending (total 0.15), about's first
        // report of 0 then maps to about 10/0.15 ≈ 66.
        mainSyncListener.syncManager.progressOffset += 100 * mainSyncListener.syncManager.calculatorSyncer.getProgressWeight();
    }
}
