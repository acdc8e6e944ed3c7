/*
 * Syncs one guide or about section. parseUrl supplies the two names that pick the endpoint, and
 * the fetched section replaces the stored row with the same id. Its HTML content is parsed into
 * guide items that become the section's content list. Sections have no children. htmlParser must
 * be set before saving, which SectionLoaderFactory does.
 */
package app.sync.task;

import android.text.TextUtils;

import com.google.gson.stream.MalformedJsonException;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.network.GuideApi;
import com.ixbeno.pocketguide.utils.Logger;

import app.calculator.GuideFormulaListener;
import app.calculator.GuideHtmlParser;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.io.IOException;
import java.util.List;

public class SectionLoader extends SyncTask<Section> {
    private static final String TAG = SectionLoader.class.getCanonicalName();

    GuideHtmlParser htmlParser;
    /**
     * GUIDE unless setSectionType changes it.
     */
    private Section.SectionType sectionType = Section.SectionType.GUIDE;
    private String sectionUrlName;
    private String subSectionUrlName;

    @Override
    public String getKey(Section section) {
        return section.getId();
    }

    @Override
    public Section fetchRemote(GuideApi service) {

        try {
            // Both names are required, even for ABOUT, which sends only subSectionUrlName.
            if (sectionUrlName == null || sectionUrlName.isEmpty() || subSectionUrlName == null || subSectionUrlName.isEmpty()) {
                notifyFailure();
                Logger.error(TAG, "sectionUrlName/ subSectionUrlNem not provided");
                return null;
            }

            if (sectionType == Section.SectionType.GUIDE) {
                return service.getGuideSection(sectionUrlName, subSectionUrlName).execute().body();
            }

            if (sectionType == Section.SectionType.ABOUT) {
                return service.getAboutSection(subSectionUrlName).execute().body();
            }

        } catch (IOException e) {
            if (e instanceof MalformedJsonException) {
                Logger.errorWithThrowable(TAG, "Unable to parse json" + sectionType + " : " + sectionUrlName + "/" + subSectionUrlName + "\n" + e.getMessage(), e);
            } else {
                Logger.error(TAG, "Erorr in getting " + sectionType + " : " + sectionUrlName + "/" + subSectionUrlName + " from server " + e.getMessage());
            }

            notifyFailure();
            return null;
        }

        // A type that is neither GUIDE nor ABOUT returns null without notifying failure.
        return null;
    }

    @Override
    protected Section saveRoot(Realm realm, Section section) {
        String content = section.getContent();

        RealmQuery<Section> sectionQuery = realm.where(Section.class);
        sectionQuery.equalTo("id", section.getId());

        final Section existing = sectionQuery.findFirst();
        if (existing != null) {
            // The stored section's guide items are cleared before the row is overwritten, because
            // the content list is rebuilt below from the new content.
            existing.clearGuideItems();
        }

        final Section realmSection = realm.copyToRealmOrUpdate(section);
        realmSection.setSectionType(this.sectionType);

        RealmList<RealmBaseGuideItem> objectList = new RealmList<>();

        // Empty or null content leaves the section with an empty content list.
        if (!TextUtils.isEmpty(content)) {
            // The parser receives the managed section, so the items it creates can refer to it.
            objectList.addAll(this.htmlParser.parseHtml(realm, content, realmSection));
        }

        realmSection.setContentList(objectList);

        return realm.copyToRealmOrUpdate(realmSection);
    }

    /**
     * Has no effect until htmlParser is set.
     */
    public void setFormulaListener(GuideFormulaListener progressListener) {
        if (this.htmlParser != null)
            this.htmlParser.setFormulaListener(progressListener);
    }

    @Override
    public String getKeyField() {
        return "id";
    }

    @Override
    public float getProgressWeight() {
        return 1f;
    }

    @Override
    protected boolean isChanged(Section remote, Section local) {
        // Only the remote timestamp is null-checked, so the local lastUpdated must be present.
        return remote.getLastUpdated() != null && (local.getLastUpdated().getTime() < remote.getLastUpdated().getTime());
    }

    @Override
    public List<Section> getChildren(Section item) {
        return null;
    }

    public void setSectionType(Section.SectionType type) {
        this.sectionType = type;
    }

    public SectionLoader parseUrl(String urlString) {
        // String.split drops trailing empty strings, so "a/guides/intro/" still yields "guides"
        // and "intro". With fewer than two segments the earlier names stay as they were and
        // failure is notified. It returns this so calls can be chained.
        String[] components = urlString.split("/");
        int n = components.length;
        if (n >= 2) {
            this.sectionUrlName = components[n - 2];
            this.subSectionUrlName = components[n - 1];
        } else {
            Logger.error(TAG, "error in parsing url");
            notifyFailure();
        }
        return this;
    }
}
