/*
 * Leading-margin span that draws a filled, colored circle bullet beside its spanned text. Every
 * line of the span gets a margin of the circle's diameter plus extraIndent, but drawLeadingMargin
 * paints only on the line where the span starts. Because the Paint comes from the caller, the span
 * restores its color and style after drawing.
 */
package com.ixbeno.pocketguide.view.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class CircleBulletSpan implements LeadingMarginSpan {
    private final int extraIndent;
    private final int color;
    private final boolean useColor;
    private final int radius;
    private Path circlePath;

    public CircleBulletSpan(int radius, int extraIndent, int color) {
        this.extraIndent = extraIndent;
        this.radius = radius;
        this.useColor = true;
        this.color = color;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // For example, radius 4 and extraIndent 10 give 4*2+10 = 18 pixels for each line, first or
        // not.
        return radius * 2 + extraIndent;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text,
                                  int start, int end, boolean first, Layout layout) {
        // Lines after the first one in the span keep the margin but get no bullet.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = paint.getStyle();
            int oldcolor = 0;
            if (useColor) {
                oldcolor = paint.getColor();
                paint.setColor(color);
            }
            paint.setStyle(Paint.Style.FILL);
            // On hardware canvases a cached path with radius 1.2×radius is drawn. The translate
            // places its center 1 + 1.2×radius from x in the text direction (dir is +1 or -1) and
            // halfway between top and bottom.
            if (canvas.isHardwareAccelerated()) {
                if (circlePath == null) {
                    // Built once per span, so each bullet keeps its own radius.
                    circlePath = new Path();
                    // A circle centered on the origin.
                    circlePath.addCircle(0, 0, radius * 1.2f, Path.Direction.CW);
                }
                canvas.save();
                canvas.translate(x + dir * (1 + radius * 1.2f), (top + bottom) / 2.0f);
                canvas.drawPath(circlePath, paint);
                canvas.restore();
            } else {
                // Software canvases draw the plain radius. For example, radius 4, x 0, dir 1, top
                // 0 and bottom 20 draw at (5, 10).
                canvas.drawCircle(x + dir * (1 + radius), (top + bottom) / 2.0f, radius, paint);
            }
            if (useColor) {
                paint.setColor(oldcolor);
            }
            paint.setStyle(style);
        }
    }
}
