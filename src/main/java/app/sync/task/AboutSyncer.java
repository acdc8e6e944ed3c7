/*
 * Syncs the about tree. The remote AboutContainer is fetched; when it is new or newer, all stored
 * about containers and ABOUT sections are wiped inside the open transaction. Then each leaf
 * container loads its Section through sectionSyncer before the root is saved. The section loader's
 * progress is folded into this syncer's own 0 to 70 child range, and its failure is forwarded as
 * this syncer's failure.
 */
package app.sync.task;

import com.ixbeno.pocketguide.database.AboutContainer;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.network.GuideApi;
import com.ixbeno.pocketguide.utils.Logger;

import app.calculator.GuideFormulaListener;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.util.List;

public class AboutSyncer extends SyncTask<AboutContainer> {

    private static final String TAG = AboutSyncer.class.getCanonicalName();
    private app.calculator.GuideFormulaListener sectionListener;

    SectionLoader sectionSyncer;

    @Override
    protected AboutContainer fetchRemote(final GuideApi service) {
        AboutContainer baseContainer = null;
        try {
            // Blocking call; a non-2xx response gives a null body, which sync treats as a failure.
            baseContainer = service.getAbout().execute().body();
        } catch (IOException ex) {
            if (ex instanceof com.google.gson.stream.MalformedJsonException) {
                Logger.errorWithThrowable(TAG, "Unable to parse json /scte/about \n" + ex.getMessage(), ex);
            } else
            Logger.error(TAG, "Erorr in getting about from server " + ex.getMessage());
            // sync also calls notifyFailure when it sees the null result, so the listener may hear
            // onComplete twice.
            notifyFailure();
        }
        return baseContainer;
    }

    @Override
    protected String getKey(final AboutContainer value) {
        return value.getId();
    }

    @Override
    protected String getKeyField() {
        return "id";
    }

    @Override
    public float getProgressWeight() {
        return 0.05f;
    }

    @Override
    protected boolean isChanged(final AboutContainer remote, final AboutContainer local) {
        // A missing timestamp on either side counts as unchanged; only a strictly newer remote
        // timestamp triggers an update.
        return remote.getLastUpdated() != null && local.getLastUpdated() != null &&
                local.getLastUpdated().getTime() < remote.getLastUpdated().getTime();
    }

    @Override
    protected List<AboutContainer> getChildren(final AboutContainer remote) {
        return remote.getChildItems();
    }

    protected AboutContainer syncSections(final Realm db, final AboutContainer data, final boolean hasChildren) {
        // Containers with children carry no section; only leaves get one.
        if (!hasChildren) {
            // Handle sections
            sectionSyncer.setType(Section.class);
            sectionSyncer.parseUrl(data.getUrl());
            sectionSyncer.setFormulaListener(sectionListener);
            sectionSyncer.setRealm(db);
            sectionSyncer.setSectionType(Section.SectionType.ABOUT);
            sectionSyncer.setListener(new SyncCallback<Section>() {
                @Override
                public void onSuccess(Section item) {

                }

                @Override
                public void onProgress(int progress, String msg) {
                    if (getListener() != null)
                        getListener().onProgress((processedCount - 1) * (100 / 100 * 70) / totalCount + progress / totalCount, msg);
                }

                @Override
                public void onComplete() {
                    // Passes the section failure up, which for the main run cancels the shared
                    // transaction.
                    if (getListener() != null)
                        getListener().onComplete();
                }
            });

            final Section section = sectionSyncer.sync();
            // The leaf is not copied to Realm here; it is returned unmanaged with the section
            // attached.
            data.setSection(section);
        }
        return data;
    }

    @Override
    protected AboutContainer saveItem(final Realm db, final AboutContainer data, final boolean hasChildren) {
        syncSections(db, data, hasChildren);
        return data;
    }

    @Override
    protected void onSaving(final Realm db, final AboutContainer data) throws SyncException {
        super.onSaving(db, data);
        // Runs before syncChildren, so every child's local lookup then finds nothing and is
        // treated as needing an update. It is inside the open transaction, so a cancel restores
        // the deleted rows.
        db.where(AboutContainer.class).findAll().deleteAllFromRealm();
        final RealmQuery<Section> sectionQuery = db.where(Section.class);
        sectionQuery.equalTo("sectionType", Section.SectionType.ABOUT.name());
        sectionQuery.findAll().deleteAllFromRealm();
    }

    public void setSectionListener(GuideFormulaListener sectionListener) {
        this.sectionListener = sectionListener;
    }
}
