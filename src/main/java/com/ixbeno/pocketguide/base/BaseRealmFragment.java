package com.ixbeno.pocketguide.base;

import io.realm.v;

import app.container.RealmLoader;

/**
 * Holds its own main Realm between J0() and K0() and hands it to the controller returned by
 * getRealmController().
 */
public abstract class BaseRealmFragment extends BaseFragment {
    protected v realm;

    public abstract RealmLoader getRealmController();

    @Override
    public void J0() {
        super.J0();
        // The Realm is opened before it is passed on, so the controller never receives a null one.
        openRealm();
        getRealmController().setRealm(realm);
    }

    @Override
    public void K0() {
        super.K0();
        realm.close();
        // Clearing the field makes the next openRealm() call create a fresh instance.
        realm = null;
        getRealmController().releaseRealm();
    }

    // Opens the main Realm again when there is none or it was closed
    protected void openRealm() {
        if (realm == null || realm.e0()) {
            realm = v.A0(PocketGuideApp.getMainConfig());
        }
    }

}
