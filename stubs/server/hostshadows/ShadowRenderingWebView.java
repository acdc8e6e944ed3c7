// Stand-in for the WebView renderer, which Robolectric (the app's host here) does not have: a shadow that
// reports each loaded page as finished and answers a queued MathJax typeset as the page script would.
package hostshadows;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowRenderingWebView extends ShadowWebView {
    /** A script that calls back into the app, e.g. window.CallToAnAndroidFunction.renderFinished(). */
    private static final Pattern BRIDGE_CALL = Pattern.compile("window\\.(\\w+)\\.(\\w+)\\(\\)");
    /** Page scripts reach the app's JavaScript interfaces on a thread of their own, as in a real WebView. */
    private static final ExecutorService BRIDGE_THREAD = Executors.newSingleThreadExecutor();

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        new Handler(Looper.getMainLooper()).post(this::performSuccessfulPageLoadClientCallbacks);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        Matcher call = BRIDGE_CALL.matcher(script);
        if (call.find()) {
            Object bridge = getJavascriptInterface(call.group(1));
            String method = call.group(2);
            if (bridge != null) {
                BRIDGE_THREAD.execute(() -> invoke(bridge, method));
            }
        }
    }

    private static void invoke(Object bridge, String name) {
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    method.setAccessible(true);
                    method.invoke(bridge);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
