package app.feedback;

import com.ixbeno.pocketguide.network.ApiClient;
import com.ixbeno.pocketguide.utils.Logger;

import h.h0;
import h.q;

import k.d_2;
import k.t;

public class FeedbackSender {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }


    /**
     * onSuccess fires only when response.d() is true. Any other response, and any thrown failure,
     * both end in onFailure.
     */
    public d_2<h0> send(FeedbackBody feedbackBody, final FeedbackSender.Callback callback) {

        // Basic auth credentials for the feedback endpoint
        d_2<h0> call = ApiClient.createFeedApi().sendFeedback(q.a("feedback_app_user", "PASSWORD_PLACEHOLDER"), feedbackBody);

        call.Q(new k.f_2<h0>() {
            @Override
            public void a(d_2<h0> call, t<h0> response) {
                Logger.info("Feedback", response.toString());
                if (response.d())
                    callback.onSuccess();
                else
                    callback.onFailure();
            }

            @Override
            public void b(d_2<h0> call, Throwable t) {
                Logger.report("Feedback", "error on send feedback", t);
                callback.onFailure();
            }
        });
        return call;
    }
}
