/*
 * Builds and wires the calculator list screen using the androidannotations API. The Builder writes
 * "putTitle" and "title" into the argument bundle. During onCreate, before super.onCreate, it
 * reads those arguments and creates the adapter. It also gets the shared repository, so both exist
 * by the time onStart uses them. After the view is created, onViewChanged binds only the
 * RecyclerView and calls refreshContent. onDestroyView releases it again.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.analytics.ScreenTracker;
import app.calculator.model.SharedCalculatorRepository;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalculatorsListFragment_ extends CalculatorsListFragment
    implements HasViews, OnViewChangedListener
{

    public static class Builder extends FragmentBuilder<Builder, CalculatorsListFragment>
    {

        /**
         * Returns the subclass so that injection and view binding happen for fragments made
         * through this Builder.
         */
        public CalculatorsListFragment build()
        {
            CalculatorsListFragment_ fragment_ = new CalculatorsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public Builder putTitle(boolean putTitle)
        {
            // readArguments copies this flag into showTitle.
            args.putBoolean("putTitle", putTitle);
            return this;
        }

        public Builder title(String title)
        {
            args.putString("title", title);
            return this;
        }
    }


    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;

    public CalculatorsListFragment_()
    {
    }

    public static Builder builder()
    {
        return new Builder();
    }

    private void injectDependencies(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        reviewPrompt = ScreenTracker.create(getActivity(), this);
        // Created before super.onCreate, so loadContent and onMenuSelected can rely on a non-null
        // adapter.
        adapter = CalculatorListAdapter_.create(getActivity(), this);
        // Same shared instance that CalculatorFragment uses and may close in its onStop.
        repository = SharedCalculatorRepository.getInstance(getActivity());
        ensureAnalytics();
    }

    private void readArguments()
    {
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            if(bundle.containsKey("title"))
                title = bundle.getString("title");
            if(bundle.containsKey("putTitle"))
                showTitle = bundle.getBoolean("putTitle");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        T view;
        // Returns null before the root view exists and after onDestroyView clears it.
        if(rootView == null)
            view = null;
        else
            view = rootView.findViewById(id);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is restored only after both injection and the base onCreate have
        // run with viewHelper current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Null if the layout has no view with this id. refreshContent runs only after the field is
        // assigned.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null)
            rootView = inflater.inflate(R.layout.calculators_list_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        // Clearing these makes internalFindViewById return null and releases the old RecyclerView.
        recyclerView = null;
    }
}
