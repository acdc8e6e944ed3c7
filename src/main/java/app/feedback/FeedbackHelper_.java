/*
 * Hides its constructor and exposes one static call that passes the context and owner straight to
 * FeedbackHelper.create and returns its result.
 */
package app.feedback;

import android.content.Context;

/**
 * Entry point the fragments use to get a FeedbackHelper; owner is the fragment that asks for it.
 */
public final class FeedbackHelper_ {

    private FeedbackHelper_() {
    }

    public static FeedbackHelper getInstance_(Context context, Object owner) {
        return FeedbackHelper.create(context, owner);
    }
}
