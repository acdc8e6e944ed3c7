package com.ixbeno.pocketguide.view.dashboard.feed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.data.twitter.DashFeed;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Dialog fragment showing a DashFeed that arrives through its arguments, built with Builder.
 */
public final class DashFeedFragment extends TweetDialogFragment implements HasViews, OnViewChangedListener {

	private View contentView;

	private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

	public DashFeedFragment() {
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * readArguments runs first, so dashFeed is already set when OnViewChangedNotifier.registerOnViewChangedListener(this) is called.
	 */
	private void init(Bundle savedInstanceState) {
		readArguments();
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	// restores the wrapped feed passed through the fragment arguments
	private void readArguments() {
		Bundle args = getArguments();
		if(args != null && args.containsKey("dashFeed")) {
			tweet = org.parceler.Parcels.unwrap(args.getParcelable("dashFeed"));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	void showBlurredBackground(final Drawable background) {
		// Only the main Looper's thread calls super directly; any other thread passes the same
		// call to UiThreadExecutor.runTask inside a Runnable.
		if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.showBlurredBackground(background);
		}
		else {
			org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					DashFeedFragment.super.showBlurredBackground(background);
				}
			}, 0L);
		}
	}


	@Override
	void showFallbackBackground() {
		if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.showFallbackBackground();
		}
		else {
			org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					DashFeedFragment.super.showFallbackBackground();
				}
			}, 0L);
		}
	}

	@Override
	void buildBlur(final Activity activity) {
		// super.buildBlur does not run here; it is deferred into execute() of the task given to
		// BackgroundExecutor.execute.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("BLUR_PROCESSING_BACKGROUND_ID", 0L, "") {
			@Override
			public void execute() {
				// A Throwable from super.buildBlur goes to the default uncaught exception handler
				// rather than out of execute().
				try {
					DashFeedFragment.super.buildBlur(activity);
				} catch(Throwable e) {
					Thread.currentThread()
							.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Null before onCreateView has set contentView and after onDestroyView has cleared it.
		return contentView == null ? null : contentView.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// viewChangedNotifier is handed to OnViewChangedNotifier.replaceNotifier only around init and super.onCreate; the value returned
		// here is passed back afterwards.
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		bindViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = super.onCreateView(inflater, container, savedInstanceState);
		// dialog_twitter is inflated only when the superclass supplies no view.
		if(contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_twitter, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView = null;
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, TweetDialogFragment> {

		public TweetDialogFragment build() {
			DashFeedFragment fragment = new DashFeedFragment();
			fragment.setArguments(args);
			return fragment;
		}

		public Builder dashFeed(DashFeed dashFeed) {
			// Stored under the same "dashFeed" key that readArguments reads back.
			args.putParcelable("dashFeed", org.parceler.Parcels.wrap(dashFeed));
			return this;
		}
	}
}
