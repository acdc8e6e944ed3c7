package com.ixbeno.pocketguide.view.guides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.guide.items.SectionItemLoaderSingleton;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.review.ReviewPromptFactory_;

import java.util.HashMap;

/**
 * Concrete guides fragment: reads arguments, attaches the shared presenter and adapter, and sets
 * up pagination before the view exists.
 */
public final class GuidesFragment_
    extends GuidesFragment
    implements j.a.a.e.a, j.a.a.e.b {

    private View contentView_;

    private final j.a.a.e.c_2 onViewChangedNotifier_ = new j.a.a.e.c_2();

    public GuidesFragment_() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T k(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void m0(Bundle savedInstanceState) {
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.m0(savedInstanceState);
        j.a.a.e.c_2.c(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        j.a.a.e.c_2.b(this);
        // Must run first, because attachPresenter and setupPagination both use sectionId from the
        // arguments.
        injectFragmentArguments_();
        tracker = ReviewPromptFactory_.getInstance_(r(), this);
        this.attachPresenter(SectionItemLoaderSingleton.getInstance(r()));
        // The adapter is attached before registerObserver, which registers the observer on it.
        this.attachAdapter(GuideListAdapterImpl_.getInstance_(r(), this));
        clearRealmCache();
        setupPagination();
        registerObserver();
    }

    @Override
    public View q0(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.q0(inflater, container, savedInstanceState);
        // Falls back to guides_main_fragment only when the base class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.guides_main_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void L0(View view, Bundle savedInstanceState) {
        super.L0(view, savedInstanceState);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void t0() {
        super.t0();
        contentView_ = null;
        // Releases the list so the destroyed layout is not held.
        recyclerView = null;
    }

    @Override
    public void n(j.a.a.e.a hasViews) {
        recyclerView = (RecyclerView) hasViews.k(R.id.guidesRecyclerView);
        // Runs only after recyclerView is bound, since loading content configures it.
        refreshContent();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = w();
        if (args_!= null) {
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("putTitle")) {
                showTitle = args_.getBoolean("putTitle");
            }
            // Read here and written by the builder's setSectionId.
            if (args_.containsKey("sectionId")) {
                sectionId = args_.getString("sectionId");
            }
        }
    }

    @Override
    void scrollToSelectedItem() {
        // The scroll runs inside a Runnable handed to j.a.a.b.d. It is skipped if r() returns null
        // when it runs.
        j.a.a.b.d("",
                new Runnable() {
                    @Override
                    public void run() {
                        if (r() == null) {
                            return;
                        }
                        GuidesFragment_.super.scrollToSelectedItem();
                    }
                },
                0L);
    }

    public static GuidesFragmentBuilder_ builder() {
        return new GuidesFragmentBuilder_();
    }

    public static class GuidesFragmentBuilder_
        extends j.a.a.c.c_2<GuidesFragmentBuilder_, GuidesFragment> {
        public GuidesFragmentBuilder_ setTitle(String title) {
            a.putString("title", title);
            return this;
        }

        public GuidesFragmentBuilder_ setSectionId(String sectionId) {
            a.putString("sectionId", sectionId);
            return this;
        }

        public GuidesFragment a() {
            GuidesFragment_ fragment_ = new GuidesFragment_();
            fragment_.s1(a);
            return fragment_;
        }
    }
}
