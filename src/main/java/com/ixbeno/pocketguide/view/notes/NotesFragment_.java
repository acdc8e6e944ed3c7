package com.ixbeno.pocketguide.view.notes;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.r.ReviewPromptFactory;

import java.util.HashMap;

/**
 * Adds view lookup, argument reading and resource setup on top of NotesFragment.
 */
public final class NotesFragment_
    extends NotesFragment
    implements j.a.a.e.a,j.a.a.e.b
{

    private final j.a.a.e.c_2 injectionHelper = new j.a.a.e.c_2();
    private View rootView;

    public NotesFragment_() {
        // view holder map, never used here
        new HashMap<>();
    }

    @Override
    public <T extends View> T k(int id) {
        // Returns null before the view exists and after t0 clears it.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public void L0(View view, Bundle savedInstanceState) {
        super.L0(view, savedInstanceState);
        injectionHelper.a(this);
    }

    @Override
    public void n(j.a.a.e.a hasViews) {
        // recyclerView is only assigned here, so anything that uses it must run after this.
        recyclerView = ((RecyclerView) hasViews.k(R.id.recyclerView));
        refreshContent();
    }

    private void initFromInjection(Bundle savedInstanceState) {
        Resources resources_ = r().getResources();
        j.a.a.e.c_2.b(((j.a.a.e.b) this));
        // Read before super.m0 runs, so itemMargin is ready when setupViews sets the divider
        // inset.
        this.itemMargin = resources_.getDimensionPixelSize(R.dimen.default_margin);
        readArguments();
        this.tracker = ReviewPromptFactory.create(r(), this);
        this.clearRealmCache();
    }

    private void readArguments() {
        Bundle args = w();
        if (args!= null) {
            if (args.containsKey("title")) {
                this.title = args.getString("title");
            }
            if (args.containsKey("putTitle")) {
                this.showTitle = args.getBoolean("putTitle");
            }
        }
    }

    @Override
    public void m0(Bundle savedInstanceState) {
        // The value c returns is passed back to c afterwards, so the swap covers only init and
        // super.m0.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(injectionHelper);
        initFromInjection(savedInstanceState);
        super.m0(savedInstanceState);
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = super.q0(inflater, container, savedInstanceState);
        rootView = view;
        // Falls back to fragment_notes when the superclass returns no view.
        if (rootView == null) {
            view = inflater.inflate(R.layout.fragment_notes, container, false);
            rootView = view;
        }
        return rootView;
    }

    @Override
    public void t0() {
        super.t0();
        // Drops view references so they are not held past t0.
        rootView = null;
        recyclerView = null;
    }

    public static NotesFragmentBuilder builder() {
        return new NotesFragmentBuilder();
    }

    public static class NotesFragmentBuilder
        extends j.a.a.c.c_2<NotesFragmentBuilder, NotesFragment>
    {


        @Override
        public NotesFragment a() {
            NotesFragment_ fragment_ = new NotesFragment_();
            // Arguments are attached before the fragment is returned, so readArguments can find
            // "title".
            fragment_.s1(a);
            return fragment_;
        }

        public NotesFragmentBuilder title(String title) {
            // The key must match the "title" key read in readArguments.
            a.putString("title", title);
            return this;
        }
    }

}
