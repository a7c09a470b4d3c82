/*
 * Draws a camera focus indicator: four rounded corner brackets around a square centered in the
 * view, colored by focus state. onLayout records the view's center. getFocusRect builds the square
 * from that center, or from focusWidth/focusHeight when both are nonzero. onDraw strokes the
 * brackets in a color picked from the focusing, succeeded and hidden flags. setFocusResult sets
 * those flags and asks for a redraw, and while the Scroller is running, computeScroll keeps
 * invalidating so the square is enlarged by its current offset.
 */
package com.obbelix.tysx.mistakenote.camera.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

@SuppressLint("NewApi")
public class FocusStatusView extends View {

    private Paint paint = new Paint();
    private Object lock = new Object();
    private int centerX = 0;
    private int centerY = 0;
    private int focusWidth = 0;
    private int focusHeight = 0;
    private int cornerLength = 0;
    private int cornerRadius = 0;
    private int strokeWidth = 0;
    private int padding = 0;
    private boolean focusing = false;
    private boolean hidden = false;
    private boolean succeeded = false;
    private RectF focusRect = new RectF();
    private RectF cornerRect = new RectF();
    /**
     * Its current X offset is added to the corner length in getFocusRect, so a running scroll
     * animates the size of the square.
     */
    private Scroller scroller;

    public FocusStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext(), new DecelerateInterpolator(2.0f));

        // Sizes are given in dp and converted to pixels, then truncated. At density 2 this gives a
        // corner length of 74, a radius of 16, a stroke of 3 and padding of 8.
        float density = getContext().getResources().getDisplayMetrics().density;
        cornerLength = (int) (37 * density);
        cornerRadius = (int) (8 * density);
        strokeWidth = (int) (1.5f * density);
        padding = (int) (4 * density);
        // This starting color only lasts until the first onDraw, which sets the color again on
        // every pass.
        paint.setARGB(168, 0, 241, 0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    private boolean isFocusing() {
        return focusing;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            invalidate();
        }
    }

    private RectF getFocusRect() {
        int centerX = this.focusWidth;
        int centerY = this.focusHeight;
        // computeScrollOffset also moves the animation forward. Once it returns false, the offset
        // counts as 0.
        int cornerLength = this.cornerLength + (scroller.computeScrollOffset() ? scroller.getCurrX() : 0);
        // Keeps the animated length at or above the base length, so a negative offset can never
        // shrink the square below its resting size.
        if (cornerLength < this.cornerLength) {
            cornerLength = this.cornerLength;
        }

        // The explicit size is only used as the center when both of its values are nonzero.
        // Otherwise the layout center is used.
        if (centerX == 0 || centerY == 0) {
            centerX = this.centerX;
            centerY = this.centerY;
        }

        // Before the first non-empty layout there is no center, so there is nothing to draw.
        if (centerX == 0 && centerY == 0) {
            return null;
        }

        // The square is centered with half-side cornerLength + padding. For a 1080x1920 layout at
        // density 2, the center is (540, 960), so left = 540 - 74 - 8 = 458 and right = 622.
        focusRect.set(centerX - cornerLength - padding,
                centerY - cornerLength - padding,
                centerX + cornerLength + padding,
                centerY + cornerLength + padding
        );
        return focusRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF focusRect = this.getFocusRect();
        if (focusRect == null) {
            return;
        }

        if (hidden) {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }

        // This local variable refers to the same Paint object, so the setARGB calls below change
        // the paint used for drawing.
        Paint paint = this.paint;
        // Focusing wins over the result: white-gray while focusing, then green on success,
        // otherwise red.
        if (isFocusing()) {
            this.paint.setARGB(0xa8, 241, 241, 241);
        } else if (succeeded) {
            this.paint.setARGB(0xa8, 0, 241, 0);
        } else {
            this.paint.setARGB(0xa8, 241, 0, 0);
        }

        final float left = focusRect.left;
        final float top = focusRect.top;
        final float right = focusRect.right;
        final float bottom = focusRect.bottom;

        //左上角
        cornerRect.set(left,
                top,
                left + 2 * cornerRadius,
                top + 2 * cornerRadius);
        // Angles are measured clockwise from the positive x axis, so 180 to 270 traces the
        // top-left quarter circle. The two lines then run from the end of the arc out to
        // cornerLength along each edge.
        canvas.drawArc(cornerRect, 180, 90, false, paint);
        canvas.drawLine(left,
                top + cornerRadius,
                left,
                top + cornerLength, paint);
        canvas.drawLine(left + cornerRadius,
                top,
                left + cornerLength,
                top, paint);

        //左下脚
        cornerRect.set(left,
                bottom - 2 * cornerRadius,
                left + 2 * cornerRadius,
                bottom);
        canvas.drawArc(cornerRect, 90, 90, false, paint);
        canvas.drawLine(left,
                bottom - cornerLength,
                left,
                bottom - cornerRadius, paint);
        canvas.drawLine(left + cornerLength,
                bottom,
                left + cornerRadius,
                bottom, paint);

        //右上角
        cornerRect.set(right - 2 * cornerRadius,
                top,
                right,
                top + 2 * cornerRadius);
        canvas.drawArc(cornerRect, 270, 90, false, paint);
        canvas.drawLine(right - cornerLength,
                top,
                right - cornerRadius,
                top,
                paint);
        canvas.drawLine(right,
                top + cornerLength,
                right,
                top + cornerRadius,
                paint);

        //右下角  
        cornerRect.set(right - 2 * cornerRadius,
                bottom - 2 * cornerRadius,
                right,
                bottom);
        canvas.drawArc(cornerRect, 0, 90, false, paint);
        canvas.drawLine(right - cornerLength,
                bottom,
                right - cornerRadius,
                bottom,
                paint);
        canvas.drawLine(right,
                bottom - cornerLength,
                right,
                bottom - cornerRadius,
                paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int h = bottom - top;
        int w = right - left;
        // A zero-sized layout leaves the earlier center in place, so it is never reset to zero.
        if (h == 0 || w == 0) {
            return;
        }

        centerX = w / 2;
        centerY = h / 2;
    }

    /**
     * Clears the focusing and hidden states, so the next draw shows the result in green or red.
     */
    public void setFocusResult(boolean succeeded) {
        synchronized (lock) {
            focusing = false;
            hidden = false;

            this.succeeded = succeeded;
            invalidate();
        }
    }
}
