/*
 * Concrete placeholder fragment built through PlaceHolderFragmentBuilder, which stores the title,
 * the title visibility and the message as arguments. onCreate makes this fragment's notifier
 * current while init_ registers the listener and reads those arguments into title, showTitle and
 * message. After onCreateView inflates the placeholder layout, onViewCreated notifies, so
 * onViewChanged finds the message view and calls refreshContent.
 */
package com.ixbeno.pocketguide.view.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.r.ReviewPromptFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaceHolderFragment_ extends PlaceHolderFragment implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public PlaceHolderFragment_()
    {
    }

    public static PlaceHolderFragmentBuilder newBuilder()
    {
        return new PlaceHolderFragmentBuilder();
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        reviewPrompt = ReviewPromptFactory.create(getActivity(), this);
        ensureAnalytics();
    }

    /**
     * Each key is copied only if present, so a skipped builder call leaves that field unchanged.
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
            if (args.containsKey("message")){
                message = args.getString("message");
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
        // No view exists before onCreateView or after onDestroyView, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // This fragment's notifier is current only around init_ and super.onCreate. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view supplied by the base class takes precedence over the placeholder layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_place_holder, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with the content view; onViewChanged looks it up again when a new view
        // is created.
        messageView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // The message view is assigned first because PlaceHolderFragment.loadContent writes to it
        // without a null check.
        messageView = hasViews.internalFindViewById(R.id.message);
        refreshContent();
    }

    public static class PlaceHolderFragmentBuilder
            extends FragmentBuilder<PlaceHolderFragmentBuilder, PlaceHolderFragment>
    {

        @Override
        public PlaceHolderFragment build()
        {
            // The builder's arguments bundle is attached before the fragment is returned, so
            // readArguments can read it in onCreate.
            PlaceHolderFragment_ fragment_ = new PlaceHolderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PlaceHolderFragment_.PlaceHolderFragmentBuilder withTitle(String title){
            args.putString("title", title);
            return this;
        }

        /**
         * Stored under the putTitle key, which readArguments maps to showTitle.
         */
        public PlaceHolderFragment_.PlaceHolderFragmentBuilder withPutTitle(boolean showTitle){
            args.putBoolean("putTitle", showTitle);
            return this;
        }

        public PlaceHolderFragment_.PlaceHolderFragmentBuilder withMessage(String message){
            args.putString("message", message);
            return this;
        }

    }

}
