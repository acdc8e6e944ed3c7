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

import j.a.a.e.a;
import j.a.a.e.b;

import java.util.HashMap;

/**
 * Dialog fragment showing a DashFeed that arrives through its arguments, built with Builder.
 */
public final class DashFeedFragment extends TweetDialogFragment implements a, b {

	private View contentView;

	private final j.a.a.e.c_2 viewChangedNotifier = new j.a.a.e.c_2();

	public DashFeedFragment() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * readArguments runs first, so dashFeed is already set when c_2.b(this) is called.
	 */
	private void init(Bundle savedInstanceState) {
		readArguments();
		j.a.a.e.c_2.b(this);
	}

	// restores the wrapped feed passed through the fragment arguments
	private void readArguments() {
		Bundle args = w();
		if(args != null && args.containsKey("dashFeed")) {
			dashFeed = (DashFeed) j.c.e_2.a(args.getParcelable("dashFeed"));
		}
	}

	@Override
	public void L0(View view, Bundle savedInstanceState) {
		super.L0(view, savedInstanceState);
		viewChangedNotifier.a(this);
	}

	@Override
	void showBlurredBackground(final Drawable background) {
		// Only the main Looper's thread calls super directly; any other thread passes the same
		// call to j.a.a.b.d inside a Runnable.
		if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.showBlurredBackground(background);
		}
		else {
			j.a.a.b.d("", new Runnable() {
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
			j.a.a.b.d("", new Runnable() {
				@Override
				public void run() {
					DashFeedFragment.super.showFallbackBackground();
				}
			}, 0L);
		}
	}

	@Override
	void buildBlur(final Activity activity) {
		// super.buildBlur does not run here; it is deferred into j() of the task given to
		// j.a.a.a.f.
		j.a.a.a.f(new j.a.a.a.b("BLUR_PROCESSING_BACKGROUND_ID", 0L, "") {
			@Override
			public void j() {
				// A Throwable from super.buildBlur goes to the default uncaught exception handler
				// rather than out of j().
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
	public <T extends View> T k(int id) {
		View contentView = this.contentView;
		// Null before q0 has set contentView and after t0 has cleared it.
		return contentView == null ? null : contentView.findViewById(id);
	}

	@Override
	public void m0(Bundle savedInstanceState) {
		// viewChangedNotifier is handed to c_2.c only around init and super.m0; the value returned
		// here is passed back afterwards.
		j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(viewChangedNotifier);
		init(savedInstanceState);
		super.m0(savedInstanceState);
		j.a.a.e.c_2.c(previousNotifier);
	}

	@Override
	public void n(a hasViews) {
		initViews();
	}

	@Override
	public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = super.q0(inflater, container, savedInstanceState);
		// dialog_twitter is inflated only when the superclass supplies no view.
		if(contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_twitter, container, false);
		}
		return contentView;
	}

	@Override
	public void t0() {
		super.t0();
		contentView = null;
	}

	public static class Builder extends j.a.a.c.c_2<Builder, TweetDialogFragment> {

		public TweetDialogFragment a() {
			DashFeedFragment fragment = new DashFeedFragment();
			fragment.s1(a);
			return fragment;
		}

		public Builder dashFeed(DashFeed dashFeed) {
			// Stored under the same "dashFeed" key that readArguments reads back.
			a.putParcelable("dashFeed", j.c.e_2.c(dashFeed));
			return this;
		}
	}
}
