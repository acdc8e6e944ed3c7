/*
 * Builds a SectionLoader whose HTML parser is created from the given context and source, then
 * creates its API service.
 */
package app.sync.task;

import android.content.Context;

import app.calculator.ContextGuideHtmlParser;

public final class SectionLoaderFactory extends SectionLoader {

    private Object source;
    private Context context;

    private SectionLoaderFactory(Context context, Object source) {
        this.context = context;
        this.source = source;

        initialize();
    }

    public static SectionLoaderFactory create(Context context, Object source) {
        return new SectionLoaderFactory(context, source);
    }

    private void initialize() {
        htmlParser = ContextGuideHtmlParser.create(context, source);
        createService();
    }
}
