/*
 * Supplies drawables for image tags when Html parses text for a TextView, loading each source as a
 * local file through Picasso. getDrawable returns an empty DelegatingDrawable at once. When the
 * bitmap arrives, the callback installs it as the delegate, sizes both drawables to the bitmap and
 * resets the TextView's text so the layout is rebuilt around the new image size.
 */
package com.ixbeno.pocketguide.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import java.io.File;

public class HtmlImageGetter implements Html.ImageGetter {

    final TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final DelegatingDrawable delegatingDrawable = new DelegatingDrawable();
        Picasso.with(textView.getContext())
                .load(new File(source))
                .into(new Target() {
                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        try {
                            // A failed load leaves the placeholder empty, and any exception while
                            // installing the bitmap is ignored.
                            BitmapDrawable drawable = new BitmapDrawable(textView.getResources(),
                                    bitmap);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                            delegatingDrawable.setDelegate(drawable);
                            delegatingDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                            // Setting the same text again makes the TextView measure and draw the
                            // image spans anew.
                            textView.setText(textView.getText());
                        } catch (Exception e) {
                        }
                    }
                });
        return delegatingDrawable;
    }

    /**
     * Draws nothing until a delegate is set, then forwards draw calls to it.
     */
    static class DelegatingDrawable extends BitmapDrawable {
        protected Drawable delegate;

        public void setDelegate(Drawable drawable) {
            this.delegate = drawable;
        }

        @Override
        public void draw(Canvas canvas) {
            if (delegate != null) {
                delegate.draw(canvas);
            }
        }
    }
}
