/*
 * A full-size page showing a zoomable photo and an HTML caption for one image item. The photo and
 * caption fields must be assigned by ImagePageView_ before bind is called.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.view.image.ImageLoader;

public class ImagePageView
    extends FrameLayout {

    PhotoView photo;
    TextView caption;

    public ImagePageView(Context context) {
        super(context);
    }

    public void bind(ImageGuideItem item) {

        if (!TextUtils.isEmpty(item.getDescription())) {
            caption.setText(Html.fromHtml(item.getDescription()));
        } else {
            // Clears the text instead of hiding the caption, so a reused page never keeps the
            // previous item's caption.
            caption.setText("");
        }

        String image = item.getPath();
        String url = item.getUrl();
        // These full-size images skip the memory cache; the request takes the item's path first
        // and then its url.
        ImageLoader.ImageRequest request = ImageLoader.load(photo, image);
        request.skipMemoryCache();
        request.loadInto(url);
    }

}
