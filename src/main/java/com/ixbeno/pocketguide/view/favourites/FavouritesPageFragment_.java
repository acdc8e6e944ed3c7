/*
 * Concrete favourites fragment that supplies FavouritesPageFragment with its resources, arguments,
 * loader and views through AndroidAnnotations' notifier. onCreate runs init_ with this fragment's
 * notifier current; init_ loads the title and placeholder strings, reads the arguments, and sets
 * the shared favourites loader before the base onCreate. onCreateView inflates the page layout
 * unless the base class supplies a view, and onViewCreated notifies, so onViewChanged finds the
 * recycler view and calls refreshContent. The builder stores the title argument and builds this
 * class.
 */
package com.ixbeno.pocketguide.view.favourites;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.favourites.SharedFavouritesLoader;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.r.ReviewPromptFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavouritesPageFragment_ extends FavouritesPageFragment implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public FavouritesPageFragment_()
    {
    }

    public static FavouritesPageFragmentBuilder newBuilder()
    {
        return new FavouritesPageFragmentBuilder();
    }

    private void init_(Bundle savedInstanceState)
    {
        // init_ calls getActivity, which is available here because onCreate runs after the
        // fragment is attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        favouritesTitle = resources_.getString(R.string.favourites);
        placeholderText = resources_.getString(R.string.favourites_placeholder_text);
        readArguments();
        reviewPrompt = ReviewPromptFactory.create(getActivity(), this);
        // The shared loader and its realm are set during onCreate, before onViewChanged can call
        // refreshContent.
        setFavouritesSource(SharedFavouritesLoader.getInstance(getActivity()));
        ensureAnalytics();
    }

    /**
     * Missing keys leave title and showTitle at their current values, so a fragment built without
     * arguments keeps the base defaults.
     */
    private void readArguments()
    {
        Bundle args = getArguments();
        if (args != null){
            if (args.containsKey("title")){
                title = args.getString("title");
            }
            if (args.containsKey("putTitle")){
                showTitle = args.getBoolean("putTitle");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView or after onDestroyView, since there is no content view
        // then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // This fragment's notifier is current only around init_ and super.onCreate, so listeners
        // registered in init_ attach here. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class's view is used if it supplies one. Otherwise the page layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_favourite_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The references are dropped with the destroyed view; onViewChanged sets recyclerView
        // again for the next view.
        contentView_ = null;
        recyclerView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // refreshContent runs only after the recycler view is found, since the list setup uses it.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        RelativeLayout container = hasViews.internalFindViewById(R.id.container);
        refreshContent();
    }

    public static class FavouritesPageFragmentBuilder
        extends FragmentBuilder<FavouritesPageFragmentBuilder, FavouritesPageFragment>
    {

        @Override
        public FavouritesPageFragment build()
        {
            // Arguments are set on the new instance before it is returned, so readArguments sees
            // them in onCreate.
            FavouritesPageFragment_ fragment_ = new FavouritesPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FavouritesPageFragment_.FavouritesPageFragmentBuilder withTitle(String title){
            args.putString("title", title);
            return this;
        }

    }

}
