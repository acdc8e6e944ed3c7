/*
 * Feeds HTML strings to CalculatorTableParser.parseTable inside a Realm write transaction and
 * compares each returned row's column strings, read through cells. The transaction is cancelled at
 * the end, so no row created by the parser outlives the test.
 */
package com.ixbeno.pocketguide.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.CalculatorDataTableRow;
import com.ixbeno.pocketguide.database.utils.RealmString;

import app.calculator.CalculatorTableParser;
import io.realm.Realm;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules by which CalculatorTableParser turns a calculator data table's HTML into rows. */
public class CalculatorTableParserTest extends AppTestBase {

    @Test
    public void eachRowOfTheFirstTableKeepsItsCellsMarkupInOrder() {
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        // parseTable is handed the realm inside an open write transaction, matching how the sync
        // calls it.
        realm.beginTransaction();
        try {
            List<CalculatorDataTableRow> rows = new CalculatorTableParser().parseTable(realm,
                    "<p>Channels</p><table><tr><th>Ch</th><td>Channel</td><td>Visual</td></tr>"
                            + "<tr><td>2</td><td><b>55.25</b></td></tr><tr><td>3</td></tr></table>"
                            + "<table><tr><td>other</td></tr></table>");

            // Three rows: the header row still counts, with only its td cells, and the second
            // table adds nothing.
            assertEquals(3, rows.size());
            // Header cells are no columns; a short row is kept as it is.
            assertEquals(List.of("Channel", "Visual"), cells(rows.get(0)));
            assertEquals(List.of("2", "<b>55.25</b>"), cells(rows.get(1)));
            assertEquals(List.of("3"), cells(rows.get(2)));
            // HTML without a table gives an empty list rather than null.
            assertTrue(new CalculatorTableParser().parseTable(realm, "<p>no table</p>").isEmpty());
        } finally {
            // Cancelling rolls back every row parseTable created.
            realm.cancelTransaction();
            realm.close();
        }
    }

    /**
     * Copies each RealmString value into a plain list, so a row can be compared with List.equals
     * against List.of.
     */
    private static List<String> cells(CalculatorDataTableRow row) {
        List<String> cells = new ArrayList<>();
        for (RealmString cell : row.getColumns()) {
            cells.add(cell.getString());
        }
        return cells;
    }
}
