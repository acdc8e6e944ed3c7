/*
 * Extends NotesFragment with AndroidAnnotations wiring for arguments, resources and view lookups.
 * onCreate makes injectionHelper the current notifier and registers this fragment on it. It also
 * reads the title and putTitle arguments, itemMargin, a review prompt and analytics, all before
 * the base onCreate runs. onCreateView stores the root view, and onViewCreated fires
 * injectionHelper. onViewChanged then binds recyclerView and calls refreshContent.
 * NotesFragmentBuilder creates instances that carry a title argument.
 */
package com.ixbeno.pocketguide.view.notes;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.r.ReviewPromptFactory;

public final class NotesFragment_
    extends NotesFragment
    implements org.androidannotations.api.view.HasViews,org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * This fragment's own notifier. It is the current notifier during onCreate, so
     * registerOnViewChangedListener adds this fragment to it, and onViewCreated fires it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View rootView;

    public NotesFragment_() {
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView clears it.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    /**
     * Runs on each onViewCreated, so after the view is recreated recyclerView is looked up again
     * in the new view.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        refreshContent();
    }

    private void initFromInjection(Bundle savedInstanceState) {
        // Uses getActivity() for resources and the review prompt, so the fragment must be
        // attached.
        Resources resources_ = getActivity().getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read before super.onCreate runs, so itemMargin is ready when setupViews sets the divider
        // inset.
        this.itemMargin = resources_.getDimensionPixelSize(R.dimen.default_margin);
        readArguments();
        this.reviewPrompt = ReviewPromptFactory.create(getActivity(), this);
        this.ensureAnalytics();
    }

    /**
     * Copies only keys that are present. NotesFragmentBuilder writes only "title", so with builder
     * arguments showTitle keeps its current value.
     */
    private void readArguments() {
        Bundle args = getArguments();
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
    public void onCreate(Bundle savedInstanceState) {
        // The value replaceNotifier returns is passed back to it afterwards, so the swap covers
        // only init and super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initFromInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class view if it returns one, else inflates fragment_notes. Either result
        // is kept for internalFindViewById.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notes, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references so they are not held past onDestroyView.
        rootView = null;
        recyclerView = null;
    }

    /**
     * Each call returns a fresh builder, whose only setter is title.
     */
    public static NotesFragmentBuilder builder() {
        return new NotesFragmentBuilder();
    }

    public static class NotesFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<NotesFragmentBuilder, NotesFragment>
    {


        @Override
        public NotesFragment build() {
            // Builds the NotesFragment_ subclass so the wiring above runs. The args Bundle becomes
            // its arguments and is read in onCreate.
            NotesFragment_ fragment_ = new NotesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NotesFragmentBuilder title(String title) {
            args.putString("title", title);
            return this;
        }
    }

}
