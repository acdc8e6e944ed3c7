/*
 * Relays the guide menu syncer's progress, failure and success into the main sync run. Progress is
 * scaled by the guide weight against the run's total.
 */
package app.calculator;

import com.ixbeno.pocketguide.database.guides.GuideMenu;

import app.sync.task.SyncCallback;

class GuideMenuListener implements SyncCallback<GuideMenu> {
    final MainSyncListener mainSyncListener;

    GuideMenuListener(final MainSyncListener mainSyncListener) {
        this.mainSyncListener = mainSyncListener;
    }

    @Override
    public void onProgress(int progress, String msg) {
        mainSyncListener.syncManager.broadcastProgress(mainSyncListener.callback,
                mainSyncListener.syncManager.scaleProgress(progress, mainSyncListener.syncManager.guideSyncer.getProgressWeight()), msg);
    }

    @Override
    public void onComplete() {
        // Failure signal; rolls back the shared transaction, including writes already made by
        // other sections in this run.
        mainSyncListener.syncManager.guideSyncer.closeRealm();
    }

    @Override
    public void onSuccess(GuideMenu guideMenu) {
        // Shifts the base for the next section's scaled progress by this section's full share.
        mainSyncListener.syncManager.progressOffset += 100 * mainSyncListener.syncManager.guideSyncer.getProgressWeight();
    }
}
