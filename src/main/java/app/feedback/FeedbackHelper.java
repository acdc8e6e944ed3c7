/*
 * Subclass of FeedbackSender that can only be built through create; it stores the given model,
 * runs an empty init step and inherits send unchanged.
 */
package app.feedback;

import android.content.Context;

public final class FeedbackHelper extends FeedbackSender {

    private Object model;

    public static FeedbackHelper create(Context context, Object model) {
        return new FeedbackHelper(context, model);
    }

    private FeedbackHelper(Context context, Object model) {
        this.model = model;
        this.init();
    }

    private void init() {

    }
}
