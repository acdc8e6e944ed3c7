/*
 * Syncs the voucher list. It fetches a Vouchers object, deletes every stored VoucherCode, and
 * turns each paragraph of the object's HTML content into a new stored code. The object with its
 * new code list is then saved through the base saveRoot. Only the root is processed, since there
 * are no children.
 */
package app.sync.task;

import com.google.gson.stream.MalformedJsonException;
import com.ixbeno.pocketguide.database.VoucherCode;
import com.ixbeno.pocketguide.database.Vouchers;
import com.ixbeno.pocketguide.network.GuideApi;
import com.ixbeno.pocketguide.utils.Logger;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.util.List;

public class VoucherLoader extends SyncTask<Vouchers> {
    private static final String TAG = VoucherLoader.class.getCanonicalName();

    /**
     * Each <p> element's text becomes one managed VoucherCode, in document order. For example,
     * "<p>A1</p><p>B2</p>" yields codes A1 and B2.
     */
    private RealmList<VoucherCode> parseVouchers(Realm realm, String content) {
        org.jsoup.nodes.Element document = org.jsoup.Jsoup.parse(content);
        final RealmList<VoucherCode> codeList = new RealmList<>();
        for (org.jsoup.nodes.Element element : document.select("p")) {
            VoucherCode voucher = new VoucherCode();
            voucher.setCode(element.text());
            codeList.add(realm.copyToRealmOrUpdate(voucher));
        }

        return codeList;
    }

    @Override
    protected Vouchers fetchRemote(GuideApi service) {
        try {
            return service.getVouchers().execute().body();
        } catch (IOException e) {
            if (e instanceof MalformedJsonException) {
                Logger.errorWithThrowable(TAG, "Unable to parse json /scte/vouchers" + e.getMessage(), e);
            } else {
                Logger.error(TAG, "Erorr in getting /scte/vouchers from server " + e.getMessage());
            }

            notifyFailure();
            return null;
        }
    }

    @Override
    protected String getKey(Vouchers item) {
        return item.getId();
    }

    @Override
    protected Vouchers saveRoot(Realm realm, Vouchers item) throws SyncException {
        // always delete existing and persist new:
        realm.delete(VoucherCode.class);

        RealmList<VoucherCode> codeList = parseVouchers(realm, item.getContent());
        item.setCodes(codeList);

        // The base implementation persists the Vouchers object now holding the new list.
        return super.saveRoot(realm, item);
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
    protected boolean isChanged(Vouchers remote, Vouchers local) {
        // True only when both timestamps exist and the local one is strictly older.
        return remote.getLastUpdated() != null && local.getLastUpdated() != null
                && local.getLastUpdated().getTime() < remote.getLastUpdated().getTime();
    }

    @Override
    protected List<Vouchers> getChildren(Vouchers item) {
        return null;
    }

}
