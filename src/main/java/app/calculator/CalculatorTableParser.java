package app.calculator;

import com.ixbeno.pocketguide.database.CalculatorDataTableRow;
import com.ixbeno.pocketguide.database.utils.RealmString;
import com.ixbeno.pocketguide.utils.Logger;

import io.realm.v;
import io.realm.z;

import j.b.f.h_2;

import java.util.ArrayList;
import java.util.Iterator;

public class CalculatorTableParser {

	private static final String TAG;

	static {
		TAG = "d.d.a.c.l.a";
	}

	/**
	 * Builds one row per tr, each holding the text of its td cells. Logs and returns an empty list
	 * when content has no table.
	 */
	public z<CalculatorDataTableRow> parseTable(v realm, String content) {
		z<CalculatorDataTableRow> rows = new z<>();
		h_2 table = j.b.a.b(content).L0("table").m();
		if (table == null) {
			Logger.error(TAG, "Content doesn't contains table tag " + content);
			return rows;
		}
		// Each tr becomes a row, each td of it a column
		Iterator<h_2> iter = table.L0("tr").iterator();
		if (!iter.hasNext()) {
			Logger.error(TAG, "Content doesn't contains any tr tag " + content);
		}
		CalculatorDataTableRow row;
		z<RealmString> columns;
		String text;
		RealmString realmString;
		Iterator<h_2> it;
		h_2 element;
		ArrayList<h_2> cols;
		// -1 means no row has been seen yet. The first row's td count becomes the width that later
		// rows are checked against. Mismatched or empty rows are only logged and still added.
		int numberOfColumns = -1;
		while (iter.hasNext()) {
			row = realm.t0(CalculatorDataTableRow.class);
			columns = new z<>();
			element = iter.next();
			cols = element.L0("td");
			if (cols.isEmpty()) {
				Logger.error(TAG, "Row doesn't contains any td tag " + element.E());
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
				text = element.w0();
				realmString = realm.t0(RealmString.class);
				realmString.setString(text);
				columns.add(realmString);
			}
			row.setColumns(columns);
			rows.add(row);
		}
		return rows;
	}

}
