/*
 * Builds and wires the calculator screen using the androidannotations API. The Builder stores
 * calculatorId and title in the argument bundle. onCreate installs this fragment's own notifier
 * while it reads the arguments and sets the review prompt, shared repository and analytics, then
 * restores the previous notifier. After the view is created, onViewChanged looks up each view by
 * id, attaches the reset and calculate click handlers and calls refreshContent. onDestroyView
 * drops the root and all view references.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.analytics.ScreenTracker;
import app.calculator.model.SharedCalculatorRepository;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalculatorFragment_ extends CalculatorFragment
    implements HasViews, OnViewChangedListener
{

    public static class Builder extends FragmentBuilder<Builder, CalculatorFragment>
    {

        /**
         * Creates the subclass rather than CalculatorFragment, so the injection and view-binding
         * overrides below take effect.
         */
        public CalculatorFragment build()
        {
            CalculatorFragment_ fragment_ = new CalculatorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public Builder calculatorId(String calculatorId)
        {
            // readArguments reads this back under the same "calculatorId" key.
            args.putString("calculatorId", calculatorId);
            return this;
        }

        public Builder title(String title)
        {
            args.putString("title", title);
            return this;
        }
    }


    /**
     * Made the current notifier during onCreate, so the registration in injectDependencies
     * attaches this fragment to it. onViewCreated then fires it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;

    public CalculatorFragment_()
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
        // Assigns the inherited reviewPrompt field.
        reviewPrompt = ScreenTracker.create(getActivity(), this);
        // Shared singleton repository. CalculatorFragment.onStop closes it only when the list
        // fragment lookup returns null.
        setRepository(SharedCalculatorRepository.getInstance(getActivity()));
        ensureAnalytics();
    }

    private void readArguments()
    {
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            if(bundle.containsKey("title"))
                title = bundle.getString("title");
            // "putTitle" is read if present, although this Builder writes only "calculatorId" and
            // "title".
            if(bundle.containsKey("putTitle"))
                showTitle = bundle.getBoolean("putTitle");
            if(bundle.containsKey("calculatorId"))
                calculatorId = bundle.getString("calculatorId");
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
        // Returns null before the root view exists and after onDestroyView clears it, so callers
        // must check for null.
        if(rootView == null)
            view = null;
        else
            view = rootView.findViewById(id);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier it displaces. Injection has to run while viewHelper
        // is current, and the old notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // A lookup yields null for an id the layout lacks. Only the two click-listener setups
        // below check for that.
        calculatorTitle = hasViews.internalFindViewById(R.id.calculatorTitle);
        tableLayout = hasViews.internalFindViewById(R.id.tableLayout);
        calcOutputLabel = hasViews.internalFindViewById(R.id.calcOutputLabel);
        calcOutput = hasViews.internalFindViewById(R.id.calcOutput);
        btnCalculate = hasViews.internalFindViewById(R.id.btnCalculate);
        resultContainer = hasViews.internalFindViewById(R.id.resultContainer);
        resultGroupContainer = hasViews.internalFindViewById(R.id.resultGroupContainer);
        divider = hasViews.internalFindViewById(R.id.divider);
        View resetButton = hasViews.internalFindViewById(R.id.btnReset);
        if(resetButton != null)
            resetButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    resetCalculator();
                }

            });
        if(btnCalculate != null)
            btnCalculate.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    startCalculation();
                }

            });
        // Runs after all view fields are assigned, so content loading can use them.
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_calculator, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Once cleared, internalFindViewById returns null, and the destroyed views are no longer
        // referenced until the next onCreateView.
        rootView = null;
        calculatorTitle = null;
        tableLayout = null;
        calcOutputLabel = null;
        calcOutput = null;
        btnCalculate = null;
        resultContainer = null;
        resultGroupContainer = null;
        divider = null;
    }
}
