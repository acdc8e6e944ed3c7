/*
 * Runs NoteValidator and ContextualNoteValidator through the same cases: a note is valid when
 * title or content is non-empty, whitespace counts as text, and a null in either field makes the
 * note invalid.
 */
package com.ixbeno.pocketguide.notes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixbeno.pocketguide.view.notes.ContextualNoteValidator;
import com.ixbeno.pocketguide.view.notes.NoteValidator;

import org.junit.Test;

/** The rule behind every Save button of the notes: a title or a content is needed. */
public class NoteValidatorTest {
    @Test
    public void aNoteNeedsATitleOrAContent() {
        // The edit dialog uses NoteValidator, the details screen ContextualNoteValidator.
        for (NoteValidator validator : new NoteValidator[] {new NoteValidator(), ContextualNoteValidator.create(null, null)}) {
            assertTrue(validator.isValidNote("Title", ""));
            assertTrue(validator.isValidNote("", "Content"));
            // A single space is enough: only empty strings count as missing, blank ones do not.
            assertTrue(validator.isValidNote(" ", ""));
            assertFalse(validator.isValidNote("", ""));
            // A null field is invalid even when the other field has text.
            assertFalse(validator.isValidNote(null, "Content"));
            assertFalse(validator.isValidNote("Title", null));
        }
    }
}
