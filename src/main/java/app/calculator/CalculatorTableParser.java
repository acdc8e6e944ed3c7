/*
 * Turns an HTML fragment holding a table into Realm row objects, each row carrying the inner HTML
 * of its cells as Realm strings. Parsing uses Jsoup, and every row and cell object is created in
 * the given Realm, so the caller must already be inside a write transaction. Missing tags and
 * uneven column counts are only logged, never raised.
 */
package app.calculator;

import com.ixbeno.pocketguide.database.CalculatorDataTableRow;
import com.ixbeno.pocketguide.database.utils.RealmString;
import com.ixbeno.pocketguide.utils.Logger;

import io.realm.Realm;
import io.realm.RealmList;

import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Iterator;

public class CalculatorTableParser {

	private static final String TAG = CalculatorTableParser.class.getCanonicalName();

	public RealmList<CalculatorDataTableRow> parseTable(Realm realm, String content) {
		RealmList<CalculatorDataTableRow> rows = new RealmList<>();
		// Only the first table is read; a fragment without one returns the empty list.
		Element table = org.jsoup.Jsoup.parseBodyFragment(content).select("table").first();
		if (table == null) {
			Logger.error(TAG, "Content doesn't contains table tag " + content);
			return rows;
		}
		// Each tr becomes a row, each td of it a column
		Iterator<Element> iter = table.select("tr").iterator();
		// An empty table is only logged; the loop below then adds no rows.
		if (!iter.hasNext()) {
			Logger.error(TAG, "Content doesn't contains any tr tag " + content);
		}
		CalculatorDataTableRow row;
		RealmList<RealmString> columns;
		String text;
		RealmString realmString;
		Iterator<Element> it;
		Element element;
		ArrayList<Element> cols;
		// -1 means no row has been seen yet, so the first row's td count becomes the reference;
		// e.g. 3 cells, then a row of 2 logs an error but is still stored.
		int numberOfColumns = -1;
		while (iter.hasNext()) {
			// The row is created in Realm even when it turns out to have no td cells.
			row = realm.createObject(CalculatorDataTableRow.class);
			columns = new RealmList<>();
			element = iter.next();
			cols = element.select("td");
			if (cols.isEmpty()) {
				Logger.error(TAG, "Row doesn't contains any td tag " + element.outerHtml());
			}
			it = cols.iterator();
			if(numberOfColumns == -1) {
				numberOfColumns = cols.size();
			} else {
				if(numberOfColumns != cols.size())
					Logger.error(TAG, "Not the same number of columns in every row: " + content);
			}
			while (it.hasNext()) {
				element = it.next();
				// Inner HTML, not plain text, so markup inside a cell is kept.
				text = element.html();
				realmString = realm.createObject(RealmString.class);
				realmString.setString(text);
				columns.add(realmString);
			}
			row.setColumns(columns);
			rows.add(row);
		}
		return rows;
	}

}
