/*
 * WebView that typesets TeX formulas with a MathJax bundle from the app's assets. The constructor
 * installs a page client, a chrome client and a JavaScript bridge, then loads a base page holding
 * an empty span with id math. renderFormula stores the text and, once the page has loaded, escapes
 * it and writes it into that span. It then queues a MathJax typeset and a bridge call that reaches
 * RenderListener.onRendered. Text given before the page is ready is kept and rendered from
 * onPageFinished. Console errors containing one specific message are forwarded to ProblemListener.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewClientCompat;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.Logger;

public class MathJaxWebView extends WebView {
    private static final String LOG_TAG = MathJaxWebView.class.getCanonicalName();
    /**
     * Last formula given to renderFormula, replayed when the page finishes loading.
     */
    private String text = "";
    private WebChromeClient chromeClient;
    /**
     * The page client sets loaded and loading as a load starts and finishes, and renderFormula
     * checks them to decide whether it can inject now.
     */
    private boolean loaded = false;
    private boolean loading = false;
    private boolean centerFormula = false;
    private RenderListener renderListener;
    private WebViewClient pageClient;
    ProblemListener problemListener;

    public MathJaxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getSettings().setJavaScriptEnabled(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        setScrollBarSize(1);
        setBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheEnabled(true);
        // This name must match the window.CallToAnAndroidFunction calls that renderFormula
        // injects.
        addJavascriptInterface(new JsBridge(), "CallToAnAndroidFunction");
        if (pageClient == null) {
            pageClient = new WebViewClientCompat() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    MathJaxWebView.this.loaded = true;
                    MathJaxWebView.this.loading = false;
                    // Replays the stored text. Passing the stored listener back keeps it in place.
                    MathJaxWebView.this.renderFormula(MathJaxWebView.this.text, MathJaxWebView.this.centerFormula, MathJaxWebView.this.renderListener);
                    super.onPageFinished(webView, url);
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    // A new load marks the page not ready, so renderFormula only stores text until
                    // the load finishes.
                    MathJaxWebView.this.loaded = false;
                    MathJaxWebView.this.loading = true;
                    super.onPageStarted(webView, url, bitmap);
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    Logger.info("TAG", "Exception, before M");
                    Logger.info("TAG", "errorCode:" + errorCode);
                    Logger.info("TAG", "description:" + description);
                    Logger.info("TAG", "failingUrl:" + failingUrl);
                }
            };
        }
        if (chromeClient == null) {
            chromeClient = new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Logger.info("TAG", "consoleMessage.message():" + consoleMessage.message());
                    Logger.info("TAG", "consoleMessage.messageLevel():" + consoleMessage.messageLevel());
                    // Only ERROR-level messages containing the given text reach the listener.
                    // Every message is logged and then gets default handling.
                    if (MathJaxWebView.this.problemListener == null) {
                        return super.onConsoleMessage(consoleMessage);
                    }
                    if (consoleMessage.messageLevel() != ConsoleMessage.MessageLevel.ERROR) {
                        return super.onConsoleMessage(consoleMessage);
                    }
                    if (consoleMessage.message().contains("Uncaught TypeError: Cannot read property 'insertBefore' of null")) {
                        MathJaxWebView.this.problemListener.onProblem(consoleMessage.message());
                    }
                    return super.onConsoleMessage(consoleMessage);
                }
            };
        }
        setWebViewClient(this.pageClient);
        setWebChromeClient(this.chromeClient);
        // Called last so the clients set above receive this load's callbacks.
        loadBaseHtml();
    }

    private String escapeDollars(String escapedBackslashes) {
        // Every single $ is doubled, so $x$ becomes $$x$$. Text that already contains $$ is
        // returned unchanged.
        if (!escapedBackslashes.contains("$$")) {
            escapedBackslashes = escapedBackslashes.replace("$", "$$");
        }
        return escapedBackslashes;
    }

    private void loadBaseHtml() {
        loadDataWithBaseURL("http://bar",
                "<head><style type='text/css'>html,body {margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;}body {display: table-cell;vertical-align: middle;padding-left: "
                + getResources().getDimensionPixelSize(R.dimen.formula_left_padding)
                + "px;text-align: center;-webkit-text-size-adjust: none;}</style><meta name=\"viewport\" content=\"initial-scale=1.0,minimum-scale=0.1,maximum-scale=2.0, user-scalable=yes\" /></head><script type='text/x-mathjax-config'>  MathJax.Hub.Config({    showMathMenu: false, messageStyle: \"none\",              jax: ['input/TeX', 'output/SVG', 'output/PreviewHTML'],      extensions: ['tex2jax.js','MathZoom.js', 'fast-preview.js'],         tex2jax: { inlineMath: [ ['$','$'] ], processEscapes: true },             TeX: { extensions:['AMSmath.js','AMSsymbols.js',                           'noUndefined.js', 'autobold.js']             },             SVG: {  linebreaks: {automatic: false} }  });</script><script type='text/javascript' src='file:///android_asset/MathJax/MathJax.js'></script> <span id='math'></span>",
                "text/html", "utf-8", "");
    }

    private String escapeForJs(String unescaped) {
        // Prepares text for a single-quoted JavaScript string. Quotes get a leading backslash,
        // backslashes are doubled and newlines are dropped. For example, a'b\c plus a newline
        // becomes a\'b\\c, which JavaScript reads back as a'b\c.
        String escaped = "";
        for (int i = 0; i < unescaped.length(); i++) {
            if (unescaped.charAt(i) == '\'') {
                escaped = escaped + "\\";
            }
            if (unescaped.charAt(i) != '\n') {
                escaped = escaped + unescaped.charAt(i);
            }
            if (unescaped.charAt(i) == '\\') {
                escaped = escaped + "\\";
            }
        }
        return escaped;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parents such as pagers or scroll views from taking over the gesture, so the page
        // can pan and zoom.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    public void renderFormula(String text, boolean hasCenter, RenderListener renderListener) {
        this.text = text;
        this.centerFormula = hasCenter;
        // A null listener keeps the previously set one.
        if (renderListener != null) {
            this.renderListener = renderListener;
        }
        // The page client never sets both flags at once. They can both be true only after
        // setLoaded(true) during a load, and then the base page is reloaded and the stored text is
        // rendered from onPageFinished.
        if (this.loaded && this.loading) {
            loadBaseHtml();
        } else if (this.loaded) {
            Logger.info(LOG_TAG, "before double escape: " + text);
            String escaped = escapeForJs(text);
            Logger.info(LOG_TAG, "after double escape: " + escaped);
            escaped = escapeDollars(escaped);
            Logger.info(LOG_TAG, "after change to center: " + escaped);
            // evaluateJavascript needs API level 19; older versions run the same three scripts as
            // javascript: URLs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                loadUrl("javascript:document.getElementById('math').innerHTML='" + escaped + "';");
                loadUrl("javascript:MathJax.Hub.Queue(['Typeset',MathJax.Hub]);");
                loadUrl("javascript:MathJax.Hub.Queue(function () { javascript :window.CallToAnAndroidFunction.renderFinished()});\n");
                return;
            }
            // Order matters. The span is filled first, then the typeset is queued, and the
            // renderFinished callback is queued behind it so it fires after typesetting.
            evaluateJavascript("javascript:document.getElementById('math').innerHTML='" + escaped + "';", null);
            evaluateJavascript("javascript:MathJax.Hub.Queue(['Typeset',MathJax.Hub]);", null);
            evaluateJavascript("javascript:MathJax.Hub.Queue(function () { javascript :window.CallToAnAndroidFunction.renderFinished()});\n", null);
        }
    }

    /**
     * Sets the flag directly, bypassing the page client's tracking.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setOnMathJaxProblem(ProblemListener problemListener) {
        this.problemListener = problemListener;
    }

    /**
     * Renders without centering and keeps the current render listener.
     */
    public void setText(String text) {
        renderFormula(text, false, null);
    }

    private class JsBridge {
        @JavascriptInterface
        public void renderFinished() {
            Logger.info(MathJaxWebView.LOG_TAG, "renderFinished");
            if (MathJaxWebView.this.renderListener != null) {
                MathJaxWebView.this.renderListener.onRendered();
            }
        }
    }

   /**
    * Receives console error messages that MathJaxWebView matches during rendering.
    */
   public interface ProblemListener {
        void onProblem(String message);
    }
}
