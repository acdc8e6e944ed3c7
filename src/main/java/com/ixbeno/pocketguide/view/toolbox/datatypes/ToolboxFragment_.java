/*
 * A ToolboxFragment wired through the AndroidAnnotations runtime. The builder puts title and
 * toolboxId into the arguments. onCreate restores them and creates the three loaders while this
 * fragment's notifier is current. onViewCreated fires that notifier, so onViewChanged finds
 * recyclerView and then refreshes content. onDestroyView clears the root view and list references
 * so the old views are not used after they go away.
 */
package com.ixbeno.pocketguide.view.toolbox.datatypes;

import com.ixbeno.pocketguide.R;

public final class ToolboxFragment_
        extends ToolboxFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private android.view.View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ToolboxFragment_() {
        new java.util.HashMap<java.lang.Object, java.lang.Object>();
    }

    public static ToolboxFragmentBuilder builder() {
        return new ToolboxFragmentBuilder();
    }

    private void injectFields(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreArguments();
        reviewPrompt = com.ixbeno.pocketguide.utils.r.ReviewPromptFactory.create(getActivity(), this);
        // The loaders exist from onCreate on, before any view is made, and each factory also
        // receives this fragment.
        diagramsList = app.guide.items.DiagramGuideProvider.create(getActivity(), this);
        graphsList = app.guide.items.GraphGuideProvider.create(getActivity(), this);
        tablesList = app.guide.items.TableImageProvider.create(getActivity(), this);
        ensureAnalytics();
    }

    /**
     * Only keys that are present overwrite fields, so a field keeps its value when its key is
     * missing.
     */
    private void restoreArguments() {
        android.os.Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("putTitle")) {
                showTitle = bundle.getBoolean("putTitle");
            }
            if (bundle.containsKey("toolboxId")) {
                toolboxType = bundle.getString("toolboxId");
            }
        }
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup then gives
        // null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Arguments and loaders are set before super.onCreate runs, so they are already in place
        // during it.
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        recyclerView = (androidx.recyclerview.widget.RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        // refreshContent runs only once the list view has been assigned.
        refreshContent();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A view supplied by the base class is used as is; fragment_toolbox is inflated only when
        // the base returns none.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_toolbox, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
    }

    public static class ToolboxFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ToolboxFragmentBuilder, ToolboxFragment> {
        public ToolboxFragment build() {
            ToolboxFragment_ fragment_ = new ToolboxFragment_();
            // These arguments are read back by restoreArguments during the new fragment's
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ToolboxFragmentBuilder withTitle(java.lang.String title) {
            args.putString("title", title);
            return this;
        }

        public ToolboxFragmentBuilder withToolboxId(java.lang.String toolboxId) {
            args.putString("toolboxId", toolboxId);
            return this;
        }
    }
}
