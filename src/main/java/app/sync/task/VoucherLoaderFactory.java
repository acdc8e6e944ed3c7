/*
 * Builds a VoucherLoader through create and sets up its API service; no other collaborators are
 * wired.
 */
package app.sync.task;

import android.content.Context;

public final class VoucherLoaderFactory extends VoucherLoader {

    private Object source;

    private VoucherLoaderFactory(Context context, Object source) {
        this.source = source;

        initialize();
    }

    public static VoucherLoaderFactory create(Context context, Object source) {
        return new VoucherLoaderFactory(context, source);
    }

    private void initialize() {
        createService();
    }
}
