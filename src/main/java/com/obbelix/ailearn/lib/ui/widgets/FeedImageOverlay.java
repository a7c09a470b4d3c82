/*
 * A view that shows one bitmap at the view's width from the top, under a white rounded frame, and
 * lets the user drag it with one finger, tap it or long-press it. onTouch first runs a gesture
 * check that reports a click or long press to the ImageOverlayListener. It then runs a drag state
 * machine in touchMode that moves bitmapRect inside the view. On release, constrainToBounds pushes
 * the bitmap back against the view's edges. bitmapRect is created only by updateBitmapRect, from
 * the bitmap's aspect ratio.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obbelix.res.R;
import com.obbelix.ailearn.android.log.AppLog;
import com.obbelix.ailearn.lib.ui.GeometryUtil;
import com.obbelix.ailearn.lib.ui.widgets.listener.ImageOverlayListener;

/**
 * 单张图片编辑
 */
public class FeedImageOverlay extends View implements View.OnTouchListener {
    private Bitmap bitmap;
    /**
     * Source rectangle covering the whole bitmap, set by setBitmap.
     */
    private Rect bitmapSrcRect;
    /**
     * Where the bitmap is drawn, in view coordinates. It stays null until a bitmap meets a
     * non-zero size, and touches are ignored while it is null.
     */
    private RectF bitmapRect;
    /**
     * The view's bounds, used as the frame drawn over the bitmap. It is only rebuilt on size
     * changes while resizeAnable is true.
     */
    private RectF imageRect;
    /**
     * The pending long-press callback. It stays non-null from ACTION_DOWN until the gesture ends
     * or moves too far, which also stops a second DOWN from posting another.
     */
    private LongPressRunnable longPressRunnable;
    /**
     * When true, dispatchTouchEvent refuses every event.
     */
    private boolean intercepting = false;
    /**
     * Finger position at the previous drag step; move deltas are measured from it.
     */
    private PointF lastTouchPoint = new PointF();
    private boolean editable = true;
    // 0: none, 1: moving, 2: two-finger scaling
    private int touchMode = 0;
    private boolean touching = false;
    private boolean resizeAnable = true;
    /**
     * Set once the long-press callback has run, so the following ACTION_UP does not also report a
     * click.
     */
    private boolean longPressFired = false;
    private ImageOverlayListener overlayListener;
    /**
     * Where the current gesture started. Both the click tolerance and the long-press cancel
     * distance are measured from it.
     */
    PointF downPoint = new PointF();

    private Paint fillPaint = new Paint();
    private Paint strokePaint;
    private int cornerRadius;

    public FeedImageOverlay(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(Color.RED);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        // A stroke is centered on the rectangle's edge, so about half of this width falls inside
        // the view and covers the bitmap's border and corners.
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp30));
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dp23);
        this.setOnTouchListener(this);
    }

    public void setCommImageOverlayListener(ImageOverlayListener listener) {
        this.overlayListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size re-fits the bitmap to the width and resets the frame only while resizeAnable
        // is true. Otherwise the current placement and frame are kept.
        if (resizeAnable) {
            updateBitmapRect(w, h);
            imageRect = new RectF(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The frame is drawn after the bitmap so it lies on top of it.
        if (bitmap != null && bitmapRect != null) {
            canvas.drawBitmap(bitmap, bitmapSrcRect, bitmapRect, null);
            canvas.drawRoundRect(imageRect, cornerRadius, cornerRadius, strokePaint);
        }
    }

    public void setReSizeAnable(boolean flag) {
        resizeAnable = flag;
    }

    public boolean getResizeAnable() {
        return resizeAnable;
    }

    /**
     * Shows the bitmap at the view's width from its top; before the first layout it is placed
     * when the size is known.
     */
    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        // A null bitmap leaves the old bitmapRect in place, but onDraw skips drawing because
        // bitmap is null.
        if (bmp != null) {
            bitmapSrcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            updateBitmapRect(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setIntercept(boolean intercept) {
        intercepting = intercept;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false drops the event before the touch listener sees it. While intercepting,
        // the view takes part in no gesture and the parent sees each event as unhandled.
        if (intercepting) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        // Without a placed bitmap, or while not editable, the touch is declined, so there is no
        // drag, click or long press.
        if (bitmapRect == null || !editable) {
            return false;
        }

        // This first switch only detects taps and long presses, using getAction(), and leaves
        // touchMode alone.
        switch (rawEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(rawEvent.getX(), rawEvent.getY());
                touching = true;
                if (longPressRunnable == null) {
                    longPressRunnable = new LongPressRunnable();
                    // The long press fires 500 ms after DOWN unless UP, CANCEL or a move of 50 or
                    // more removes the callback first.
                    this.postDelayed(longPressRunnable, 500);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (longPressRunnable != null) {
                    this.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (longPressRunnable != null) {
                    this.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                if (!longPressFired) {
                    // A release counts as a click only if no long press fired and
                    // GeometryUtil.distance from the down point is at most 50.
                    if (overlayListener != null && GeometryUtil.distance(downPoint.x, downPoint.y, rawEvent.getX(), rawEvent.getY()) <= 50) {
                        overlayListener.onImageClick();
                    }
                }
                longPressFired = false;
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (GeometryUtil.distance(downPoint.x, downPoint.y, rawEvent.getX(), rawEvent.getY()) >= 50) {
                    if (longPressRunnable != null) {
                        this.removeCallbacks(longPressRunnable);
                        longPressRunnable = null;
                    }
                }
                break;
        }

        int ptCount = rawEvent.getPointerCount();
        // More than two pointers abort handling with false. Two pointers switch to mode 2.
        // Otherwise &= ~2 clears only mode 2, so 2 becomes 0 while 1 stays 1 and a one-finger drag
        // keeps going.
        if (ptCount > 2)
            return false;
        else if (ptCount == 2)
            touchMode = 2;
        else
            touchMode &= ~2;

        float pressPtX = rawEvent.getX();
        float pressPtY = rawEvent.getY();
        AppLog.debug("layer", "pt_cnt:" + ptCount);
        // A drag starts only when the single finger lands inside bitmapRect. A DOWN outside it
        // leaves touchMode unchanged.
        if (rawEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (ptCount == 1) {
                if (bitmapRect.contains((int) pressPtX, (int) pressPtY)) {
                    lastTouchPoint.set(pressPtX, pressPtY);
                    touchMode = 1;
                }
            }
        } else {
            if (touchMode == 1) {
                AppLog.debug("layer", "MOVING");
                switch (rawEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        AppLog.debug("layer", "ACTION_MOVE");
                        // Deltas are truncated to whole pixels. Each axis is blocked when the edge
                        // it would pull inward is already at or inside the view: with
                        // bitmapRect.left at 0, a 12 px rightward move gives dx 0.
                        int dx = (int) (pressPtX - lastTouchPoint.x);
                        int dy = (int) (pressPtY - lastTouchPoint.y);
                        //不能让bitmap拖出可视区域
                        if (pressPtX - lastTouchPoint.x >= 0 && bitmapRect.left >= 0) {
                            dx = 0;
                        }
                        if (pressPtX - lastTouchPoint.x <= 0 && bitmapRect.right <= getWidth()) {
                            dx = 0;
                        }
                        if (pressPtY - lastTouchPoint.y >= 0 && bitmapRect.top >= 0) {
                            dy = 0;
                        }
                        if (pressPtY - lastTouchPoint.y <= 0 && bitmapRect.bottom <= getHeight()) {
                            dy = 0;
                        }
                        offsetBitmap(dx, dy);
                        // Updated even when the delta was blocked, so blocked movement does not
                        // pile up and jump later.
                        lastTouchPoint.set(pressPtX, pressPtY);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Ending a drag re-aligns the bitmap with the view's edges before the mode
                        // resets.
                        constrainToBounds(touchMode);
                        touchMode = 0;
                        invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touchMode = 0;
                        invalidate();
                        break;
                }
            } else if (touchMode == 2) {
                // Multi-pointer actions carry a pointer index, so getActionMasked is needed to
                // recognise ACTION_POINTER_UP. In this mode the bitmap itself is not moved.
                switch (rawEvent.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_UP:
                        constrainToBounds(touchMode);
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastTouchPoint.set(pressPtX, pressPtY);
                        invalidate();
                        break;
                }
            }
        }

        // Only reached while editable is true, so every event handled here is consumed.
        return editable;
    }

    private synchronized void offsetBitmap(float dx, float dy) {
        bitmapRect.offset(dx, dy);
        invalidate();
    }

    protected void updateBitmapRect(int areaW, int areaH) {
        // Nothing is placed until the view has a size. A size that is zero in only one dimension
        // still passes.
        if (areaW == 0 && areaH == 0)
            return;

        if (bitmap != null) {
            // Example: an 800 x 600 bitmap in a 400 px wide view gives ratio 1.333, h = 300 + 1 =
            // 301 and bitmapRect (0, 0, 400, 301). l and r work out to 0 and areaW, and areaH is
            // ignored, so the bitmap may be taller or shorter than the view.
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            int w = areaW;
            int h = (int) (areaW / ratio) + 1;
            int l = (areaW - w) / 2;
            int r = (areaW + w) / 2;
            int t = 0;
            int b = h;
            bitmapRect = new RectF(l, t, r, b);
            invalidate();
        }

    }

    /**
     * 返回bitmap的x尺寸和y尺寸，返回值：array[0]为bitmap的 x尺寸，array[1]为bitmap的y尺寸
     */
    public int[] getBitmapSize() {
        // Both entries stay 0 while no bitmap is placed. Sizes are the displayed size truncated to
        // int.
        int[] size = new int[2];
        if (bitmapRect != null) {
            size[0] = (int) (bitmapRect.right - bitmapRect.left);
            size[1] = (int) (bitmapRect.bottom - bitmapRect.top);
        }
        return size;
    }

    /**
     * bitmap不能与容器边缘有空隙
     */
    public void constrainToBounds(int mode) {
        // Returns unchanged when there is no bitmap or the view has no area.
        if (bitmap == null)
            return;
        int w = getWidth();
        int h = getHeight();
        if (w * h == 0)
            return;
        Rect viewRect = new Rect(0, 0, w, h);
        // True when the bitmap's aspect ratio is wider than the view's, for example 800 x 600
        // (1.33) in a 400 x 600 view (0.67). Width is then checked first.
        boolean widthBased = (float) bitmap.getWidth() / bitmap.getHeight() > (float) w / h;

        // A bitmap narrower than the view is re-fitted from the top. Otherwise a side gap closes
        // by the smaller of the two edge distances, so the far edge is not pulled inside: in a 400
        // px view, left 30 and right 450 shift 30 px left, to 0 and 420.
        if (widthBased) {
            // check horizontal bounds
            if (bitmapRect.width() < viewRect.width()) {
                updateBitmapRect(getWidth(), getHeight());
            } else if (bitmapRect.left > viewRect.left) {
                offsetBitmap(-Math.min(bitmapRect.left - viewRect.left, bitmapRect.right - viewRect.right), 0);
            } else if (bitmapRect.right < viewRect.right) {
                offsetBitmap(Math.min(viewRect.right - bitmapRect.right, viewRect.left - bitmapRect.left), 0);
            }
            // check vertical bounds
            if ((bitmapRect.top > viewRect.top) && (bitmapRect.bottom > viewRect.bottom)) {
                // Reached only when both edges lie past the view on the same side. The shift again
                // uses the smaller distance.
                offsetBitmap(0, -Math.min(bitmapRect.top - viewRect.top, bitmapRect.bottom - viewRect.bottom));
            } else if ((bitmapRect.bottom < viewRect.bottom) && (bitmapRect.top < viewRect.top)) {
                offsetBitmap(0, Math.min(viewRect.bottom - bitmapRect.bottom, viewRect.top - bitmapRect.top));
            }

            // A bitmap shorter than the view is centred vertically: height 301 at top 0 in a 600
            // px view moves down by 300 - 150.5 = 149.5.
            if (bitmapRect.height() < viewRect.height()) {
                offsetBitmap(0, getHeight() / 2 - bitmapRect.centerY());
            }
        } else {
            // check vertical bounds
            if (bitmapRect.height() < viewRect.height()) {
                // Mirror of the width-based branch with the axes swapped: a bitmap shorter than
                // the view is re-fitted, then vertical gaps close, then horizontal edges and
                // centring are handled.
                updateBitmapRect(getWidth(), getHeight());
            } else if (bitmapRect.top > viewRect.top) {
                offsetBitmap(0, -Math.min(bitmapRect.top - viewRect.top, bitmapRect.bottom - viewRect.bottom));
            } else if (bitmapRect.bottom < viewRect.bottom) {
                offsetBitmap(0, Math.min(viewRect.bottom - bitmapRect.bottom, viewRect.top - bitmapRect.top));
            }
            // check horizontal bounds
            if ((bitmapRect.left > viewRect.left) && (bitmapRect.right > viewRect.right)) {
                offsetBitmap(-Math.min(bitmapRect.left - viewRect.left, bitmapRect.right - viewRect.right), 0);
            } else if ((bitmapRect.right < viewRect.right) && (bitmapRect.left < viewRect.left)) {
                offsetBitmap(Math.min(viewRect.right - bitmapRect.right, viewRect.left - bitmapRect.left), 0);
            }
            if (bitmapRect.width() < viewRect.width()) {
                offsetBitmap(getWidth() / 2 - bitmapRect.centerX(), 0);
            }
        }
        invalidate();
    }

    /**
     * Created on ACTION_DOWN, and its constructor clears longPressFired for the new gesture. When
     * it runs after the delay, it marks the long press as fired and notifies the listener.
     */
    class LongPressRunnable implements Runnable {
        public LongPressRunnable() {
            longPressFired = false;
        }

        @Override
        public void run() {
            longPressFired = true;
            if (overlayListener != null) {
                overlayListener.onImageLongPress();
            }
        }
    }
}
