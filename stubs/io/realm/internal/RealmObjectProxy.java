// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm.internal;

/** No model is ever proxied by the stand-in; the models only test for this type. */
public interface RealmObjectProxy {
    /**
     * Realm's interface also declares realmGet$proxyState(), which this stub lacks; here this is
     * the only method.
     */
    void realm$injectObjectContext();
}
