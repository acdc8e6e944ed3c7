/*
 * Hooks into the root container sync. Before any child is saved, it sums the progress weights of
 * the top-level sections that need an update. For each changed leaf container, it starts the
 * matching section syncer on the same Realm. It hands every child a listener that reaches back to
 * the shared SyncManager state and the caller's callback.
 */
package app.calculator;

import com.ixbeno.pocketguide.database.BaseContainer;

import app.sync.task.BaseContainerSyncer;
import app.sync.task.SyncCallback;
import app.sync.task.SyncTask;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmObject;

import app.container.MenuSection;

class MainSyncListener implements BaseContainerSyncer.ContainerListener {
    final SyncManager syncManager;
    final SyncCallback callback;
    final GuideFormulaListener sectionListener;

    MainSyncListener(final SyncManager syncManager, final SyncCallback callback, final GuideFormulaListener sectionListener) {
        this.syncManager = syncManager;
        this.callback = callback;
        this.sectionListener = sectionListener;
    }

    /**
     * Runs before any child is saved and resets the total and the offset first. Only direct
     * containers of the root are weighed. It uses the same needsUpdate test that syncChildren
     * applies before dispatching.
     */
    @Override
    public void computeWeights(final Realm realm, final BaseContainer item) {
        syncManager.totalWeight = 0;
        syncManager.progressOffset = 0;
        for (final BaseContainer container : item.getContainers()) {
            // Looks up the stored copy by id; a missing copy makes needsUpdate true, so new
            // sections are always weighed.
            final RealmQuery<BaseContainer> query = realm.where(BaseContainer.class);
            query.equalTo("id", container.getId());
            final BaseContainer localContainer = query.findFirst();
            if (syncManager.containerSyncer.needsUpdate(container, localContainer)) {
                final SyncTask<? extends RealmObject> task = syncManager.getSyncer(container.getId());
                // Ids with no syncer return null and add nothing. dispatchChildren also ignores
                // them, so the weights cover only sections that will really report progress.
                if (task != null)
                    syncManager.totalWeight += task.getProgressWeight();
            }
        }
    }

    @Override
    public void dispatchChildren(final Realm realm, final BaseContainer container) {
        // Each child syncer gets the main Realm, which is already inside the root transaction. Its
        // own sync therefore does not commit; its writes land only with the root's saveRoot. An id
        // matching no branch is left unsynced.
        if (container.getId().equals(MenuSection.GUIDES.id))
            syncManager.syncGuideMenu(realm, new GuideMenuListener(this), sectionListener);
        else if (container.getId().equals(MenuSection.CALC_DATA.id))
            syncManager.syncCalculator(realm, new CalculatorListener(this));
        else if (container.getId().equals(MenuSection.VOUCHERS.id))
            syncManager.syncVouchers(realm, new VoucherListener(this));
        else if (container.getId().equals(MenuSection.ABOUT_CONTEINER.id))
            syncManager.syncAbout(realm, new AboutListener(this), sectionListener);

    }
}
