/*
 * Hides its constructor and exposes create, which passes the context and owner to
 * ComponentsProvider.getInstance and returns the result unchanged.
 */
package com.ixbeno.pocketguide.utils.analytics;

import android.content.Context;

import com.ixbeno.pocketguide.utils.components.Components;
import com.ixbeno.pocketguide.utils.components.ComponentsProvider;

public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static Components create(Context context, Object owner) {
        return ComponentsProvider.getInstance(context, owner);
    }
}
