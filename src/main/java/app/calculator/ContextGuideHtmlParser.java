/*
 * Builds a guide parser that sends its image downloads to the SafeImageDownloader instance
 * obtained for the given Context. The downloader is assigned during construction, so images can be
 * queued as soon as parsing starts.
 */
package app.calculator;

import android.content.Context;

import com.ixbeno.pocketguide.utils.SafeImageDownloader;

public final class ContextGuideHtmlParser extends GuideHtmlParser {

    private Context context;
    private Object source;

    private ContextGuideHtmlParser(Context context, Object source) {
        this.context = context;
        this.source = source;

        initImageStore();
    }

    public static ContextGuideHtmlParser create(Context context, Object source) {
        return new ContextGuideHtmlParser(context, source);
    }

    private void initImageStore() {
        imageStore = SafeImageDownloader.getInstance(context);
    }
}
