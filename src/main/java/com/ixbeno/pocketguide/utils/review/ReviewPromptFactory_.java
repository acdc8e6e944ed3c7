/*
 * Hides its constructor and exposes getInstance_, which forwards the context and owner to
 * ComponentsProvider.getInstance and so returns the same Components as the other factories.
 */
package com.ixbeno.pocketguide.utils.review;

import android.content.Context;

import com.ixbeno.pocketguide.utils.components.Components;
import com.ixbeno.pocketguide.utils.components.ComponentsProvider;

public final class ReviewPromptFactory_ {

    private ReviewPromptFactory_() {
    }

    public static Components getInstance_(Context context, Object owner) {
        return ComponentsProvider.getInstance(context, owner);
    }
}
