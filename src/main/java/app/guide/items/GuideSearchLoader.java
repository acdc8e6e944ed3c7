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

/**
 * Searches guide content case-insensitively and passes each change of the live results to the
 * current listener.
 */
public class GuideSearchLoader implements RealmChangeListener<RealmResults<RealmBaseGuideItem>> {

    private static final String LOG_TAG = "d.d.a.c.j.h";

    public RealmResults<RealmBaseGuideItem> results;
    private ItemLoader.Listener<RealmBaseGuideItem> listener;

    /**
     * Each call replaces the previous search. Old results are cancelled before the new listener
     * and results are stored.
     */
    public RealmResults<RealmBaseGuideItem> search(String text, ItemLoader.Listener<RealmBaseGuideItem> listener) {
        Realm realm = Realm.A0(PocketGuideApp.getMainConfig());
        cancelSearch();
        this.listener = listener;

        results = buildSearchQuery(realm, text);
        results.m(this);

        realm.close();
        return results;
    }

    /**
     * Only items in a parent section of type GUIDE are considered. The text is matched against one
     * field set per item kind: text, header, formula term descriptions, table title or content,
     * diagram description or page descriptions, and symbol header or symbol descriptions. All
     * matching ignores case, and results are ordered by sectionNumber and then subsectionNumber.
     */
    protected RealmResults<RealmBaseGuideItem> buildSearchQuery(Realm realm, String text) {
        RealmQuery<RealmBaseGuideItem> query = realm.G0(RealmBaseGuideItem.class);

        query.E("parentSection");
        query.p("parentSection.sectionType", Section.SectionType.GUIDE.name());           // Main Sections content

        query.a();
        query.E("textGuideItem");                                                       // Text Items Search
        query.d("textGuideItem.textWithoutHtml", text, Case.INSENSITIVE);          //    By Text
        query.k();
        query.H();


        query.a();
        query.E("headerGuideItem");
        query.d("headerGuideItem.text", text, Case.INSENSITIVE);                    // Header Search
        query.k();
        query.H();


        query.a();
        query.E("formulaGuideItem");
        query.D("formulaGuideItem.terms");
        query.d("formulaGuideItem.terms.descriptionWithoutHtml", text,
                Case.INSENSITIVE);                                               // Formula Search
        query.k();
        query.H();

        // Table Search
        query.a();
        query.E("tableGuideItem");
        query.a();
        query.a();                                                                              //    By Title
        query.E("tableGuideItem.title");
        query.d("tableGuideItem.title", text, Case.INSENSITIVE);
        query.k();
        query.H();
        query.d("tableGuideItem.contentWithoutHtml", text, Case.INSENSITIVE);  // or table content
        query.k();
        query.k();
        query.H();


        // Diagram search
        query.a();
        query.E("diagramGuideItem");
        query.a();
        query.a();                                                                              // By description
        query.E("diagramGuideItem.description");
        query.d("diagramGuideItem.description", text, Case.INSENSITIVE);
        query.k();
        query.H();
        query.a();
        query.D("diagramGuideItem.pages");
        query.d("diagramGuideItem.pages.description", text, Case.INSENSITIVE);
        query.k();
        query.k();
        query.k();
        query.H();


        // Symbol guide search
        query.a();
        query.E("symbolGuideItem");
        query.a();                                                                              // By header
        query.d("symbolGuideItem.symbolsHeader.text", text, Case.INSENSITIVE);
        query.H();
        // or
        query.a();                                                                              // By Symbol description
        query.D("symbolGuideItem.symbolList");
        query.d("symbolGuideItem.symbolList.description", text, Case.INSENSITIVE);
        query.k();
        query.k();
        query.k();

        query.L("sectionNumber", Sort.ASCENDING, "subsectionNumber", Sort.ASCENDING);
        return query.w();
    }

    @Override
    public void onChange(RealmResults<RealmBaseGuideItem> element) {
        // A null element is only logged. When no listener is set, the change is dropped without
        // notice.
        if(element != null) {
            if (listener != null) {
                listener.onItemsChanged(element);
            }
        } else {
            Logger.info(LOG_TAG,"Element was null " + " in onChange ");
        }
    }

    /**
     * Does nothing when no search is active. Otherwise the field is cleared, so a second call also
     * does nothing.
     */
    public void cancelSearch() {
        if (results != null) {
            results.u();
            results = null;
        }
    }
}
