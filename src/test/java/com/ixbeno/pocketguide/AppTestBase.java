package com.ixbeno.pocketguide;

import contentserver.ContentServer;
import io.realm.Realm;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs a test in Robolectric with the server stand-ins started and an empty store. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void startWithEmptyStore() {
        ContentServer.start();
        ContentServer.reset();
        Realm.resetStandIn();
    }
}
