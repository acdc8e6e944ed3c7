package com.ixbeno.pocketguide.view.toolbox.datatypes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.r.ReviewPromptFactory;
import com.ixbeno.pocketguide.view.component.OnlyImageCheckbox;

import app.favourites.SharedFavouritesLoader;

import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

/**
 * Injects the favourites controller, arguments and views into ToolboxItemViewFragment.
 */
public final class ToolboxItemViewFragment_
    extends ToolboxItemViewFragment
    implements j.a.a.e.a, j.a.a.e.b {
    private View rootView;
    private final j.a.a.e.c_2 injectionHelper = new j.a.a.e.c_2();

    public ToolboxItemViewFragment_() {
        new HashMap<Object, Object>();
    }

    public static ToolboxItemViewFragmentBuilder builder() {
        return new ToolboxItemViewFragmentBuilder();
    }

    private void injectFields(Bundle savedInstanceState) {
        // Arguments are restored before the controllers are created.
        j.a.a.e.c_2.b(this);
        restoreArguments();
        tracker = ReviewPromptFactory.create(getActivity(), this);
        favouriteController = SharedFavouritesLoader.getInstance(getActivity());
        clearRealmCache();
    }

    private void restoreArguments() {
        Bundle bundle = getArguments();
        // Only the title keys are read, because the item itself comes from the adapter's
        // selection.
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
        injectionHelper.a(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T k(int id) {
        // Null while no view exists, so lookups made before or after the view's life return null.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is set only around injection and super.onCreate, and the previous value is
        // put back.
        j.a.a.e.c_2 previousScope = j.a.a.e.c_2.c(injectionHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        j.a.a.e.c_2.c(previousScope);
    }

    @Override
    public void n(j.a.a.e.a hasViews) {
        imageView = (ImageView) hasViews.k(R.id.toolboxImage);
        titleView = (TextView) hasViews.k(R.id.pageTitle);
        favouriteCheckbox = (OnlyImageCheckbox) hasViews.k(R.id.favouriteCheckbox);
        pagerStub = (ViewStub) hasViews.k(R.id.pagerStub);
        CircleIndicator indicator = (CircleIndicator) hasViews.k(R.id.indicator);
        View goToPageButton = hasViews.k(R.id.goToPageButton);
        // The button is optional, and layouts without it get no open-page action.
        if (goToPageButton != null) {
            goToPageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPage();
                }
            });
        }

        ImageView imageView = (ImageView) hasViews.k(R.id.subsectionExpander);
        ViewGroup dropdownContainer = (ViewGroup) hasViews.k(R.id.dropdownContainer);
        // Runs after the view fields are assigned, because binding uses them.
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to fragment_toolbox_item_view when the base class supplies no view.
            rootView = inflater.inflate(R.layout.fragment_toolbox_item_view, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Drops references into the destroyed view hierarchy.
        pagerStub = null;
        imageView = null;
        favouriteCheckbox = null;
        titleView = null;
    }

    public static class ToolboxItemViewFragmentBuilder extends j.a.a.c.c_2<ToolboxItemViewFragmentBuilder, ToolboxItemViewFragment> {
        public ToolboxItemViewFragment build() {
            ToolboxItemViewFragment_ fragment = new ToolboxItemViewFragment_();
            // The builder's bundle becomes the fragment arguments.
            fragment.setArguments(this.a);
            return fragment;
        }

        public ToolboxItemViewFragmentBuilder withTitle(String title) {
            this.a.putString("title", title);
            return this;
        }
    }
}
