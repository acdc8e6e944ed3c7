/*
 * Runs a case-insensitive text search over guide content and forwards live results to one
 * listener. search opens a Realm, cancels any earlier search, builds an asynchronous query over
 * items in GUIDE sections and registers this object as the change listener of the results.
 * onChange then passes every non-null update to the current listener. Only the search held in
 * results is observed.
 */
package app.guide.items;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.utils.Logger;

import app.container.ItemLoader;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class GuideSearchLoader implements RealmChangeListener<RealmResults<RealmBaseGuideItem>> {

    private static final String LOG_TAG = GuideSearchLoader.class.getCanonicalName();

    /**
     * Current search results, or null when no search is active; each search replaces it and
     * cancelSearch clears it.
     */
    public RealmResults<RealmBaseGuideItem> results;
    private ItemLoader.Listener<RealmBaseGuideItem> listener;

    public RealmResults<RealmBaseGuideItem> search(String text, ItemLoader.Listener<RealmBaseGuideItem> listener) {
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        // Cancelling before the new listener is stored detaches this object from the previous
        // results, so their late updates are not sent to the new listener.
        cancelSearch();
        this.listener = listener;

        results = buildSearchQuery(realm, text);
        // The query is asynchronous, so its rows reach the listener later through onChange.
        results.addChangeListener(this);

        realm.close();
        return results;
    }

    /**
     * The query requires the parent section to exist and be of GUIDE type, and the item to match
     * any one of six kinds. Each kind needs its own child to exist and one of its text fields to
     * contain the text, ignoring case. For example, searching "ohm" finds a text item whose
     * textWithoutHtml holds "Ohm's law".
     */
    protected RealmResults<RealmBaseGuideItem> buildSearchQuery(Realm realm, String text) {
        RealmQuery<RealmBaseGuideItem> query = realm.where(RealmBaseGuideItem.class);

        query.isNotNull("parentSection");
        query.equalTo("parentSection.sectionType", Section.SectionType.GUIDE.name());           // Main Sections content

        // Every item kind below is one alternative, all within the section filter above.
        query.beginGroup();
        query.beginGroup();
        query.isNotNull("textGuideItem");                                                       // Text Items Search
        query.contains("textGuideItem.textWithoutHtml", text, Case.INSENSITIVE);          //    By Text
        query.endGroup();
        query.or();


        query.beginGroup();
        query.isNotNull("headerGuideItem");
        query.contains("headerGuideItem.text", text, Case.INSENSITIVE);                    // Header Search
        query.endGroup();
        query.or();


        query.beginGroup();
        query.isNotNull("formulaGuideItem");
        // Contains over the terms list matches when any one term's description holds the text.
        query.isNotEmpty("formulaGuideItem.terms");
        query.contains("formulaGuideItem.terms.descriptionWithoutHtml", text,
                Case.INSENSITIVE);                                               // Formula Search
        query.endGroup();
        query.or();

        // Table Search
        query.beginGroup();
        query.isNotNull("tableGuideItem");
        query.beginGroup();
        query.beginGroup();                                                                              //    By Title
        query.isNotNull("tableGuideItem.title");
        query.contains("tableGuideItem.title", text, Case.INSENSITIVE);
        query.endGroup();
        query.or();
        query.contains("tableGuideItem.contentWithoutHtml", text, Case.INSENSITIVE);  // or table content
        query.endGroup();
        query.endGroup();
        query.or();


        // Diagram search
        query.beginGroup();
        query.isNotNull("diagramGuideItem");
        query.beginGroup();
        query.beginGroup();                                                                              // By description
        query.isNotNull("diagramGuideItem.description");
        query.contains("diagramGuideItem.description", text, Case.INSENSITIVE);
        query.endGroup();
        query.or();
        query.beginGroup();
        query.isNotEmpty("diagramGuideItem.pages");
        // Matches when any page's description contains the text.
        query.contains("diagramGuideItem.pages.description", text, Case.INSENSITIVE);
        query.endGroup();
        query.endGroup();
        query.endGroup();
        query.or();


        // Symbol guide search
        query.beginGroup();
        query.isNotNull("symbolGuideItem");
        query.beginGroup();                                                                              // By header
        // Header text alone is enough, or any symbol in the list whose description holds the text.
        query.contains("symbolGuideItem.symbolsHeader.text", text, Case.INSENSITIVE);
        query.or();
        // or
        query.beginGroup();                                                                              // By Symbol description
        query.isNotEmpty("symbolGuideItem.symbolList");
        query.contains("symbolGuideItem.symbolList.description", text, Case.INSENSITIVE);
        query.endGroup();
        query.endGroup();
        query.endGroup();
        query.endGroup();

        query.sort("sectionNumber", Sort.ASCENDING, "subsectionNumber", Sort.ASCENDING);
        return query.findAllAsync();
    }

    @Override
    public void onChange(RealmResults<RealmBaseGuideItem> element) {
        // A null update is only logged; a non-null one, even if empty, is passed on whenever a
        // listener is set.
        if(element != null) {
            if (listener != null) {
                listener.onItemsChanged(element);
            }
        } else {
            Logger.info(LOG_TAG,"Element was null " + " in onChange ");
        }
    }

    /**
     * Removes every change listener from the current results, not only this object, and forgets
     * them; does nothing when no search is active.
     */
    public void cancelSearch() {
        if (results != null) {
            results.removeAllChangeListeners();
            results = null;
        }
    }
}
