package com.ixbeno.pocketguide.view.toolbox.datatypes;

import com.ixbeno.pocketguide.R;

/**
 * Wires arguments, loaders and views into ToolboxFragment.
 */
public final class ToolboxFragment_
        extends ToolboxFragment
        implements j.a.a.e.a, j.a.a.e.b {
    private android.view.View rootView;

    private final j.a.a.e.c_2 injectionHelper = new j.a.a.e.c_2();

    public ToolboxFragment_() {
        new java.util.HashMap<java.lang.Object, java.lang.Object>();
    }

    public static ToolboxFragmentBuilder builder() {
        return new ToolboxFragmentBuilder();
    }

    private void injectFields(android.os.Bundle savedInstanceState) {
        j.a.a.e.c_2.b(this);
        // Arguments are read before the loaders are created, so toolboxType is set by then.
        restoreArguments();
        tracker = com.ixbeno.pocketguide.utils.r.ReviewPromptFactory.create(getActivity(), this);
        diagramsList = app.guide.items.DiagramGuideProvider.create(getActivity(), this);
        graphsList = app.guide.items.GraphGuideProvider.create(getActivity(), this);
        tablesList = app.guide.items.TableImageProvider.create(getActivity(), this);
        clearRealmCache();
    }

    private void restoreArguments() {
        android.os.Bundle bundle = getArguments();
        // Keys absent from the bundle leave the field at its current value. A fragment with no
        // arguments keeps every default.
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
        injectionHelper.a(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends android.view.View> T k(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The injection helper is swapped in only around field setup and super.onCreate, and the
        // previous value is put back afterwards.
        j.a.a.e.c_2 previousScope = j.a.a.e.c_2.c(injectionHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        j.a.a.e.c_2.c(previousScope);
    }

    @Override
    public void n(j.a.a.e.a hasViews) {
        recyclerView = (androidx.recyclerview.widget.RecyclerView) hasViews.k(R.id.recyclerView);
        // The view field is assigned first, because refreshContent may use recyclerView.
        refreshContent();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Uses fragment_toolbox only when the base class supplies no view.
            rootView = inflater.inflate(R.layout.fragment_toolbox, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references stops the fragment holding views from a destroyed hierarchy.
        rootView = null;
        recyclerView = null;
    }

    public static class ToolboxFragmentBuilder extends j.a.a.c.c_2<ToolboxFragmentBuilder, ToolboxFragment> {
        public ToolboxFragment build() {
            ToolboxFragment_ fragment_ = new ToolboxFragment_();
            // The builder's bundle becomes the fragment arguments, so they survive fragment
            // re-creation.
            fragment_.setArguments(a);
            return fragment_;
        }

        public ToolboxFragmentBuilder withTitle(java.lang.String title) {
            a.putString("title", title);
            return this;
        }

        public ToolboxFragmentBuilder withToolboxId(java.lang.String toolboxId) {
            a.putString("toolboxId", toolboxId);
            return this;
        }
    }
}
