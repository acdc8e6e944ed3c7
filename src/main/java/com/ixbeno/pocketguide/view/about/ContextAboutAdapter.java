/*
 * Builds an AboutAdapter tied to a given context: the constructor stores the context and owner,
 * then init_ copies the context into the inherited field used for dp conversion during binding.
 */
package com.ixbeno.pocketguide.view.about;

import android.content.Context;

public final class ContextAboutAdapter
        extends AboutAdapter {

    private Context context_;

    private Object owner;

    private ContextAboutAdapter(Context context, Object owner) {
        context_ = context;
        this.owner = owner;
        init_();
    }

    public static ContextAboutAdapter create(Context context, Object owner) {
        return new ContextAboutAdapter(context, owner);
    }

    private void init_() {
        context = context_;
    }
}
