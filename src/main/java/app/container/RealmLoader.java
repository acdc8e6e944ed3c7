/*
 * Base for loaders that share one Realm: getRealm opens it lazily from the main configuration on
 * first use, and setRealm lets a caller supply its own.
 */
package app.container;

import com.ixbeno.pocketguide.base.PocketGuideApp;

import io.realm.Realm;

public abstract class RealmLoader<T> implements ItemLoader<T> {

    protected Realm realm;

    protected Realm getRealm() {
        if (realm == null) {
            realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        }
        return realm;
    }

    public void setRealm(Realm realm) {
        this.realm = realm;
    }
}
