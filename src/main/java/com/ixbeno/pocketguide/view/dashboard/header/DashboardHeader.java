/*
 * Shows the dashboard header: a collapsible favourites list, buttons that report a HeaderAction to
 * one listener, and two collapsible calculator groups. The view fields are filled in from outside
 * by a subclass, which then calls setupViews to create the favourites adapter and attach the click
 * handlers. After that, bind applies a HeaderDashFeed. The feed is both read and written: bind and
 * enableAllButtons restore the expanded flags from it, and each toggle click stores the new state
 * back, so a later bind shows the same layout.
 */
package com.ixbeno.pocketguide.view.dashboard.header;

import static com.ixbeno.pocketguide.view.dashboard.header.HeaderAction.*;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.data.twitter.HeaderDashFeed;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.dashboard.favourites.FavouriteAdapter;
import com.ixbeno.pocketguide.view.dashboard.feed.DividerItemDecoration;
import com.ixbeno.pocketguide.view.sidemenu.ViewSlideAnimator;

import app.favourites.SortedFavouritesLoader;

import java.util.List;

public class DashboardHeader extends ConstraintLayout {

	// view references
	RecyclerView favouriteList;
	/**
	 * These view fields stay null until a subclass assigns them. setupViews calls a method on each
	 * one, so all of them must be set before it runs.
	 */
	View favouriteLabel;
	View favouriteChevron;
	Button guidesButton;
	Button toolboxButton;
	Button solutionFinderButton;
	Button safetyManualButton;
	Button chanFreqButton;

	/**
	 * Toggle buttons whose icon shows whether the container under them is expanded.
	 */
	MaterialButton cnrCtbCsoToggleButton;
	MaterialButton dbmDbuToggleButton;
	Button nonBandedgeButton;
	Button ohmLawButton;

	Button cnrButton;
	Button csoButton;
	Button ctbButton;
	Button dbmButton;
	Button dbuButton;

	ViewGroup dbmDbuContainer;
	ViewGroup cnrCtbCsoContainer;

	// Dependencies

	SortedFavouritesLoader feedSource;

	// Data
	private HeaderDashFeed feed;
	/**
	 * Created in setupViews. enableAllButtons, disableAllButtons and setOnFavouriteClick use it,
	 * so they need setupViews to have run.
	 */
	private FavouriteAdapter adapter;
	private FavouriteAdapter.ItemClickListener onFavouriteClickListener;
	private HeaderActionListener headerActionListener;

	/**
	 * Buttons switched together by enableAllButtons and disableAllButtons; assigned from outside
	 * like the view fields.
	 */
	List<Button> headerButtons;


	/**
	 * Needs feedSource and all the view fields set, since it passes feedSource to the new adapter
	 * and dereferences each view.
	 */
	void setupViews() {

		adapter = new FavouriteAdapter(getContext(),feedSource);

		adapter.setItemClickListener(onFavouriteClickListener);


		// On every full data change the chevron follows the list: hidden when the list is empty,
		// shown otherwise. This happens only while a bound feed has its buttons enabled, so a
		// disabled header keeps its chevron hidden.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				boolean isEmpty = adapter.getItemCount() == 0;
				Logger.debug("Dashboard", "data observer: isEmpty" + isEmpty +
						" model " + (feed == null ? "" : feed.isButtonsEnabled()));

				if (feed != null && feed.isButtonsEnabled())
					favouriteChevron.setVisibility(isEmpty ? GONE : VISIBLE);
			}
		});

		// The no-argument form, so the divider is the theme's list divider.
		favouriteList.addItemDecoration(new DividerItemDecoration(getContext()));
		favouriteList.setAdapter(adapter);


		this.favouriteLabel.setOnClickListener(this::onFavouriteToggle);
		this.guidesButton.setOnClickListener(this::onGuidesClick);
		this.toolboxButton.setOnClickListener(this::onToolboxClick);
		this.solutionFinderButton.setOnClickListener(this::onSolutionFinderClick);
		this.safetyManualButton.setOnClickListener(this::onSafetyManualClick);
		this.chanFreqButton.setOnClickListener(this::onChanFreqClick);

		this.cnrCtbCsoToggleButton.setOnClickListener(this::onCnrCtbCsoToggle);
		this.dbmDbuToggleButton.setOnClickListener(this::onDbmDbuToggle);
		this.nonBandedgeButton.setOnClickListener(this::onNonBandedgeClick);
		this.ohmLawButton.setOnClickListener(this::onOhmLawClick);

		this.cnrButton.setOnClickListener(this::onCnrClick);
		this.ctbButton.setOnClickListener(this::onCtbClick);
		this.csoButton.setOnClickListener(this::onCsoClick);
		this.dbmButton.setOnClickListener(this::onDbmClick);
		this.dbuButton.setOnClickListener(this::onDbuClick);
	}

	private void onFavouriteToggle(@NonNull View target) {
		// A hidden chevron means the favourites are disabled or empty, so the label click does
		// nothing.
		if (favouriteChevron.getVisibility() == GONE) {
			return;
		}

		// The current state is read from the list's visibility, and the new state is stored in
		// feed so that a later bind restores it. feed must already be bound here.
		if (this.favouriteList.getVisibility() == VISIBLE) {
			this.favouriteChevron.animate().rotation(0).start();
			feed.setFavouriteExpanded(false);
			ViewSlideAnimator.collapse(this.favouriteList);
		} else {
			this.favouriteChevron.animate().rotation(180f).start();
			feed.setFavouriteExpanded(true);
			ViewSlideAnimator.expand(this.favouriteList);
		}
	}

	/**
	 * Each click handler below sends its own HeaderAction and does nothing while no listener is
	 * set.
	 */
	private void onGuidesClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(GUIDES);
	}

	private void onCnrClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(CALCULATOR_CNR);
	}

	private void onCtbClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(CALCULATOR_CTB);
	}

	private void onCsoClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(CALCULATOR_CSO);
	}

	private void onDbmClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(CALCULATOR_DBM);
	}


	private void onDbuClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(CALCULATOR_DBU);
	}

	private void onToolboxClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(TOOLBOX);
	}

	private void onSolutionFinderClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(SOLUTION_FINDER);
	}

	private void onSafetyManualClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(SAFETY_MANUAL);
	}

	private void onChanFreqClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(CALCULATOR_CHANEL_FREQ);
	}

	private void onCnrCtbCsoToggle(@NonNull View target) {
		// Same pattern as the favourites toggle: visibility decides the direction, the icon swaps
		// between the two chevron drawables, and the feed flag records the new state.
		if (cnrCtbCsoContainer.getVisibility() == VISIBLE) {
			this.cnrCtbCsoToggleButton.setIconResource(R.drawable.ic_chervon);
			feed.setCNRCTBSCOExpanded(false);
			ViewSlideAnimator.collapse(cnrCtbCsoContainer);
		} else {
			this.cnrCtbCsoToggleButton.setIconResource(R.drawable.ic_icon_chevron_down);
			feed.setCNRCTBSCOExpanded(true);
			ViewSlideAnimator.expand(this.cnrCtbCsoContainer);
		}
	}

	private void onDbmDbuToggle(@NonNull View target) {
		if (this.dbmDbuContainer.getVisibility() == VISIBLE) {
			this.dbmDbuToggleButton.setIconResource(R.drawable.ic_chervon);
			feed.setDbmVdbuVExpanded(false);
			ViewSlideAnimator.collapse(this.dbmDbuContainer);
		} else {
			this.dbmDbuToggleButton.setIconResource(R.drawable.ic_icon_chevron_down);
			feed.setDbmVdbuVExpanded(true);
			ViewSlideAnimator.expand(this.dbmDbuContainer);
		}
	}

	private void onNonBandedgeClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(CALCULATOR_NON_BANDEDGE);
	}

	private void onOhmLawClick(@NonNull View target) {
		if (headerActionListener != null)
			headerActionListener.onAction(CALCULATOR_OHM_LAW);
	}

	/**
	 * Unlike updateToggle, this clears the icon instead of choosing a chevron. It leaves the
	 * feed's flag alone, so enableAllButtons can later bring back the earlier expanded state.
	 */
	private void collapseToggle(@NonNull MaterialButton button,
								@NonNull ViewGroup container) {
		button.setIcon(null);
		container.setVisibility(GONE);
	}


	/**
	 * Also passes the listener to the existing adapter, so setupViews must have run.
	 */
	public void setOnFavouriteClick(@NonNull FavouriteAdapter.ItemClickListener favouriteClickListener) {
		this.onFavouriteClickListener = favouriteClickListener;
		adapter.setItemClickListener(this.onFavouriteClickListener);
	}

	/**
	 * Sets the icon and visibility at once, without the slide animation the click toggles use.
	 */
	private void updateToggle(boolean isShowing,
							  @NonNull MaterialButton button,
							  @NonNull ViewGroup container){
		int visibility = GONE;
		if (isShowing) {
			button.setIconResource(R.drawable.ic_icon_chevron_down);
			visibility = VISIBLE;
		} else {
			button.setIconResource(R.drawable.ic_chervon);
		}
		container.setVisibility(visibility);
	}

	/**
	 * feed is assigned first because enableAllButtons reads its calculator-group flags.
	 */
	public void bind(@NonNull HeaderDashFeed feed) {
		this.feed = feed;

		if (this.feed.isButtonsEnabled())
			this.enableAllButtons();
		else
			this.disableAllButtons();

		// Restores the favourites state without animation. The 180 degree chevron matches what
		// onFavouriteToggle sets when expanding.
		if (feed.isFavouriteExpanded()) {
			this.favouriteChevron.setRotation(180f);
			this.favouriteList.setVisibility(VISIBLE);
		} else {
			this.favouriteChevron.setRotation(0);
			this.favouriteList.setVisibility(GONE);
		}


	}

	/**
	 * Reads feed, so bind must have set it. The chevron is made visible here only when the adapter
	 * has items; with none, it keeps its current visibility.
	 */
	public void enableAllButtons() {

		this.adapter.enable();

		for (int i = 0; i < headerButtons.size(); i++)
			headerButtons.get(i).setEnabled(true);

		Logger.debug("Dashboard","enable all Buttons adapter count: " + adapter.getItemCount());

		if (this.adapter.getItemCount() != 0)
			this.favouriteChevron.setVisibility(View.VISIBLE);

		updateToggle(feed.isCNRCTBSCOExpanded(), cnrCtbCsoToggleButton, cnrCtbCsoContainer);
		updateToggle(feed.isDbmVdbuVExpanded(), dbmDbuToggleButton, dbmDbuContainer);
	}

	/**
	 * Hides the chevron and collapses both calculator groups, but does not change the feed's
	 * expanded flags.
	 */
	public void disableAllButtons() {

		this.adapter.disable();

		for (int i = 0; i < headerButtons.size(); i++)
			headerButtons.get(i).setEnabled(false);

		Logger.debug("Dashboard", "disableAllButtons  adapter count:" + adapter.getItemCount() +
				" model " + (feed == null ? "" : feed.isButtonsEnabled()));

		this.favouriteChevron.setVisibility(View.GONE);

		collapseToggle(this.cnrCtbCsoToggleButton, this.cnrCtbCsoContainer);

		collapseToggle(this.dbmDbuToggleButton, this.dbmDbuContainer);
	}

	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	public void setOnHeaderButtonClick(@NonNull HeaderActionListener listener) {
		headerActionListener = listener;
	}

	/**
	 * Neither constructor fills the view fields; the subclass does that.
	 */
	public DashboardHeader(Context context) {
		super(context);
	}

	public DashboardHeader(Context context,
						   AttributeSet attrs) {
		super(context, attrs);
	}

}
