/*
 * A thumbnail of one image page with an optional HTML caption. It keeps the item it shows so a
 * click handler can find that page again. The image and caption fields must be assigned before
 * bind is called.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.view.image.ImageLoader;

public class ImageThumbView
    extends RelativeLayout {

    ImageView image;
    TextView caption;

    private ImageGuideItem item;

    public ImageThumbView(Context context) {
        super(context);
    }

    public void bind(ImageGuideItem item) {
        // Stored so getImageGuideItem can return it to DiagramThumbAdapter's click handler.
        this.item = item;
        // A null or empty description hides the caption entirely, so it takes no space in the
        // layout.
        if (item.getDescription() != null && !item.getDescription().isEmpty()) {
            caption.setVisibility(VISIBLE);
            caption.setText(Html.fromHtml(item.getDescription()));
        } else {
            caption.setVisibility(GONE);
        }
        String imagePath = item.getPath();
        String url = item.getUrl();
        // image is the view here, and imagePath is the item's path.
        ImageLoader.load(image, imagePath).loadInto(url);
    }

    public ImageGuideItem getImageGuideItem() {
        return item;
    }

}
