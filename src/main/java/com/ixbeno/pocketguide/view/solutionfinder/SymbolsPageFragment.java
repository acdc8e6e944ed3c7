/*
 * Symbols tab page: loadContent gives the RecyclerView a vertical linear layout, the injected
 * SymbolsAdapter and item spacing, without the alphabet decoration or animator the glossary page
 * adds. setPresenter stores the SymbolLoader and hands it the fragment's realm, and
 * getRealmController returns that loader to the base class.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.container.RealmLoader;
import app.glossary.SymbolLoader;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseRealmFragment;
import com.ixbeno.pocketguide.view.SpacingItemDecoration;

import io.realm.Realm;

public class SymbolsPageFragment
    extends BaseRealmFragment {

    RecyclerView recyclerView;

    SymbolLoader presenter;

    SymbolsAdapter adapter;

    Realm realm3;

    @Override
    public void loadContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.guides_item_offset), true));
    }

    @Override
    public RealmLoader getRealmController() {
        // The base class receives the same loader setPresenter was given.
        return presenter;
    }

    /**
     * Stores the loader and hands it this fragment's realm. openRealm is called before realm is
     * passed on.
     */
    void setPresenter(SymbolLoader presenter) {
        this.presenter = presenter;
        openRealm();
        this.presenter.setRealm(realm);
    }

}
