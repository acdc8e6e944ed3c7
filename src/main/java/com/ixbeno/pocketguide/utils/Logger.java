/*
 * Routes log messages to Logcat, an on-screen error dialog or Crashlytics, depending on
 * DeviceUtils flags. debug, info and warn write to Logcat only in develop mode. error and
 * errorWithThrowable also show a dialog when errors are to be shown as dialogs. report picks one
 * branch, reaching Crashlytics only when neither flag is on. showErrorDialog may be called from
 * any thread because it posts the dialog to the main looper.
 */
package com.ixbeno.pocketguide.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixbeno.pocketguide.base.PocketGuideApp;

public class Logger {

    public static void debug(String tag, String message) {
        if (DeviceUtils.isDevelopMode()) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (DeviceUtils.isDevelopMode()) {
            Log.e(tag, message);
        }
        if (DeviceUtils.showErrorAsDialog()) {
            showErrorDialog(message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable tr) {
        if (DeviceUtils.isDevelopMode()) {
            Log.e(tag, message, tr);
        }
        if (DeviceUtils.showErrorAsDialog()) {
            showErrorDialog(message);
        }
    }

    public static void report(String tag, String message, Throwable tr) {
        if (DeviceUtils.isDevelopMode()) {
            Log.e(tag, message, tr);
        } else if (DeviceUtils.showErrorAsDialog()) {
            Log.e(tag, message, tr);
            showErrorDialog(message);
        } else {
            // With a throwable, the message is logged as a Crashlytics breadcrumb before the
            // exception is recorded. Without one, tag and message are wrapped in a
            // RuntimeException so that something is still recorded.
            if (tr != null) {
                FirebaseCrashlytics.getInstance().log(message);
                FirebaseCrashlytics.getInstance().recordException(tr);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException(tag + ": " + message));
            }
        }
    }

    public static void info(String tag, String message) {
        if (DeviceUtils.isDevelopMode()) {
            Log.i(tag, message);
        }
    }

    public static void showErrorDialog(final String message) {
        // The flag is checked again so that direct callers also get no dialog outside dialog mode.
        if (DeviceUtils.showErrorAsDialog()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder;
                    // The dialog is built on the application context, which has no window token,
                    // so its window type is set to an overlay type below. Android only shows such
                    // windows when the app holds the overlay permission.
                    builder = new AlertDialog.Builder(PocketGuideApp.getInstance());
                    builder.setTitle("Error");
                    builder.setMessage(message)
                            .setNeutralButton("OK", new AlertDialog.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    Dialog dialog = builder.create();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setType(
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        dialog.getWindow().setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    dialog.show();
                }
            });

        }
    }

    public static void warn(String tag, String message) {
        if (DeviceUtils.isDevelopMode()) {
            Log.w(tag, message);
        }
    }


}
