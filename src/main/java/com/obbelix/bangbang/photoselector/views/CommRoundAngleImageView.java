/*
 * Clips the image's drawing to a rounded rectangle set by setRoundRadius. The clip path is rebuilt
 * on each draw, so it follows the current size.
 */
package com.obbelix.bangbang.photoselector.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose drawing is clipped to a rounded rectangle.
 */
public class CommRoundAngleImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;
    private float inset;

    public CommRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param radius corner radius in px
     * @param inset  how far the rounded frame lies inside the view's edges, in px
     */
    public void setRoundRadius(float radius, float inset) {
        this.radius = radius;
        this.inset = inset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With both values zero nothing is clipped; a zero radius with an inset clips to a plain
        // rectangle.
        if (radius > 0 || inset > 0) {
            // For example, a 100x80 view with inset 4 clips to (4, 4, 96, 76).
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // Set before super.onDraw, so the image is drawn through the clip.
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
