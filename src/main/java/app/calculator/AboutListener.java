/*
 * Relays the about syncer's callbacks into the main sync run. Progress is scaled by the about
 * weight. On success the shared offset moves on, so later children start after this share.
 */
package app.calculator;

import com.ixbeno.pocketguide.database.AboutContainer;

import app.sync.task.SyncCallback;

class AboutListener implements SyncCallback<AboutContainer> {
    final MainSyncListener mainSyncListener;

    AboutListener(final MainSyncListener mainSyncListener) {
        this.mainSyncListener = mainSyncListener;
    }

    @Override
    public void onProgress(int progress, String msg) {
        mainSyncListener.syncManager.broadcastProgress(mainSyncListener.callback,
                mainSyncListener.syncManager.scaleProgress(progress, mainSyncListener.syncManager.aboutSyncer.getProgressWeight()), msg);
    }

    @Override
    public void onComplete() {
        // Only notifyFailure calls onComplete, so it signals failure. Cancelling the shared main
        // transaction makes the root syncer's next checkRealmOpen throw, which aborts the whole
        // run.
        mainSyncListener.syncManager.aboutSyncer.closeRealm();
    }

    @Override
    public void onSuccess(AboutContainer aboutContainer) {
        mainSyncListener.syncManager.progressOffset += 100 * mainSyncListener.syncManager.aboutSyncer.getProgressWeight();
    }
}
