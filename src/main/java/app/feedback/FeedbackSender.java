/*
 * Posts a FeedbackBody to the feedback API asynchronously through Retrofit, with an HTTP Basic
 * Authorization header. It maps the result onto the two-method Callback and returns the Call so
 * the caller can cancel it.
 */
package app.feedback;

import com.ixbeno.pocketguide.network.ApiClient;
import com.ixbeno.pocketguide.utils.Logger;

import okhttp3.ResponseBody;
import okhttp3.Credentials;

import retrofit2.Call;
import retrofit2.Response;

public class FeedbackSender {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }


    /**
     * onSuccess fires only when response.isSuccessful() is true. Any other response, and any thrown failure,
     * both end in onFailure.
     */
    public Call<ResponseBody> send(FeedbackBody feedbackBody, final FeedbackSender.Callback callback) {

        // Basic auth credentials for the feedback endpoint
        Call<ResponseBody> call = ApiClient.createFeedApi().sendFeedback(Credentials.basic("feedback_app_user", "PASSWORD_PLACEHOLDER"), feedbackBody);

        // enqueue returns at once and runs the request in the background, so send never blocks.
        // The callback must not be null, because both result paths call it.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.info("Feedback", response.toString());
                // isSuccessful is true only for status codes 200 to 299. Codes such as 404 or 500
                // still arrive in onResponse.
                if (response.isSuccessful())
                    callback.onSuccess();
                else
                    callback.onFailure();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors, timeouts, cancellation through the returned Call and body
                // conversion errors all arrive here, and each is logged before it is reported.
                Logger.report("Feedback", "error on send feedback", t);
                callback.onFailure();
            }
        });
        return call;
    }
}
