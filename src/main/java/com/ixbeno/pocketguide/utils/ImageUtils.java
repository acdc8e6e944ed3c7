/*
 * Bitmap helpers. scaleBlurBitmap shrinks a bitmap and blurs it with RenderScript. trimBitmap
 * crops away border rows and columns made entirely of one color. captureScreen copies the current
 * window from its drawing cache, cutting off the status bar and optionally the action bar. The
 * methods are independent of one another.
 */
package com.ixbeno.pocketguide.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Display;
import android.view.View;

public class ImageUtils {


    public static Bitmap scaleBlurBitmap(Context context, Bitmap bitmap, float radius,
                                         float scale) {
        Bitmap outBitmap;
        float blurredBitmapWidth = bitmap.getWidth() * scale;
        float blurredBitmapHeight = bitmap.getHeight() * scale;
        // Scaling first shrinks both the work and the output, e.g. a 400x200 input with scale 0.25
        // is blurred at 100x50 and returned at that size.
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(blurredBitmapWidth),
                Math.round(blurredBitmapHeight), false);
        // A copy of the scaled bitmap serves as the blur's output target, keeping the input and
        // output allocations separate.
        outBitmap = Bitmap.createBitmap(bitmap);

        final RenderScript rs = RenderScript.create(context);

        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));
        final Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25 and throws for any other value.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outBitmap;
    }

    public static Bitmap trimBitmap(Bitmap inputBitmap, int color) {
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        int imgHeight = height;
        int imgWidth = width;
        int trimTop = 0;
        int trimBottom = 0;
        int trimLeft = 0;
        int trimRight = 0;
        // The whole image is read row-major into one array, so index i lies in row i / width and
        // column i % width.
        int[] pixels = new int[width * height];
        inputBitmap.getPixels(pixels, 0, inputBitmap.getWidth(), 0, 0, inputBitmap.getWidth(),
                inputBitmap.getHeight());

        // Scanning row by row, the first pixel not equal to color fixes the top trim as that
        // pixel's row.
        for (int i = 0; i < pixels.length; ++i) {
            if (pixels[i] == color) {
                continue;
            } else {
                trimTop = i / inputBitmap.getWidth();
                break;
            }

        }

        // Columns are scanned left to right, each from top to bottom, so trimLeft is the first
        // column holding a different pixel.
        leftSearch:
        for (int start = 0; start < inputBitmap.getWidth(); ++start) {
            for (int i = start; i < pixels.length; i += inputBitmap.getWidth()) {
                if (pixels[i] == color) {
                    continue;
                } else {
                    trimLeft = i % inputBitmap.getWidth();
                    break leftSearch;
                }
            }
        }

        // The last differing pixel gives the bottom trim, e.g. width 100, 1000 pixels, hit at 849
        // gives (1000-1-849)/100 = 1 row.
        for (int i = pixels.length - 1; i >= 0; --i) {
            if (pixels[i] == color) {
                continue;
            } else {
                trimBottom = (pixels.length - 1 - i) / inputBitmap.getWidth();
                break;
            }
        }

        // Walks up columns from the end; trimRight is the number of columns after the hit's column.
        rightSearch:
        for (int start = pixels.length - 1; start >= 0; --start) {
            for (int i = start; i >= 0; i -= inputBitmap.getWidth()) {
                if (pixels[i] == color) {
                    continue;
                } else {
                    trimRight = inputBitmap.getWidth() - 1 - (i % inputBitmap.getWidth());
                    break rightSearch;
                }
            }
        }

        // Example: width 100, height 10, with content in columns 10 to 89 and rows 2 to 7, gives
        // trims of 10, 10, 2 and 2, so the result is an 80x6 crop starting at (10, 2). If every
        // pixel equals color, all trims stay 0 and the crop covers the whole image.
        inputBitmap =
                Bitmap.createBitmap(inputBitmap, trimLeft, trimTop, imgWidth - trimLeft - trimRight,
                        imgHeight - trimTop - trimBottom);
        return inputBitmap;
    }

    public static Bitmap captureScreen(Activity activityContext, boolean fullShot) {
        View view = activityContext.getWindow().getDecorView();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap b = view.getDrawingCache(true);
        // When there is no cached drawing, the decor view is measured and laid out to the visible
        // frame size, and the cache is built again.
        if (b == null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(frame.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(frame.height(), View.MeasureSpec
                            .EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            b = view.getDrawingCache(true);
        }
        // frame.top is the visible frame's offset from the top of the window and is taken as the
        // status bar height.
        int statusBarHeight = frame.top;
        if (!fullShot) {
            TypedArray typedArray = activityContext.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});
            int actionBarHeight = (int) typedArray.getDimension(0, 0);
            typedArray.recycle();
            // Example: frame.top 63 plus a 147 px action bar crops from y = 210, so a 1920 px
            // display gives an image 1710 px high.
            statusBarHeight += actionBarHeight;
        }
        Display display = activityContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Bitmap bitmap =
                Bitmap.createBitmap(b, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return bitmap;
    }


}
