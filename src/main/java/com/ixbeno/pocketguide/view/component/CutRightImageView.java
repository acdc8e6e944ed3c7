package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that picks its scale type at every layout, so oversized images keep their left edge
 * and are cut on the right.
 */
public class CutRightImageView extends AppCompatImageView {

    public CutRightImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses the scale type for the current drawable based on how it fits
     * the padded image area.
     */
    private void updateScaleType() {

        Drawable d = getDrawable();

        // With no drawable, the previous scale type and matrix stay as they are.
        if (d == null) {
            return;
        }

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        final int imgAreaWidth = getWidth() - paddingLeft - paddingRight;
        final int imgAreaHeight = getHeight() - paddingTop - paddingBottom;
        final int srcWidth = d.getIntrinsicWidth();
        final int srcHeight = d.getIntrinsicHeight();

        // if the image fits the area, CENTER_INSIDE
        // else if only its height fits, MATRIX keeping the left edge and
        // centering it vertically
        // else if only its width fits, CENTER_INSIDE
        // else, MATRIX scaled so that the image covers the area
        if (imgAreaHeight >= srcHeight) {
            if (imgAreaWidth >= srcWidth) {
                applyCenterInside(imgAreaWidth, imgAreaHeight, srcWidth,
                        srcHeight);
            } else {
                // Only the width overflows: the image stays at intrinsic size, is centred
                // vertically and loses its right part.
                applyMatrixCenterVertical(imgAreaWidth, imgAreaHeight,
                        srcWidth, srcHeight);
            }
        } else {

            if (imgAreaWidth >= srcWidth) {
                // Only the height overflows; CENTER_INSIDE scales the image down to the area
                // height.
                applyCenterInsideFitWidth(imgAreaWidth, imgAreaHeight,
                        srcWidth, srcHeight);
            } else {
                applyMatrixScale(imgAreaWidth, imgAreaHeight, srcWidth,
                        srcHeight);
            }
        }
    }

    private void applyCenterInside(final int imgAreaWidth,
                                   final int imgAreaHeight, final int srcWidth, final int srcHeight) {
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    private void applyCenterInsideFitWidth(final int imgAreaWidth,
                                           final int imgAreaHeight, final int srcWidth, final int srcHeight) {
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    private void applyMatrixCenterVertical(final int imgAreaWidth,
                                           final int imgAreaHeight, final int srcWidth, final int srcHeight) {

        setScaleType(ScaleType.MATRIX);

        Matrix matrix = getImageMatrix();

        float translateX = 0;
        // E.g. an area height of 300 and an image height of 200 give a 50 px top offset.
        float translateY = (imgAreaHeight - srcHeight) / 2.0f;
        matrix.setTranslate(translateX, translateY);

        setImageMatrix(matrix);
    }

    private void applyMatrixScale(final int imgAreaWidth,
                                  final int imgAreaHeight, final int srcWidth, final int srcHeight) {

        setScaleType(ScaleType.MATRIX);

        Matrix matrix = getImageMatrix();

        // calculate largest scale so that the image always touches
        // the padding edges, but still maintains it aspect ratio
        float scale = 0;
        // Cross-multiplied aspect ratios avoid a division. E.g. area 100x100 and image 400x200:
        // 40000 > 20000, so scale 0.5 gives 200x100, and with no translation the right 100 px are
        // cut.
        if (srcWidth * imgAreaHeight > srcHeight * imgAreaWidth) {
            scale = imgAreaHeight / (float) srcHeight;
        } else {
            scale = imgAreaWidth / (float) srcWidth;
        }
        matrix.setScale(scale, scale);

        setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateScaleType();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // This runs before the new frame is applied, so it still sees the old size; the call in
        // onLayout repeats it with the final size.
        updateScaleType();
        return super.setFrame(l, t, r, b);
    }
}
