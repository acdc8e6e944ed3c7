/*
 * Glossary tab page: loadContent gives the RecyclerView a vertical linear layout, the injected
 * GlossaryAdapter, item spacing, the fast alphabet decoration and a default animator.
 * setDataSource stores the FormulaLoader and passes it this fragment's realm, and
 * getRealmController returns that loader to the base class. recyclerView and adapter must be
 * assigned before loadContent runs.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.container.RealmLoader;
import app.glossary.FormulaLoader;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseRealmFragment;
import com.ixbeno.pocketguide.view.SpacingItemDecoration;
import com.ixbeno.pocketguide.view.component.fastalphabet.FastScrollAlphabetItemDecoration;

public class GlossaryPageFragment
    extends BaseRealmFragment {

    RecyclerView recyclerView;

    FormulaLoader dataSource;

    GlossaryAdapter adapter;

    @Override
    public void loadContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.guides_item_offset), true));
        recyclerView.addItemDecoration(new FastScrollAlphabetItemDecoration(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public RealmLoader getRealmController() {
        return dataSource;
    }

    void setDataSource(FormulaLoader dataSource) {
        this.dataSource = dataSource;
        // The loader receives the realm field as it stands at this call; this method does not open
        // it.
        dataSource.setRealm(realm);
    }
}
