/*
 * Wraps an HTML fragment in a full page that links a stylesheet from the app's assets, loads it
 * into the view, and tells a listener when the page has finished loading. The listener is only
 * called if configureWebView has run first, because that method installs the WebViewClient whose
 * onPageFinished reads it. The listener field is read on each finish, so it can be set before or
 * after loading.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbeno.pocketguide.R;

/**
 * Custom WebView, which is able to load content as html string.
 */
public class ContentWebView extends WebView {

    private String content;

    private WebViewClient webViewClient;

    private RenderListener renderFinishListener;

    public ContentWebView(Context context) {
        super(context);
    }

    /**
     * With fullscreen set, the text goes inside a flex div that centres it both ways, padded by a
     * dimension resource converted to whole pixels.
     */
    private String buildHtml(String text, boolean fullscreen) {
        StringBuilder html = new StringBuilder();

        html.append("<html><body style=\"margin: 0; padding: 0\">\n")
                .append("<link rel=\"stylesheet\" type=\"text/css\" href=\"style/style.css\" />")
                .append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />\n")
                .append("</head>");

        if (fullscreen) {
            // wrap text with centered div for fullscreen mode
            html.append("<div style=\"display:flex;justify-content:center;align-items:center;width:100%;height:100%;padding:" + getResources().getDimensionPixelSize(R.dimen.table_fullscreen_padding) + "px; \" >");
        }

        // The text is inserted as raw markup, not escaped, so callers pass HTML.
        html.append(text);

        if (fullscreen) {
            html.append("</div> ");
        }

        html.append("</body></html>");

        return html.toString();
    }

    void configureWebView() {
        // Wide viewport plus overview mode make pages open zoomed out to the full width; pinch
        // zoom stays on while the on-screen zoom buttons are hidden.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);

        // notify render finish listener when the page is loaded
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (renderFinishListener != null) {
                    renderFinishListener.onRendered();
                }
            }
        };
        setWebViewClient(webViewClient);
    }

    public void loadContent(String text, boolean displayAsFullscreen) {
        this.content = text;
        // The asset base URL lets the relative style/style.css link resolve inside the app's
        // assets folder.
        loadDataWithBaseURL("file:///android_asset/", buildHtml(text, displayAsFullscreen), "text/html", null, null);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Setting content this way always uses the non-fullscreen layout.
        loadContent(content, false);
    }

    public void setOnRenderFinishListener(RenderListener listener) {
        this.renderFinishListener = listener;
    }
}
