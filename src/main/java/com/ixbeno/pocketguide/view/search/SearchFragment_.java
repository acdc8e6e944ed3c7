/*
 * Subclass that wires SearchFragment to the AndroidAnnotations runtime. onCreate swaps in its own
 * OnViewChangedNotifier while init reads the arguments, creates the loader and adapter, restores
 * lastSearchText and registers the adapter observer. Once the view exists, onViewCreated fires the
 * notifier; onViewChanged then looks up the views, attaches the search text watcher and calls
 * refreshContent. onDestroyView clears the view references, and the nested builder creates
 * instances with a title argument.
 */
package com.ixbeno.pocketguide.view.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.guide.items.GuideSearchProvider;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.AppComponents;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class SearchFragment_
    extends SearchFragment
    implements HasViews, OnViewChangedListener {


    /**
     * Holds the listeners registered during init; it is told about this fragment once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    public SearchFragment_() {
    }

    /**
     * Saves lastSearchText under the same key that restoreLastSearchText reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lastTextWhenItemWasSelected", lastSearchText);
    }

    /**
     * The adapter must exist before registerAdapterObserver, which comes last.
     */
    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the arguments first, before any dependency is created.
        this.readArguments();
        reviewPrompt = AppComponents.create(getActivity(), this);
        searchRepository = GuideSearchProvider.create(getActivity(), this);
        adapter = SearchResultAdapterFactory.create(getActivity(), this);
        restoreLastSearchText(savedInstanceState);
        ensureAnalytics();
        registerAdapterObserver();
    }

    public static SearchFragment_.SearchFragmentBuilder builder() {
        return new SearchFragment_.SearchFragmentBuilder();
    }

    /**
     * Returns null while there is no root view, that is before onCreateView and after
     * onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    /**
     * The base class's view is used when it returns one; otherwise fragment_search is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The super call runs first so that SearchFragment can still read searchInput for its close
     * tracking before the fields are nulled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
        searchInput = null;
        emptyViewText = null;
        emptyView = null;
    }

    /**
     * Fields are assigned before the watcher and refreshContent, because both rely on them.
     */
    @Override
    public void onViewChanged(HasViews provider) {
        recyclerView = provider.internalFindViewById(R.id.recyclerView);
        searchInput = provider.internalFindViewById(R.id.searchInput);
        emptyViewText = provider.internalFindViewById(R.id.emptyViewText);
        emptyView = provider.internalFindViewById(R.id.emptyView);
        {
            // Looks up the same search input as a TextView for the watcher; if the layout has no
            // such view, no watcher is attached.
            final TextView view = provider.internalFindViewById(R.id.searchInput);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only afterTextChanged forwards the text, once per edit, to the length
                        // check in onSearchTextChanged.
                        SearchFragment_.this.onSearchTextChanged(s, view);
                    }

                });
            }
        }
        // Runs only after every view field has been assigned.
        refreshContent();
    }

    /**
     * While init runs, the fragment's own notifier is active, so the registerOnViewChangedListener
     * call in init lands on it. The previous notifier is restored afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Missing keys leave title and showTitle at their current values; "putTitle" fills showTitle.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("title")) {
                this.title = args.getString("title");
            }
            if (args.containsKey("putTitle")) {
                this.showTitle = args.getBoolean("putTitle");
            }
        }
    }

    /**
     * When there is no saved state, lastSearchText stays null, which counts as "nothing selected
     * yet".
     */
    private void restoreLastSearchText(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        lastSearchText = bundle.getString("lastTextWhenItemWasSelected");
    }

    /**
     * Keeps the values in an arguments bundle that build attaches to a new SearchFragment_.
     */
    public static class SearchFragmentBuilder
        extends FragmentBuilder<SearchFragmentBuilder, SearchFragment> {


        /**
         * Each call creates a new fragment that shares the builder's args bundle.
         */
        public SearchFragment build() {
            SearchFragment_ fragment_ = new SearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchFragmentBuilder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

    }

}
