/*
 * Synchronises a three-level guide menu tree (root, main sections, submenus) from the server into
 * Realm through the hooks of SyncTask. fetchRemote gets the tree. onSaving deletes stored menus
 * and submenus whose ids no longer appear in the response. saveRoot then numbers every section and
 * submenu, merges stored state into them and writes the whole tree at once. After writing, it
 * blocks until the shared image download queue and pre-render tracker have no pending work, then
 * flags formulas the tracker still holds. loadSections fills each submenu's section through the
 * shared sectionLoader.
 */
package app.sync.task;

import com.google.gson.stream.MalformedJsonException;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.database.guides.InlineFormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.network.GuideApi;
import com.ixbeno.pocketguide.utils.ImageDownloader;
import com.ixbeno.pocketguide.utils.Logger;

import app.calculator.GuideFormulaListener;
import app.calculator.GuideItemIds;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.util.List;

public class GuideMenuLoader extends SyncTask<GuideMenu> {
    private static final String TAG = GuideMenuLoader.class.getCanonicalName();

    /**
     * Set by the factory; prepareMenu reads its pending URLs and idle state to decide how long to
     * wait.
     */
    ImageDownloader downloadQueue;
    /**
     * Must be set through setPreRenderTracker before saveRoot runs, since prepareMenu dereferences
     * it with no null check.
     */
    private GuideItemIds preRenderTracker;
    /**
     * One instance serves every submenu; loadSections reconfigures its URL, realm and listener on
     * each call.
     */
    SectionLoader sectionLoader;

    /**
     * Handed on to sectionLoader, which passes it to its HTML parser.
     */
    private GuideFormulaListener progressListener;

    /**
     * Deletes each stored child of storedRootDepthOne whose id is not found among
     * fetchedRootDepthOne's children, together with its section. A null fetched parent means the
     * whole branch is gone, so every stored child is deleted.
     */
    private void removeAbsentSubmenus(GuideMenu storedRootDepthOne, GuideMenu fetchedRootDepthOne) {
        GuideMenu fetchedRootDepthTwo;

        for (int i = 0; i < storedRootDepthOne.getChildItems().size(); i++) {
            GuideMenu storedRootDepthTwo = storedRootDepthOne.getChildItems().get(i);
            if (storedRootDepthTwo == null) continue;

            fetchedRootDepthTwo = null;
            // check whether submenu exist in response and delete accordingly
            if (fetchedRootDepthOne != null) {
                fetchedRootDepthTwo = fetchedRootDepthOne.findChildById(storedRootDepthTwo.getId());
            }

            if (fetchedRootDepthTwo == null) {
                if (storedRootDepthTwo.getSection() != null) {
                    // The section's guide items are cleared before the section row itself is
                    // deleted.
                    storedRootDepthTwo.getSection().clearGuideItems();
                    storedRootDepthTwo.getSection().deleteFromRealm();
                }
                storedRootDepthTwo.deleteFromRealm();
                // Deleting the object drops it from the live child list, so the index steps back
                // to revisit the slot. For example, deleting index 1 of [a, b, c] moves c to index
                // 1.
                i--;
            }
        }
    }

    /**
     * Treats the first stored GuideMenu as the root and matches each stored main section by id
     * against the fetched root's children. Main sections whose child list is null are skipped, so
     * they are neither pruned nor deleted.
     */
    private void pruneAbsentMenus(Realm realm, GuideMenu menu) {
        // delete GMenu whose does not exist in newly fetch arrayList
        GuideMenu storedRootDepthOne = realm.where(GuideMenu.class).findFirst();
        if (storedRootDepthOne == null || storedRootDepthOne.getChildItems() == null)
            return;

        for (int i = 0; i < storedRootDepthOne.getChildItems().size(); i++) {
            GuideMenu storedRootDepthTwo = storedRootDepthOne.getChildItems().get(i);
            if (storedRootDepthTwo == null) continue;

            if (storedRootDepthTwo.getChildItems() == null)
                continue;

            GuideMenu fetchedRootDepthTwo = menu.findChildById(storedRootDepthTwo.getId());
            // delete submenus missing from the response:
            removeAbsentSubmenus(storedRootDepthTwo, fetchedRootDepthTwo);

            if (fetchedRootDepthTwo == null) {
                storedRootDepthTwo.deleteFromRealm();
                // Same index step-back as in removeAbsentSubmenus, because the deleted section
                // leaves the live list.
                i--;
            }
        }
    }

    public void setProgressListener(GuideFormulaListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setPreRenderTracker(GuideItemIds preRenderTracker) {
        this.preRenderTracker = preRenderTracker;
    }

    /**
     * Copies the submenu's section and subsection numbers onto every content item of its section,
     * so each item carries the position assigned in prepareMenu.
     */
    private void propagateMenuOrder(GuideMenu subMenu) {
        // abort, if submenu has no section
        if (subMenu == null && subMenu.getSection() == null && subMenu.getSection().getContentList().isEmpty())
            return;
        if (subMenu.getSection() == null) return;

        // populate submenu info to contentList as well
        for (RealmBaseGuideItem baseGuideItem : subMenu.getSection().getContentList()) {
            baseGuideItem.setSectionNumber(subMenu.getSectionNumber());
            baseGuideItem.setSubsectionNumber(subMenu.getSubSectionNumber());
        }
    }


    @Override
    public List<GuideMenu> getChildren(GuideMenu subMenu) {
        return subMenu.getChildItems();
    }

    /**
     * Returns the parsed body, or null after logging and notifyFailure when the call throws.
     * MalformedJsonException is an IOException subclass, and only that case logs the stack trace.
     */
    @Override
    public GuideMenu fetchRemote(GuideApi service) {
        GuideMenu remote;
        try {
            remote = service.getGuideMenu().execute().body();
        } catch (IOException e) {
            if (e instanceof MalformedJsonException) {
                Logger.errorWithThrowable(TAG, "Unable to parse json /scte/scte-guides \n" + e.getMessage(), e);
            } else {
                Logger.error(TAG, "Erorr in getting guides menu from server " + e.getMessage());
            }

            notifyFailure();
            return null;
        }
        return remote;
    }

    @Override
    public String getKey(GuideMenu item) {
        return item.getId();
    }

    @Override
    public String getKeyField() {
        return "id";
    }

    @Override
    public float getProgressWeight() {
        return 0.75f;
    }

    /**
     * Works only when isFresh is false. It points the shared sectionLoader at this menu's URL,
     * runs sync() and attaches the returned section to the menu. The return value is always null.
     */
    @Override
    protected GuideMenu loadSections(Realm realm, GuideMenu menu, boolean isFresh) {
        if (isFresh == false) {
            sectionLoader.setType(Section.class);
            // parseUrl keeps the last two slash-separated segments. For example,
            // ".../guides/intro" gives section "guides" and subsection "intro".
            sectionLoader.parseUrl(menu.getUrl().toString());
            sectionLoader.setFormulaListener(progressListener);
            sectionLoader.setRealm(realm);
            sectionLoader.setListener(new SyncCallback<Section>() {
                @Override
                public void onSuccess(Section result) {

                }

                @Override
                public void onProgress(int progress, String message) {
                    if (getListener() != null) {
                        // Integer arithmetic. With processedCount 3, totalCount 10 and progress 50
                        // this reports (2*70)/10 + 50/10 = 14 + 5 = 19.
                        getListener().onProgress((((processedCount - 1) * 70) / totalCount) + (progress / totalCount), message);
                    }
                }

                @Override
                public void onComplete() {
                    // The section loader's realm is closed before the outer listener hears of
                    // completion.
                    sectionLoader.closeRealm();

                    if (getListener() != null) {
                        getListener().onComplete();
                    }
                }
            });

            Section section = sectionLoader.sync();
            menu.setSection(section);
        }
        return null;
    }

    /**
     * Numbers main sections 1..n in order and submenus 1..m within each, sets their layer levels,
     * and writes the tree. It then waits for downloads and pre-rendering before flagging formulas
     * that failed.
     */
    protected GuideMenu prepareMenu(Realm realm, GuideMenu menu) {
        // populate sectionCount and subsectionCount for every subSection
        int sectionCount = 0;

        for (int i = 0; i < menu.getChildItems().size(); i++) { // section menu
            GuideMenu mainMenu = menu.getChildItems().get(i);

            // update if menu already exists
            RealmQuery<GuideMenu> query = realm.where(GuideMenu.class);
            query.equalTo("id", mainMenu.getId());

            final GuideMenu existing = query.findFirst();
            if (existing != null) {
                // Stored state is read into the fetched object before it is written, because
                // copyToRealmOrUpdate below replaces the stored row with the fetched one.
                mainMenu.copyFrom(existing);
            }

            mainMenu.setLayerLevel(GuideMenu.LayerLevel.MAIN_SECTION);
            // Pre-increment, so the first section is 1. Its submenus get sectionNumber 1 and
            // subsection numbers 1, 2, and so on.
            mainMenu.setSectionNumber(++sectionCount);

            for (int j = 0; j < mainMenu.getChildItems().size(); j++) { // main submenu
                GuideMenu subMenu = mainMenu.getChildItems().get(j);
                RealmQuery<GuideMenu> subQuery = realm.where(GuideMenu.class);
                subQuery.equalTo("id", subMenu.getId());

                final GuideMenu existingSubmenu = subQuery.findFirst();
                if (existingSubmenu != null) {
                    subMenu.copyFrom(existingSubmenu);
                }

                subMenu.setSectionNumber(sectionCount);
                subMenu.setSubSectionNumber(j + 1);
                subMenu.setLayerLevel(GuideMenu.LayerLevel.SUBMENU_SECTION);
                propagateMenuOrder(subMenu);
            }
        }

        // wait for preRender to complete
        int total = 80;

        // Reports 80, which is 40 + 80/2.
        notifyProgress(40 + total / 2, "waiting for all download to complete, and pre_rendering to complete");
        // Writes the root and, with it, every section and submenu in a single call.
        realm.copyToRealmOrUpdate(menu);

        // A float snapshot of all pending work; it is the denominator for the progress bar below.
        float initialPending = downloadQueue.getPendingUrls().size() + preRenderTracker.getPendingFormulaCount() + preRenderTracker.getPendingTableCount();

        if (downloadQueue.isIdle() == false || preRenderTracker.isComplete() == false) {
            Logger.info(TAG, "waiting for all download to complete, and pre_rendering to complete");

            while (downloadQueue.isIdle() == false || preRenderTracker.isComplete() == false) {
                float remaining = downloadQueue.getPendingUrls().size() + preRenderTracker.getPendingFormulaCount() + preRenderTracker.getPendingTableCount();
                // Maps progress into 80..95. For example, initialPending 20 and remaining 5 give
                // 80 + 15/20*15 = 91.25, reported as 91.
                int percentage = (int) (80 + (initialPending - remaining) / initialPending * 15);

                notifyProgress(percentage, "remaining " + remaining + " objects for processing");

                // The thread polls every 100 ms on its own monitor. An interrupt is only logged,
                // and the loop keeps waiting.
                synchronized (this) {
                    try {
                        this.wait(100);
                    } catch (InterruptedException e) {
                        Logger.errorWithThrowable(TAG, "", e);
                    }
                }
            }

            notifyProgress(95, "all processing done");
        }

        // check for failed preRendertracker id's
        for (long formulaGuideId : preRenderTracker.getItemIds()) {
            RealmQuery<FormulaGuideItem> formulaQuery = realm.where(FormulaGuideItem.class);
            formulaQuery.equalTo("id", formulaGuideId);

            FormulaGuideItem formulaGuideItem = formulaQuery.findFirst();
            if (formulaGuideItem != null) {
                InlineFormulaGuideItem inlineFormulaGuideItem = formulaGuideItem.getInlineFormulaParent();
                if (inlineFormulaGuideItem != null) {
                    Logger.info(TAG, "formulaGuideItem: " + formulaGuideId + " marked as too long");
                    inlineFormulaGuideItem.setFormulaToLong(true);
                } else {
                    Logger.error(TAG, "formulaGuideItem: " + formulaGuideId + "has no inline parent");
                }
            } else {
                Logger.error(TAG, "formulaGuideItem: " + formulaGuideId + "is null");
            }
        }

        notifyProgress(97, "...");
        notifyProgress(99, "tmp images deleted");
        return menu;
    }

    /**
     * Subsections are stored with the root in saveRoot (prepareMenu), after copyFrom has read their
     * stored favourite and section. Storing them here first would overwrite that state and put them
     * ahead of the root, which MenuLoader and pruneAbsentMenus read as the first GuideMenu.
     */
    @Override
    protected GuideMenu saveItem(Realm realm, GuideMenu menu, boolean hasChildren) throws SyncException {
        // Only checks that the realm is open and persists nothing, as the Javadoc above explains.
        checkRealmOpen();
        return null;
    }

    @Override
    protected GuideMenu saveRoot(Realm realm, GuideMenu menu) {
        // The menu passed in is returned, not the managed copy that prepareMenu writes.
        prepareMenu(realm, menu);
        return menu;
    }

    @Override
    protected boolean isChanged(GuideMenu remote, GuideMenu local) {
        // True only when both timestamps exist and the local one is strictly older. Equal or
        // missing dates count as not newer.
        return remote.getLastUpdated() != null && local.getLastUpdated() != null
                && local.getLastUpdated().getTime() < remote.getLastUpdated().getTime();
    }

    @Override
    protected void onSaving(Realm realm, GuideMenu remote) throws SyncException {
        // Pruning runs before the base hook, against the stored tree as it was before this sync.
        pruneAbsentMenus(realm, remote);
        super.onSaving(realm, remote);
    }
}
