// Stand-in for the WebView renderer, which Robolectric (the app's host here) does not have: a shadow that
// reports each loaded page as finished, answers a queued MathJax typeset as the page script would, takes
// the size it is laid out to and draws the page's text (the formula or the table cells) in black.
package hostshadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowRenderingWebView extends ShadowWebView {
    /** A script that calls back into the app, e.g. window.CallToAnAndroidFunction.renderFinished(). */
    private static final Pattern BRIDGE_CALL = Pattern.compile("window\\.(\\w+)\\.(\\w+)\\(\\)");
    /** A script that sets an element's markup, e.g. document.getElementById('math').innerHTML='$$x$$'. */
    private static final Pattern SET_MARKUP = Pattern.compile("innerHTML='(.*)';", Pattern.DOTALL);
    /** Page scripts reach the app's JavaScript interfaces on a thread of their own, as in a real WebView. */
    private static final ExecutorService BRIDGE_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "webview-script");
        t.setDaemon(true);
        return t;
    });

    @RealObject
    private WebView webView;
    /** The visible text of the page, one entry per line. */
    private volatile String[] shownLines = new String[0];

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Marks this load as succeeding: the shadow then posts onPageStarted/onPageFinished to the
        // main looper for it.
        performSuccessfulPageLoadClientCallbacks();
        shownLines = visibleLines(data);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        // Of the whole script, only an innerHTML assignment changes the shown text and only a
        // bridge call with no arguments reaches the app, while a real WebView runs all of it.
        Matcher markup = SET_MARKUP.matcher(script);
        if (markup.find()) {
            shownLines = visibleLines(typeset(markup.group(1).replace("\\\\", "\\").replace("\\'", "'")));
        }
        Matcher call = BRIDGE_CALL.matcher(script);
        if (call.find()) {
            Object bridge = getJavascriptInterface(call.group(1));
            String method = call.group(2);
            if (bridge != null) {
                BRIDGE_THREAD.execute(() -> invoke(bridge, method));
            }
        }
    }

    /** WebView hands its frame to the (absent) renderer; here the view keeps it, as View does. */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) throws Throwable {
        MethodHandle viewSetFrame = MethodHandles.privateLookupIn(WebView.class, MethodHandles.lookup())
                .findSpecial(View.class, "setFrame", MethodType.methodType(boolean.class, int.class, int.class, int.class, int.class), WebView.class);
        return (boolean) viewSetFrame.invoke(webView, left, top, right, bottom);
    }

    @Implementation
    protected void onDraw(Canvas canvas) {
        // Draws plain black lines at 14dp, ignoring the page's styles, colours and scroll
        // position.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float size = 14 * webView.getResources().getDisplayMetrics().density;
        paint.setTextSize(size);
        Object shadowCanvas = Shadow.extract(canvas);
        // Robolectric's legacy graphics draw no text: there each line is drawn as a black bar of
        // about its width, so a snapshot still shows where the text is.
        Bitmap target = shadowCanvas instanceof ShadowLegacyCanvas
                ? ReflectionHelpers.getField(shadowCanvas, "targetBitmap") : null;
        float y = size;
        for (String line : shownLines) {
            if (target != null) {
                int right = Math.min(target.getWidth(), (int) (size / 2 + line.length() * size * 0.55f));
                for (int py = Math.max(0, (int) (y - size * 0.8f)); py < Math.min(target.getHeight(), (int) y); py++) {
                    for (int px = (int) (size / 2); px < right; px++) {
                        target.setPixel(px, py, Color.BLACK);
                    }
                }
            } else if (!(shadowCanvas instanceof ShadowLegacyCanvas)) {
                canvas.drawText(line, size / 2, y, paint);
            }
            y += size * 1.4f;
        }
    }

    /** Roughly the symbols a typeset TeX formula shows: markup and spacing commands dropped, a symbol per other command. */
    private static String typeset(String tex) {
        return tex.replace("$", "")
                .replaceAll("\\\\(text|mathrm|left|right|[,;:!]|quad)", "")
                .replaceAll("\\\\[a-zA-Z]+", "x")
                .replaceAll("[{}^_]", "");
    }

    /** The text a page shows: no head, scripts or styles, a line per row, block or break. */
    private static String[] visibleLines(String html) {
        if (html == null) return new String[0];
        String text = html.replaceAll("(?is)<(head|script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)</(tr|p|div|h\\d|li|caption)>|<br\\s*/?>", "\n")
                .replaceAll("(?i)</t[dh]>", "  ")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
        return text.trim().isEmpty() ? new String[0] : text.trim().split("\\s*\n\\s*");
    }

    private static void invoke(Object bridge, String name) {
        // Only methods declared on the bridge's own class are searched, private ones included,
        // while a real WebView exposes public annotated methods, inherited ones too.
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
