package com.ixbeno.pocketguide.view.guides.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.guide.items.MenuLoaderSingleton;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.AppComponents.ReviewPromptFactory;

import java.util.HashMap;

/**
 * Wires views, arguments and dependencies into GuidesMenuFragment, and builds instances with their
 * arguments.
 */
public final class GuidesMenuFragment_
        extends GuidesMenuFragment
        implements j.a.a.e.a, j.a.a.e.b
{

    private final j.a.a.e.c_2 viewNotifier = new j.a.a.e.c_2();

    public GuidesMenuFragment_() {

        new HashMap();

    }

    @Override
    public <T extends View> T k(int viewId) {
        View view = rootView;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(viewId));
        }
    }

    @Override
    public void m0(Bundle savedInstanceState_) {

        // viewNotifier is installed around injectDependencies and super.m0, then the previous one
        // is put back.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(viewNotifier);
        injectDependencies(savedInstanceState_);
        super.m0(savedInstanceState_);
        j.a.a.e.c_2.c(previousNotifier);

    }

    private View rootView;

    @Override
    public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = super.q0(inflater, container, savedInstanceState);
        // Inflates only when super gives no view. attachToRoot is false, so the container does not
        // receive the view here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guides_menu, container, false);
        }
        return rootView;

    }

    @Override
    public void L0(View view, Bundle savedInstanceState) {

        super.L0(view, savedInstanceState);
        viewNotifier.a(this);

    }

    private void injectDependencies(Bundle savedInstanceState_) {

        j.a.a.e.c_2.b(this);
        // adapter must exist before applyPendingState; otherwise the replayed requests would just
        // be stored as pending again.
        readArguments();
        tracker = ReviewPromptFactory.create(r(), this);
        adapter = GuideSectionsAdapter_.create(r(), this);
        setPresenter(MenuLoaderSingleton.getInstance(r()));
        clearRealmCache();
        applyPendingState();

    }

    private void readArguments() {
        Bundle args_ = w();
        // Keys missing from the arguments leave title and showTitle unchanged. The key names must
        // match the Builder.
        if (args_ != null) {
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("putTitle")) {
                showTitle = args_.getBoolean("putTitle");
            }
        }
    }

    @Override
    public void t0() {

        super.t0();
        // Drops view references so k() returns null until a new view is created.
        rootView = null;
        recyclerView = null;

    }

    @Override
    public void n(j.a.a.e.a hasViews) {

        // recyclerView is assigned before refreshContent runs.
        recyclerView = ((RecyclerView) hasViews.k(R.id.expandableRecycleView));
        refreshContent();

    }

    public static GuidesMenuFragment_.Builder builder() {
        return new GuidesMenuFragment_.Builder();
    }

    public static class Builder
            extends j.a.a.c.c_2<GuidesMenuFragment_.Builder, GuidesMenuFragment>
    {


        public GuidesMenuFragment build() {
            GuidesMenuFragment_ fragment_ = new GuidesMenuFragment_();
            fragment_.s1(a);
            return fragment_;
        }

        public GuidesMenuFragment_.Builder withPutTitle(boolean putTitle) {
            // "putTitle" is read back into showTitle.
            a.putBoolean("putTitle", putTitle);
            return this;
        }

        public GuidesMenuFragment_.Builder withTitle(String title) {
            a.putString("title", title);
            return this;
        }

    }

}
