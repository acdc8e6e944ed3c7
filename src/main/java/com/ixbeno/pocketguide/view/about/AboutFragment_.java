/*
 * Extends AboutFragment and fills its fields and view references through the Android Annotations
 * view-change API. onCreate installs this fragment's notifier, runs init_ (arguments, review
 * prompt, adapter, data source, analytics) and then calls super.onCreate. onCreateView inflates
 * fragment_about unless the parent already supplies a view. onViewCreated then notifies listeners,
 * which leads to onViewChanged looking up the RecyclerView and refreshing the content.
 * FragmentBuilder stores the section id and title in the argument bundle that readArguments reads
 * back.
 */
package com.ixbeno.pocketguide.view.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.guide.items.SectionItemLoaderSingleton;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.AppComponents;

public final class AboutFragment_
        extends AboutFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public AboutFragment_() {
        super();
    }

    public static AboutFragment_.FragmentBuilder createBuilder() {
        return new AboutFragment_.FragmentBuilder();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that is current at this point, which onCreate has just set
        // to this fragment's own.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        reviewPrompt = AppComponents.ReviewPromptFactory.create(getActivity(), this);
        adapter = ContextAboutAdapter.create(getActivity(), this);
        // attachDataSource passes sectionId to the loader, so readArguments must run before this
        // line.
        attachDataSource(SectionItemLoaderSingleton.getInstance(getActivity()));
        ensureAnalytics();
    }
    /**
     * Only keys present in the bundle are applied; absent keys leave the fields at their existing
     * values.
     */
    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("putTitle")) {
                showTitle = args_.getBoolean("putTitle");
            }
            if (args_.containsKey("sectionId")) {
                sectionId = args_.getString("sectionId");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView clears rootView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's onViewChangedNotifier_ for init and the super call, then restores the
        // previous one.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        // Runs each time the view is created, so content is refreshed again after a view is
        // recreated.
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView takes the parent's view first, and fragment_about is inflated only when that
        // view is null.
        if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lookups return null and the destroyed view hierarchy is not kept after
        // onDestroyView.
        rootView = null;
        recyclerView = null;
    }
    public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<AboutFragment_.FragmentBuilder, AboutFragment> {

        public AboutFragment build() {
            AboutFragment_ fragment_ = new AboutFragment_();
            // The arguments carry whatever the with* calls stored, and readArguments reads them
            // back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AboutFragment_.FragmentBuilder withSectionId(String sectionId) {
            args.putString("sectionId", sectionId);
            return this;
        }

        public AboutFragment_.FragmentBuilder withTitle(String title) {
            args.putString("title", title);
            return this;
        }
    }
}
