/*
 * Hides its constructor and exposes create, a plain forward of the context and owner to
 * ComponentsProvider.getInstance whose result is returned as is.
 */
package com.ixbeno.pocketguide.utils.tracker;

import android.content.Context;

import com.ixbeno.pocketguide.utils.components.Components;
import com.ixbeno.pocketguide.utils.components.ComponentsProvider;

public final class TrackerImpl {

    private TrackerImpl() {
    }

    public static Components create(Context context, Object owner) {
        return ComponentsProvider.getInstance(context, owner);
    }
}
