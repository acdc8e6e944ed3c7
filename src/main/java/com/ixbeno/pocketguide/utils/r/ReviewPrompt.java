package com.ixbeno.pocketguide.utils.r;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragmentActivity;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.components.Components;
import com.ixbeno.pocketguide.view.notes.DeleteConfirmDialogBuilder;

import java.util.concurrent.TimeUnit;

public class ReviewPrompt implements Components {
	ReviewPreferences prefs;
	Context context;

	/**
	 * Static so the once-per-app-open limit holds across every ReviewPrompt instance.
	 */
	private static boolean prompted;
	/**
	 * Static so a second instance cannot stack another dialog over one that is already showing.
	 */
	private static boolean dialogShowing;

	public void recordAppOpen(Context context) {
		// Clearing this on each app open lets the prompt appear once more in the new session.
		prompted = false;
		if (prefs.getStopAskingForReview().get()) {
			return;
		}

		int currentAppOpens = prefs.getAppOpensCount().get();
		prefs.getAppOpensCount().put(currentAppOpens + 1);
	}

	public void recordMaybeLater() {
		if (prefs.getStopAskingForReview().get()) {
			return;
		}

		// If user goes maybe later 3 times, stop asking
		int maybeLaterCount = prefs.getMaybeLaterCount().get() + 1;
		// The third "maybe later" stops all future prompts.
		if (maybeLaterCount >= 3) {
			prefs.getStopAskingForReview().put(true);
		}

		prefs.getMaybeLaterCount().put(maybeLaterCount);

		// Reset the app opens to 0 so we get another 3 app loads to show again
		prefs.getAppOpensCount().put(0);
	}

	public void maybeShowPrompt(BaseFragmentActivity activity) {
		long curTime = System.currentTimeMillis();

		// If we've already been prompted, don't prompt again until next time app opens
		if (prompted) {
			return;
		}

		// Don't prompt if user said don't ask again
		if (prefs.getStopAskingForReview().get()) {
			return;
		}

		// Don't prompt until 3 app opens
		if (prefs.getAppOpensCount().get() < 3) {
			return;
		}

		// Don't prompt unless 2 minutes have passed
		if (curTime - PocketGuideApp.startTime < TimeUnit.MINUTES.toMillis(2)) {
			return;
		}

		showPrompt();
	}

	public void showPrompt() {
		if (dialogShowing) {
			return;
		}

		// Set before building the dialog so a direct call to showPrompt also counts as this
		// session's prompt.
		prompted = true;

		DeleteConfirmDialogBuilder.DeleteConfirmListener listener = new DeleteConfirmDialogBuilder.DeleteConfirmListener() {
			@Override
			public void onDeleteClicked(Dialog dialog, View clickedView) {
				// Accepting stops future prompts even if no store app is found.
				prefs.getStopAskingForReview().put(true);

				// Open the store page through the market URI
				final Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + PocketGuideApp.getInstance().getPackageName()));

				// Verify that the intent will resolve to an activity; if it doesn't, show a toast
				if (intent.resolveActivity(context.getPackageManager()) == null) {
					Toast.makeText(context, R.string.all_google_play_store_not_found, Toast.LENGTH_SHORT).show();
				} else {
					context.startActivity(intent);
				}

				dialog.dismiss();
			}

			@Override
			public void onCancelClicked(Dialog dialog, View clickedView) {
				recordMaybeLater();
				dialog.dismiss();
			}
		};

		DeleteConfirmDialogBuilder builder = new DeleteConfirmDialogBuilder(context);
		builder.setMessage(R.string.app_review_msg);
		builder.setCancelText(R.string.maybe_later);
		builder.setDeleteText(R.string.ok_sure_button);
		builder.setListener(listener);

		Dialog dialog = builder.build();
		// An outside tap cannot dismiss the dialog, so the user has to pick one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cleared on any dismissal, so a later showPrompt is allowed again.
				dialogShowing = false;
			}
		});

		dialog.show();
		dialogShowing = true;
	}
}
