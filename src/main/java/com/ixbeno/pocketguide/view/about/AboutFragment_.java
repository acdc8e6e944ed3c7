package com.ixbeno.pocketguide.view.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.guide.items.SectionItemLoaderSingleton;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.AppComponents;

import java.util.HashMap;

public final class AboutFragment_
        extends AboutFragment
        implements j.a.a.e.a, j.a.a.e.b {

    private View rootView;

    private final j.a.a.e.c_2 injectionHelper = new j.a.a.e.c_2();

    public AboutFragment_() {
        super();
        new HashMap<>();
    }

    public static AboutFragment_.FragmentBuilder builder() {
        return new AboutFragment_.FragmentBuilder();
    }

    /**
     * Arguments must be read before attachDataSource so that the "sectionId" argument reaches the
     * loader.
     */
    private void init_(Bundle savedInstanceState) {
        j.a.a.e.c_2.b(this);
        readArguments();
        tracker = AppComponents.ReviewPromptFactory.create(r(), this);
        adapter = ContextAboutAdapter.create(r(), this);
        attachDataSource(SectionItemLoaderSingleton.getInstance(r()));
        clearRealmCache();
    }
    private void readArguments() {
        Bundle args_ = w();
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
        injectionHelper.a(this);
    }

    @Override
    public <T extends View> T k(int id) {
        // Returns null before the view exists and after t0 clears rootView.
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }

    @Override
    public void m0(Bundle savedInstanceState) {
        // Installs this fragment's injectionHelper for init and the super call, then restores the
        // previous one.
        j.a.a.e.c_2 previousBuilder = j.a.a.e.c_2.c(injectionHelper);
        init_(savedInstanceState);
        super.m0(savedInstanceState);
        j.a.a.e.c_2.c(previousBuilder);
    }

    @Override
    public void n(j.a.a.e.a hasViews) {
        // refreshContent runs only once recyclerView is bound.
        recyclerView = ((RecyclerView) hasViews.k(R.id.recyclerView));
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if one is provided. Otherwise it inflates without attaching,
        // because the container attaches the view itself.
        if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false);
        }
        return rootView;
    }

    @Override
    public void t0() {
        super.t0();
        // Drops view references once the view is torn down, so stale views are not kept.
        rootView = null;
        recyclerView = null;
    }
    /**
     * Builder keys must match those read in readArguments.
     */
    public static class FragmentBuilder extends j.a.a.c.c_2<AboutFragment_.FragmentBuilder, AboutFragment> {

        public AboutFragment a() {
            AboutFragment_ fragment_ = new AboutFragment_();
            // Arguments are attached before the fragment is returned. init_ reads them later.
            fragment_.s1(a);
            return fragment_;
        }

        public AboutFragment_.FragmentBuilder sectionId(String sectionId) {
            a.putString("sectionId", sectionId);
            return this;
        }

        public AboutFragment_.FragmentBuilder title(String title) {
            a.putString("title", title);
            return this;
        }
    }
}
