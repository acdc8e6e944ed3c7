/*
 * Syncs the calculator tree. The remote CalculatorData is fetched and compared by id and
 * timestamp. For every changed child, a separate table is downloaded by the child's title, parsed
 * into rows against the same Realm, stored and attached. A download failure is reported through
 * notifyFailure.
 */
package app.sync.task;

import com.ixbeno.pocketguide.database.CalculatorData;
import com.ixbeno.pocketguide.database.CalculatorDataTable;
import com.ixbeno.pocketguide.network.GuideApi;
import com.ixbeno.pocketguide.utils.Logger;

import app.calculator.CalculatorTableParser;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

public class CalculatorSyncer extends SyncTask<CalculatorData> {
    private static final String TAG = CalculatorSyncer.class.getCanonicalName();
    CalculatorTableParser calcHelper;

    @Override
    protected CalculatorData fetchRemote(final GuideApi service) {
        CalculatorData remoteCalculator = null;
        try {
            remoteCalculator = service.getCalculatorData().execute().body();
        } catch (IOException ex) {
            if (ex instanceof com.google.gson.stream.MalformedJsonException) {
                Logger.errorWithThrowable(TAG, "Unable to parse json /scte/calcData \n" + ex.getMessage(), ex);
            } else
                Logger.error(TAG, "Erorr in getting calc Data from server " + ex.getMessage());

            // Logged and reported; sync then reports failure once more on the null result.
            notifyFailure();
        }
        return remoteCalculator;
    }

    @Override
    protected String getKey(final CalculatorData value) {

        return value.getId();
    }

    @Override
    protected String getKeyField() {
        return "id";
    }

    @Override
    public float getProgressWeight() {
        return 0.1f;
    }

    @Override
    protected boolean isChanged(final CalculatorData remote, final CalculatorData local) {
        // Missing timestamps on either side mean unchanged; only a strictly newer remote wins.
        return remote.getLastUpdated() != null && local.getLastUpdated() != null &&
                local.getLastUpdated().getTime() < remote.getLastUpdated().getTime();
    }

    @Override
    protected List<CalculatorData> getChildren(final CalculatorData remote) {
        return remote.getChildren();
    }

    @Override
    protected CalculatorData saveItem(final Realm db, final CalculatorData data, final boolean hasChildren) {
        try {
            // The lower-cased title is the request argument for that child's table. This runs for
            // every changed child, whether it has children of its own or not.
            final String url = data.getTitle().toLowerCase();
            final CalculatorDataTable calcDataTable = service.getCalculatorDataTable(url).execute().body();
            // The parser gets the Realm so the rows are built in the open transaction before the
            // table is copied.
            calcDataTable.setRows(calcHelper.parseTable(db, calcDataTable.getContent()));
            db.copyToRealmOrUpdate(calcDataTable);
            data.setCalculatorDataTable(calcDataTable);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            // Cancels the shared transaction through the listener. The next checkRealmOpen then
            // throws and the child walk stops.
            notifyFailure();
        }
        return null;
    }

    @Override
    protected CalculatorData saveRoot(Realm db, final CalculatorData data) throws SyncException {
        return super.saveRoot(db, data);
    }

}
