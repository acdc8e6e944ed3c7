/*
 * Completes GuidesFragment with AndroidAnnotations wiring. In onCreate it reads the title,
 * putTitle and sectionId arguments, attaches the shared section loader and a new list adapter,
 * builds the pagination listener and registers the adapter observer, in that order. After the view
 * exists, onViewChanged binds the RecyclerView and refreshes the content. scrollToSelectedItem is
 * moved onto the UI thread and skipped once the fragment has no activity.
 */
package com.ixbeno.pocketguide.view.guides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.guide.items.SectionItemLoaderSingleton;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.review.ReviewPromptFactory_;

public final class GuidesFragment_
    extends GuidesFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View contentView_;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public GuidesFragment_() {
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same notifier swap as in the other fragments of this kind: it lasts only for init_ and
        // super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come first: attachPresenter and setupPagination both use sectionId, which is read
        // from the arguments here.
        injectFragmentArguments_();
        reviewPrompt = ReviewPromptFactory_.getInstance_(getActivity(), this);
        this.attachPresenter(SectionItemLoaderSingleton.getInstance(getActivity()));
        // The adapter must be attached before registerObserver, which registers the observer on
        // it.
        this.attachAdapter(GuideListAdapterImpl.newInstance(getActivity(), this));
        ensureAnalytics();
        // Requires sectionId, which injectFragmentArguments_ has read from the arguments by now.
        setupPagination();
        registerObserver();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.guides_main_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only the view is dropped; adapter, loader, scroll listener and view pool stay for the
        // next view.
        recyclerView = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.guidesRecyclerView);
        // Runs after recyclerView is bound, so content setup can configure it.
        refreshContent();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("putTitle")) {
                showTitle = args_.getBoolean("putTitle");
            }
            // sectionId is read only when the builder or caller supplied it; otherwise it keeps
            // its current value.
            if (args_.containsKey("sectionId")) {
                sectionId = args_.getString("sectionId");
            }
        }
    }

    @Override
    void scrollToSelectedItem() {
        // The scroll runs inside a Runnable handed to UiThreadExecutor.runTask. It is skipped if getActivity() returns null
        // when it runs.
        org.androidannotations.api.UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        // A null activity means the fragment was detached before the task ran, so
                        // there is no list to scroll.
                        if (getActivity() == null) {
                            return;
                        }
                        // Runs the list-scrolling logic of GuidesFragment, not this override,
                        // which would post the task again.
                        GuidesFragment_.super.scrollToSelectedItem();
                    }
                },
                0L);
    }

    public static GuidesFragmentBuilder_ builder() {
        return new GuidesFragmentBuilder_();
    }

    public static class GuidesFragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<GuidesFragmentBuilder_, GuidesFragment> {
        public GuidesFragmentBuilder_ setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        /**
         * Stores the key that injectFragmentArguments_ reads into sectionId when the fragment is
         * created.
         */
        public GuidesFragmentBuilder_ setSectionId(String sectionId) {
            args.putString("sectionId", sectionId);
            return this;
        }

        public GuidesFragment build() {
            GuidesFragment_ fragment_ = new GuidesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
