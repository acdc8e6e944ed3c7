/*
 * Keeps one shared TwitterDataProvider per process, created on the first getInstance call with the
 * application context and returned unchanged afterwards.
 */
package com.ixbeno.pocketguide.data.twitter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TwitterDataProvider_
    extends TwitterDataProvider
{

    private Object rootFragment_;
    private Context context_;
    private static TwitterDataProvider_ instance_;

    private TwitterDataProvider_(Context context) {
        context_ = context;
    }

    public static TwitterDataProvider_ getInstance(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is replaced with null while the instance is built
            // and restored afterwards, leaving the caller's notifier as it was.
            OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the caller's, since the static instance
            // outlives any one screen.
            instance_ = new TwitterDataProvider_(context.getApplicationContext());
            instance_.afterInject();
            OnViewChangedNotifier.replaceNotifier(scope);
        }
        return instance_;
    }

    private void afterInject() {
    }

}
