/*
 * Receives a sync task's result, its integer progress with a message, and completion.
 */
package app.sync.task;

public interface SyncCallback<T> {
    void onSuccess(T result);

    void onProgress(int progress, String message);

    void onComplete();
}
