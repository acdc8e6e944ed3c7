/*
 * Concrete service that sets preferences and moves ScreenshotService's steps onto threads through
 * androidannotations executors. The sync and both capture steps run as background tasks, while the
 * steps that drive the web views are posted to the UI thread. The capture task ids used here are
 * the ones ScreenshotService cancels when a sync completes.
 */
package com.ixbeno.pocketguide.network;

import android.content.Context;

import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;

import app.prefs.AppPreferences;

public final class UpdateService_ extends ScreenshotService
{

    @Override
    public void onCreate() {
        // Sets preferences before the base onCreate; ScreenshotService writes through it in
        // onSuccess, so it must exist before any update runs.
        initPreferences();
        super.onCreate();
    }

    private void initPreferences() {
        preferences = new AppPreferences(this);
    }

    /**
     * Posted to the UI thread with no delay, because it drives the MathJax web view; the base
     * method runs inside the runnable.
     */
    @Override
    void prepareNextFormulaPreRendering() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run() {
                UpdateService_.super.prepareNextFormulaPreRendering();
            }
        }, 0);
    }

    @Override
    void prepareNextTablePreRendering() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run() {
                UpdateService_.super.prepareNextTablePreRendering();
            }
        }, 0);
    }

    @Override
    void preRenderFormula(final com.ixbeno.pocketguide.view.component.MathJaxWebView mathJaxView, final FormulaGuideItem item) {
        // Runs the capture as a background task whose id and serial are both
        // "takeFormulaScreenshotTask", so formula captures run one after another and can be
        // cancelled by that id. A throwable is handed to the default uncaught exception handler
        // rather than being swallowed by the executor.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("takeFormulaScreenshotTask", 0, "takeFormulaScreenshotTask")
        {
            @Override
            public void execute() {
                try {
                    UpdateService_.super.preRenderFormula(mathJaxView, item);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void preRenderTable(final com.ixbeno.pocketguide.view.component.ContentWebView tableView, final String content) {
        // Same as the formula capture, but the task starts 350 ms after being queued and uses its
        // own serial, which keeps table captures in order.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("takeTableScreenshotTask", 350, "takeTableScreenshotTask")
        {
            @Override
            public void execute() {
                try {
                    UpdateService_.super.preRenderTable(tableView, content);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void startUpdate() {
        // The whole sync starts off the calling thread; its finds still reach the main looper
        // through RenderHandler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "")
        {
            @Override
            public void execute() {
                try {
                    UpdateService_.super.startUpdate();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Returns an intent builder aimed at this service class, created from the given context.
     */
    public static UpdateServiceBuilder createBuilder(Context context) {
        return new UpdateServiceBuilder(context);
    }

    public static class UpdateServiceBuilder extends org.androidannotations.api.builder.ServiceIntentBuilder<UpdateServiceBuilder>
    {

        public UpdateServiceBuilder(Context context) {
            super(context, UpdateService_.class);
        }
    }
}
