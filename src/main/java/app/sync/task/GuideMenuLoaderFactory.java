/*
 * Builds a GuideMenuLoader with its collaborators wired: a section loader made from the same
 * context and source, the shared image downloader instance and the API service. The pre-render
 * tracker and progress listener still have to be set through their setters.
 */
package app.sync.task;

import android.content.Context;

import com.ixbeno.pocketguide.utils.SafeImageDownloader;

public final class GuideMenuLoaderFactory extends GuideMenuLoader {

    private Object source;
    private Context context;

    private GuideMenuLoaderFactory(Context context, Object source) {
        this.context = context;
        this.source = source;

        initialize();
    }

    public static GuideMenuLoaderFactory create(Context context, Object source) {
        return new GuideMenuLoaderFactory(context, source);
    }

    private void initialize() {
        sectionLoader = SectionLoaderFactory.create(context, source);
        downloadQueue = SafeImageDownloader.getInstance(context);

        createService();
    }
}
