/*
 * Loads formula terms sorted by name and turns them into a flat list of guide items with letter
 * dividers between groups. loadFormulas sets the Realm class, queryResults supplies the
 * asynchronous sorted query and toItems converts its results, both overriding hooks of the results
 * loader.
 */
package app.glossary;

import app.container.RealmResultsLoader;
import app.guide.items.GuideItem;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.guides.FormulaTerm;
import com.ixbeno.pocketguide.utils.StringUtils;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class FormulaLoader extends RealmResultsLoader<FormulaTerm, GuideItem> {

    void loadFormulas() {
        setRealmClass(FormulaTerm.class);
    }

    @Override
    protected RealmResults<FormulaTerm> queryResults(Realm realm) {
        RealmQuery<FormulaTerm> query = realm.where(FormulaTerm.class);
        query.sort("name");
        // The query runs asynchronously, so the results fill in later rather than on return.
        return query.findAllAsync();
    }

    @Override
    protected List<GuideItem> toItems(RealmResults<FormulaTerm> realmResults) {
        RealmQuery<FormulaTerm> query = realmResults.where();
        // Terms sharing both latex and descriptionWithoutHtml collapse into one entry.
        query.distinct("latex", "descriptionWithoutHtml");
        RealmResults<FormulaTerm> distinctTerms = query.findAll();

        List<GuideItem> result = new ArrayList<>();
        String letter;
        String prevLetter = "";

        // Insert a divider each time the first letter of the name changes
        for (int i = 0; i < distinctTerms.size(); i++) {

            letter = distinctTerms.get(i).getName().substring(0, 1);
            // Every non-alphabetic first character shares a single label taken from the string
            // resources.
            if (!StringUtils.isAlphabetic(letter)) {
                letter = PocketGuideApp.getInstance().getString(R.string.glossary_not_letter_index);
            }
            letter = letter.toUpperCase();
            // prevLetter starts empty, so the first term always gets a divider; e.g. "alpha",
            // "Area", "beta" give A, alpha, Area, B, beta, since case is folded first.
            if (!prevLetter.equals(letter)) {
                SectionDivider newDivider = new SectionDivider();
                newDivider.setLabel(letter);
                result.add(newDivider);
                prevLetter = letter;
            }
            result.add(distinctTerms.get(i));
        }
        return result;
    }
}
