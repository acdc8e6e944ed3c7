/*
 * Builds the dashboard header by inflating its layout into itself and then filling the parent's
 * view fields. The constructor's init registers this view for view-change events and fetches
 * feedSource. onFinishInflate, called by create or by the framework, inflates the layout once and
 * fires the notifier, which runs onViewChanged. There each view is looked up by id, the buttons
 * that were found are gathered into headerButtons, and setupViews is called last, so the parent's
 * wiring sees feedSource and the looked-up views.
 */
package com.ixbeno.pocketguide.view.dashboard.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;

import app.prefs.AppPreferences;
import app.favourites.SharedSortedFavouritesLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.List;

public final class DashboardHeaderView_ extends DashboardHeader implements HasViews, OnViewChangedListener {


	/**
	 * Makes onFinishInflate inflate the layout and notify only on its first run.
	 */
	private boolean inflated = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * For headers built in code: calling onFinishInflate here starts the inflation and wiring that
	 * XML inflation would otherwise trigger.
	 */
	public static DashboardHeader create(Context context) {
		DashboardHeaderView_ view = new DashboardHeaderView_(context);
		view.onFinishInflate();
		// As the first row of the feed list it spans the list's width.
		view.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}


	public DashboardHeaderView_(Context context) {
		super(context);
		init();
	}

	public DashboardHeaderView_(Context context,
								AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// OnViewChangedNotifier.registerOnViewChangedListener(this) and the feedSource lookup run while onViewChangedNotifier_ is passed to OnViewChangedNotifier.replaceNotifier; the
		// returned value is handed back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

		new AppPreferences(getContext());

		OnViewChangedNotifier.registerOnViewChangedListener(this);

		// Set in the constructor so it is ready before setupViews hands it to the favourites
		// adapter.
		feedSource = SharedSortedFavouritesLoader.getInstance(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}


	@Override
	public <T extends View> T internalFindViewById(int id) {
		// T is not checked here: a wrong T fails with ClassCastException where the caller uses the
		// result.
		return findViewById(id);
	}


	/**
	 * Runs after the layout is inflated. A missing id leaves its field null, and only non-null
	 * buttons join headerButtons.
	 */
	@Override
	public void onViewChanged(HasViews finder) {
		this.favouriteList = finder.internalFindViewById(R.id.dashboardHeaderFavouriteList);
		this.favouriteLabel = finder.internalFindViewById(R.id.dashHeaderFavouritesLabel);
		this.favouriteChevron = finder.internalFindViewById(R.id.dashHeaderFavouritesChecvron);

		this.guidesButton = finder.internalFindViewById(R.id.dashboardHeaderGuidesButton);
		this.toolboxButton = finder.internalFindViewById(R.id.dashboardHeaderToolboxButton);
		this.solutionFinderButton = finder.internalFindViewById(R.id.dashboardHeaderSolutionFinderButton);
		this.safetyManualButton = finder.internalFindViewById(R.id.dashboardHeaderSafetyManualButton);
		this.chanFreqButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorChanFregCableLossButton);

		this.cnrCtbCsoToggleButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorCNRCTBCSOButton);
		this.dbmDbuToggleButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorDbmDbuButton);

		this.nonBandedgeButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorNonBandageButton);
		this.ohmLawButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorOhmLawButton);

		this.cnrButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorCNRButton);
		this.csoButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorCSOButton);
		this.ctbButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorCTBButton);
		this.dbmButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorDbmButton);
		this.dbuButton = finder.internalFindViewById(R.id.dashboardHeaderCalculatorDbuButton);


		this.cnrCtbCsoContainer = finder.internalFindViewById(R.id.dashboardHeaderCalculatorCNRCTBCSOContainer);
		this.dbmDbuContainer = finder.internalFindViewById(R.id.dashboardHeaderCalculatorDbmDbuContainer);

		// The order here is the order in which enableAllButtons and disableAllButtons visit the
		// buttons.
		List<Button> buttons = new ArrayList<>();

		if(this.guidesButton != null)
			buttons.add(guidesButton);

		if(this.toolboxButton != null)
			buttons.add(toolboxButton);

		if(this.solutionFinderButton != null)
			buttons.add(solutionFinderButton);

		if(this.safetyManualButton != null)
			buttons.add(safetyManualButton);

		if(this.chanFreqButton != null)
			buttons.add(this.chanFreqButton);

		if(this.cnrCtbCsoToggleButton != null)
			buttons.add(this.cnrCtbCsoToggleButton);

		if(this.dbmDbuToggleButton != null)
			buttons.add(this.dbmDbuToggleButton);

		if(this.nonBandedgeButton != null)
			buttons.add(this.nonBandedgeButton);

		if(this.ohmLawButton != null)
			buttons.add(this.ohmLawButton);

		if(this.cnrButton != null)
			buttons.add(this.cnrButton);

		if(this.csoButton != null)
			buttons.add(this.csoButton);

		if(this.ctbButton != null)
			buttons.add(this.ctbButton);

		if(this.dbmButton != null)
			buttons.add(this.dbmButton);

		if(this.dbuButton != null)
			buttons.add(this.dbuButton);

		this.headerButtons = buttons;

		// Called last because setupViews uses the fields assigned above.
		this.setupViews();
	}

	@Override
	public void onFinishInflate() {
		if(!inflated) {
			inflated = true;
			// Passing this as the root attaches the layout's views as children of this header.
			View.inflate(getContext(), R.layout.dashboard_header, this);
			// Delivers onViewChanged to the listener registered in init, with this view as the
			// finder.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		// The parent's onFinishInflate runs on every call; the inflation happens only on the
		// first.
		super.onFinishInflate();
	}

}
