/*
 * Checked exception carrying only a message; saveItem, saveRoot and onSaving declare it.
 */
package app.sync.task;

public class SyncException extends Exception {
    public SyncException(String message) {
        super(message);
    }
}
