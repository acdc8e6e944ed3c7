/*
 * Shows the first page of a diagram guide item as one image, scaled to fit inside a full-width box
 * sized from the screen height. sizeToScreen sets the layout, scale type and padding before
 * display, and bind then starts the image request.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.image.ImageLoader;

public class DiagramGuideView extends AppCompatImageView implements ItemBinder<DiagramGuideItem> {

    public DiagramGuideView(Context context) {
        super(context);
    }

    /**
     * Height is the screen height, or 70% of it on tablets, cut to an int: a 2000-pixel tablet
     * screen gives 1400. New margin params are made only when none are attached yet.
     */
    void sizeToScreen() {
        final Point screenSize = DeviceUtils.getScreenSize();
        final ViewGroup.MarginLayoutParams layoutParams;
        if (getLayoutParams() == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize.y);
        } else {
            layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // On tablets the diagram takes 70% of the screen height
        layoutParams.height = DeviceUtils.isTablet(getContext()) ? (int) (screenSize.y * .7) : screenSize.y;
        setLayoutParams(layoutParams);

        setScaleType(ScaleType.FIT_CENTER);
        final int padding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void bind(DiagramGuideItem guideItem) {
        // A null or empty page list leaves the view untouched, so any earlier image stays. Only
        // page 0 is used, and its path goes to load while its URL goes to loadInto.
        if (guideItem.getPages() != null && guideItem.getPages().size() > 0) {
            String imagePath = guideItem.getPages().get(0).getPath();
            String imageUrl = guideItem.getPages().get(0).getUrl();
            final ImageLoader.ImageRequest imageRequest = ImageLoader.load(this, imagePath);
            imageRequest.skipMemoryCache();
            imageRequest.noFade();

            imageRequest.fit();
            imageRequest.loadInto(imageUrl);
        }
    }
}
