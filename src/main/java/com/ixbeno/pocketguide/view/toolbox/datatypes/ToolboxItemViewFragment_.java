/*
 * A ToolboxItemViewFragment wired through the AndroidAnnotations runtime. The builder stores the
 * title in the arguments, and onCreate restores it and fetches the favourites loader. onCreateView
 * inflates fragment_toolbox_item_view unless the base class supplies a view. onViewCreated fires
 * the notifier, so onViewChanged looks up the image, title, checkbox and pager stub, hooks the
 * optional go-to-page button to openPage and then refreshes content. onDestroyView drops the root,
 * stub, image, checkbox and title references.
 */
package com.ixbeno.pocketguide.view.toolbox.datatypes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.r.ReviewPromptFactory;

import app.favourites.SharedFavouritesLoader;

import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

public final class ToolboxItemViewFragment_
    extends ToolboxItemViewFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ToolboxItemViewFragment_() {
        new HashMap<Object, Object>();
    }

    public static ToolboxItemViewFragmentBuilder builder() {
        return new ToolboxItemViewFragmentBuilder();
    }

    /**
     * This runs inside onCreate while this fragment's notifier is current, so the registration
     * ties onViewChanged to the notifyViewChanged call in onViewCreated.
     */
    private void injectFields(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreArguments();
        reviewPrompt = ReviewPromptFactory.create(getActivity(), this);
        // The favourite checkbox writes through this loader whenever it changes.
        favouriteController = SharedFavouritesLoader.getInstance(getActivity());
        ensureAnalytics();
    }

    /**
     * No item id is read here, because the item shown comes from ToolboxAdapter.selectedItem and
     * not from the arguments.
     */
    private void restoreArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }

            if (bundle.containsKey("putTitle")) {
                showTitle = bundle.getBoolean("putTitle");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after onCreateView has set rootView, so the lookups in onViewChanged can find the
        // children.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null until onCreateView and again after onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        imageView = hasViews.internalFindViewById(R.id.toolboxImage);
        titleView = hasViews.internalFindViewById(R.id.pageTitle);
        favouriteCheckbox = hasViews.internalFindViewById(R.id.favouriteCheckbox);
        pagerStub = hasViews.internalFindViewById(R.id.pagerStub);
        CircleIndicator indicator = hasViews.internalFindViewById(R.id.indicator);
        View goToPageButton = hasViews.internalFindViewById(R.id.goToPageButton);
        // The button is optional in the layout; if it is missing, the page can't be opened from
        // this view.
        if (goToPageButton != null) {
            goToPageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPage();
                }
            });
        }

        ImageView expanderArrow = hasViews.internalFindViewById(R.id.subsectionExpander);
        ViewGroup dropdownContainer = hasViews.internalFindViewById(R.id.dropdownContainer);
        // Content is refreshed only after every field above has been assigned, since binding uses
        // the image, title and checkbox.
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_toolbox_item_view, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        pagerStub = null;
        imageView = null;
        favouriteCheckbox = null;
        titleView = null;
    }

    public static class ToolboxItemViewFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ToolboxItemViewFragmentBuilder, ToolboxItemViewFragment> {
        public ToolboxItemViewFragment build() {
            ToolboxItemViewFragment_ fragment = new ToolboxItemViewFragment_();
            // These arguments come back through restoreArguments in onCreate; title is the only
            // value this builder can set.
            fragment.setArguments(this.args);
            return fragment;
        }

        public ToolboxItemViewFragmentBuilder withTitle(String title) {
            this.args.putString("title", title);
            return this;
        }
    }
}
