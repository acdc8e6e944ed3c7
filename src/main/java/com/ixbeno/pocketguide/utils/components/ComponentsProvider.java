/*
 * The factories in the other packages all funnel into this one point. getInstance passes the
 * context and owner on to ReviewPromptFactory in the r package and returns its Components.
 */
package com.ixbeno.pocketguide.utils.components;

import android.content.Context;

import com.ixbeno.pocketguide.utils.r.ReviewPromptFactory;

public final class ComponentsProvider {

    private ComponentsProvider() {
    }

    /**
     * A new prompt tracker on every call; its state lives in the "PopUpsPref" preferences.
     */
    public static Components getInstance(Context context, Object owner) {
        return ReviewPromptFactory.create(context, owner);
    }
}
