/*
 * A NoteValidator subclass that keeps the target object passed in at creation; it can only be
 * built through the static create factory, which then runs init.
 */
package com.ixbeno.pocketguide.view.notes;

import android.content.Context;

public final class ContextualNoteValidator extends NoteValidator {
    private Object target;
    private ContextualNoteValidator(Context context, Object target) {
        this.target = target;
        init();
    }

    private void init() {

    }

    public static ContextualNoteValidator create(Context context, Object target) {
        return new ContextualNoteValidator(context, target);
    }

}
