package com.ixbeno.pocketguide.base;

import io.realm.Realm;

import app.container.RealmLoader;

/**
 * Holds its own main Realm between onStart() and onStop() and hands it to the controller returned by
 * getRealmController().
 */
public abstract class BaseRealmFragment extends BaseFragment {
    protected Realm realm;

    public abstract RealmLoader getRealmController();

    @Override
    public void onStart() {
        super.onStart();
        // The Realm is opened before it is passed on, so the controller never receives a null one.
        openRealm();
        getRealmController().setRealm(realm);
    }

    @Override
    public void onStop() {
        super.onStop();
        realm.close();
        // Clearing the field makes the next openRealm() call create a fresh instance.
        realm = null;
        getRealmController().stopObserving();
    }

    // Opens the main Realm again when there is none or it was closed
    protected void openRealm() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        }
    }

}
