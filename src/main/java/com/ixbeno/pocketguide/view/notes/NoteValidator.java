/*
 * Accepts a note when both strings are non-null and at least one is non-empty; ("", "") fails.
 */
package com.ixbeno.pocketguide.view.notes;

public class NoteValidator {
    public boolean isValidNote(String title, String content) {
        return title != null
                && content != null
                && (!title.isEmpty() || !content.isEmpty());
    }
}
