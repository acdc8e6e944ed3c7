/*
 * Gathers static factories that all forward the same context and owner to
 * ComponentsProvider.getInstance, so each entry point returns exactly what that provider returns.
 * The nested ReviewPromptFactory offers the same call under two names, create and getInstance.
 */
package com.ixbeno.pocketguide.utils;

import android.content.Context;

import com.ixbeno.pocketguide.utils.components.Components;
import com.ixbeno.pocketguide.utils.components.ComponentsProvider;

public final class AppComponents {

    private AppComponents() {
    }

    public static Components create(Context context, Object owner) {
        return ComponentsProvider.getInstance(context, owner);
    }

    public static final class ReviewPromptFactory {

        private ReviewPromptFactory() {
        }

        public static Components create(Context context, Object owner) {
            return ComponentsProvider.getInstance(context, owner);
        }

        public static Components getInstance(Context context, Object owner) {
            return ComponentsProvider.getInstance(context, owner);
        }
    }
}
