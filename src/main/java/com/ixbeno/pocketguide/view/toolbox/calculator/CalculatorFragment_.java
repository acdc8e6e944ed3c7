package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.analytics.ScreenTracker;
import app.calculator.model.SharedCalculatorRepository;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

/**
 * Subclass that reads the arguments, injects the shared repository, looks up the views and wires
 * the two buttons.
 */
public final class CalculatorFragment_ extends CalculatorFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Writes "calculatorId" and "title", the same keys readArguments reads back.
     */
    public static class Builder extends FragmentBuilder<Builder, CalculatorFragment>
    {

        public CalculatorFragment build()
        {
            CalculatorFragment_ calculatorfragment_ = new CalculatorFragment_();
            calculatorfragment_.setArguments(args);
            return calculatorfragment_;
        }

        public Builder calculatorId(String s)
        {
            args.putString("calculatorId", s);
            return this;
        }

        public Builder title(String s)
        {
            args.putString("title", s);
            return this;
        }
    }


    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private View rootView;

    public CalculatorFragment_()
    {
        new HashMap<>();
    }

    public static Builder builder()
    {
        return new Builder();
    }

    private void injectDependencies(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        tracker = ScreenTracker.create(getActivity(), this);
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
            // This Builder never writes "putTitle", so showTitle changes only when a bundle from
            // elsewhere carries that key.
            if(bundle.containsKey("putTitle"))
                showTitle = bundle.getBoolean("putTitle");
            if(bundle.containsKey("calculatorId"))
                calculatorId = bundle.getString("calculatorId");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Triggers onViewChanged, which assigns the view fields and then calls refreshContent.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        T view;
        // Returns null before the root view exists and after onDestroyView clears it, so callers
        // must check for null.
        if(rootView == null)
            view = null;
        else
            view = rootView.findViewById(i);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // This notifier is installed while injectDependencies registers the listener, then the
        // previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        calculatorTitle = (TextView)hasViews.internalFindViewById(R.id.calculatorTitle);
        tableLayout = (InputTableLayout)hasViews.internalFindViewById(R.id.tableLayout);
        calcOutputLabel = (TextView)hasViews.internalFindViewById(R.id.calcOutputLabel);
        calcOutput = (TextView)hasViews.internalFindViewById(R.id.calcOutput);
        btnCalculate = (Button)hasViews.internalFindViewById(R.id.btnCalculate);
        resultContainer = (ViewGroup)hasViews.internalFindViewById(R.id.resultContainer);
        resultGroupContainer = (ViewGroup)hasViews.internalFindViewById(R.id.resultGroupContainer);
        divider = hasViews.internalFindViewById(R.id.divider);
        View resetButton = hasViews.internalFindViewById(R.id.btnReset);
        // Listeners are attached only when the inflated layout contains these views.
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
        // Runs only after every view field has been assigned.
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The superclass's view takes precedence; fragment_calculator is inflated only when it
        // returns null.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(rootView == null)
            rootView = layoutinflater.inflate(R.layout.fragment_calculator, viewgroup, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // View references are dropped here, while calculator and repository are kept.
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
