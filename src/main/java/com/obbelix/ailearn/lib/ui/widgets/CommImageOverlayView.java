/*
 * Displays one bitmap scaled into a movable rectangle, bitmapBounds, and lets the user drag it
 * with one finger and pinch-zoom it with two. setBitmap and onSizeChanged call fitBitmap to place
 * the image aspect-fitted and centred. onTouch then changes bitmapBounds through translate and
 * zoom, and when a drag or pinch ends, clampBounds pulls the image back to the view edges and
 * limits its scale. onDraw paints the whole bitmap into the current bitmapBounds. Alongside this,
 * onTouch reports taps and 500 ms long presses to an ImageOverlayListener, and ignores touch until
 * a bitmap has been fitted or while editing is off.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obbelix.ailearn.android.log.AppLog;
import com.obbelix.ailearn.lib.ui.GeometryUtil;
import com.obbelix.ailearn.lib.ui.widgets.listener.ImageOverlayListener;

/**
 * 可缩放 可平移view，支持触摸
 */
public class CommImageOverlayView extends View implements View.OnTouchListener {
    private static final String TAG = CommImageOverlayView.class.getSimpleName();
    private Bitmap bitmap;
    /**
     * Whole-bitmap source rectangle, rebuilt by setBitmap; clampBounds uses its width as the
     * unscaled size for the 8x zoom cap.
     */
    private Rect srcRect;
    boolean selected = false;
    boolean intercept = false;

    // 图片在视图中的显示区域
    private RectF bitmapBounds;
    private ImageOverlayListener overlayListener;
    /**
     * Pointer position at the previous drag event; each move translates the image by the
     * difference from it.
     */
    private PointF lastPoint = new PointF();
    private boolean editable = true;
    // 0: 无操作, 1: 单指拖动, 2: 双指缩放
    private int touchMode = 0;
    private boolean pressed = false;
    private boolean resizeAnable = true;
    /**
     * Finger distance at the previous pinch event; each move zooms by the ratio of the new
     * distance to this one.
     */
    private float lastSpacing = 0;
    /**
     * Where the current gesture went down; later moves and the release are measured from it
     * against the 50 px limit for long press and tap.
     */
    private PointF downPoint = new PointF();
    private LongPressRunnable longPressTask;
    /**
     * Set by the delayed task once 500 ms pass; a release while it is true reports no tap, and
     * that release clears it again.
     */
    private boolean longPressed = false;

    /**
     * Posted on ACTION_DOWN and removed on release, cancel or a move of 50 px or more, so it runs
     * only while the finger has stayed down near its start.
     */
    class LongPressRunnable implements Runnable {

        public LongPressRunnable() {
            longPressed = false;
        }

        @Override
        public void run() {
            longPressed = true;
            if (overlayListener != null) {
                overlayListener.onLongPress();
            }
        }

    }

    /**
     * Registers itself as its own touch listener, so onTouch sees every event before onTouchEvent.
     */
    public CommImageOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With resizing turned off, a size change leaves bitmapBounds as it was, including the
        // empty bounds a bitmap set before layout receives.
        if (resizeAnable) {
            fitBitmap(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // Scales the full bitmap into bitmapBounds, which may be larger than the view or lie
            // partly outside it after a drag or zoom.
            canvas.drawBitmap(bitmap, srcRect, bitmapBounds, null);
        }
    }

    public void setReSizeAnable(boolean resizeAnable) {
        this.resizeAnable = resizeAnable;
    }

    public boolean getResizeAnable() {
        return resizeAnable;
    }

    /**
     * Shows the bitmap fitted and centred in the view; before the first layout it is fitted when
     * the size is known.
     */
    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        if (bmp != null) {
            srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            fitBitmap(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super means neither onTouch nor onTouchEvent sees the
        // event, and the parent treats it as unhandled.
        if (intercept) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void setOverlayListener(ImageOverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without fitted bounds there is nothing to hit-test or move, so the event is left to
        // onTouchEvent.
        if (bitmapBounds == null || !editable) {
            return false;
        }

        /**
         * 判断longclick
         */
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                pressed = true;
                // Only one long-press task is pending at a time; a second down while one waits
                // does not restart the 500 ms count.
                if (longPressTask == null) {
                    longPressTask = new LongPressRunnable();
                    postDelayed(longPressTask, 500);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving 50 px or more from the down point cancels the long press; smaller jitter
                // keeps it pending.
                if (GeometryUtil.distance(downPoint.x, downPoint.y, event.getX(), event.getY()) >= 50.0F) {
                    if (longPressTask != null) {
                        removeCallbacks(longPressTask);
                        longPressTask = null;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                AppLog.d(TAG, "longTouched＝" + longPressed);
                if (longPressTask != null) {
                    removeCallbacks(longPressTask);
                    longPressTask = null;
                }
                // A tap needs a release within 50 px of the down point and no long press; e.g.
                // down at (100,100) and up at (130,140) is exactly 50 px apart and still counts.
                if (!longPressed && overlayListener != null && GeometryUtil.distance(downPoint.x, downPoint.y,
                        event.getX(), event.getY()) <= 50.0F) {
                    overlayListener.onTap();
                }
                longPressed = false;
                pressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                if (longPressTask != null) {
                    removeCallbacks(longPressTask);
                    longPressTask = null;
                }
            default:
                break;
        }

        final int pointerCount = event.getPointerCount();
        // Three or more fingers stop all drag and zoom handling for that event.
        if (pointerCount > 2) {
            return false;
        }

        if (pointerCount == 2) {
            touchMode = 2;
        } else {
            // Clears only the zoom flag: mode 2 becomes 0, while a drag in mode 1 keeps going.
            touchMode &= ~2;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts only when a single finger lands inside the image.
            if (pointerCount == 1 && bitmapBounds.contains((int) x, (int) y)) {
                lastPoint.set(x, y);
                touchMode = 1;
            }
        } else if (touchMode == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    AppLog.d("layer", "ACTION_MOVE");
                    // Offsets are truncated to whole pixels; e.g. a move from x 10.0 to 12.7
                    // shifts the image by 2.
                    int tranX = (int) (x - lastPoint.x);
                    int tranY = (int) (y - lastPoint.y);
                    if (intercept) {
                        if (x - lastPoint.x >= 0f && bitmapBounds.left >= 0f) {
                            tranX = 0;
                        }
                        if (x - lastPoint.x <= -0f && bitmapBounds.right <= getWidth()) {
                            tranX = 0;
                        }
                    }
                    translate(tranX, tranY);
                    lastPoint.set(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release the image is pulled back to the view edges and its scale limited.
                    clampBounds(touchMode);
                    touchMode = 0;
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    AppLog.d("layer", "ACTION_CANCEL");
                    touchMode = 0;
                    invalidate();
                    break;
            }
        } else if (touchMode == 2) {
            // Both finger positions get the same offset, so the spacing between them, the only
            // value used from them, equals the spacing in view coordinates.
            float x0 = event.getX(0) - this.getLeft();
            float y0 = event.getY(0) - this.getTop();
            float x1 = event.getX(1) - this.getLeft();
            float y1 = event.getY(1) - this.getTop();
            // The masked action matches pointer-down and pointer-up for whichever finger index
            // changed; the event that lifts the second finger still holds two pointers and so
            // lands here.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastSpacing = GeometryUtil.distance(x0, y0, x1, y1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float spacing = GeometryUtil.distance(x0, y0, x1, y1);
                    // The zoom factor is the change in spacing since the last move; e.g. fingers
                    // moving from 200 to 220 px apart give 1.1, enlarging the image by 10 percent.
                    float step = spacing / lastSpacing;
                    lastSpacing = spacing;
                    zoom(step);
                    lastPoint.set(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    clampBounds(touchMode);
                    // After the pinch ends, the remaining finger does not drag until a new down
                    // event, because single-pointer moves leave mode 0 unchanged.
                    touchMode = 0;
                    break;
            }
        }
        // editable is known to be true here, so every event reaching this point is consumed.
        return editable;
    }

    private synchronized void translate(float dx, float dy) {
        bitmapBounds.offset(dx, dy);
        invalidate();
    }

    /**
     * Scales each edge's distance from the view centre by step, so the centre point stays fixed;
     * e.g. in a 1000 px wide view, left 100 with step 2 becomes (100-500)*2+500 = -300.
     * Non-positive steps are ignored.
     */
    private synchronized void zoom(float step) {
        if (step <= 0) {
            return;
        }

        final int width = getWidth();
        final int height = getHeight();
        int cx = width / 2;
        int cy = height / 2;
        final float oldLeft = bitmapBounds.left;
        final float oldRight = bitmapBounds.right;
        final float oldTop = bitmapBounds.top;
        final float oldBottom = bitmapBounds.bottom;

        bitmapBounds.left = (oldLeft - cx) * step + cx;
        bitmapBounds.right = (oldRight - cx) * step + cx;
        bitmapBounds.top = (oldTop - cy) * step + cy;
        bitmapBounds.bottom = (oldBottom - cy) * step + cy;
        AppLog.d("mBgBmpBounds", bitmapBounds.toString());
        AppLog.d("mBgBmpBounds", "ratio:" + bitmapBounds.width() * 1f / bitmapBounds.height());
        postInvalidate();
    }

    // 将bitMap置中
    protected void fitBitmap(int width, int height) {
        if (bitmap == null) {
            return;
        }

        // Aspect fit: a bitmap relatively wider than the view fills the width, otherwise the
        // height; e.g. a 400x200 bitmap in a 300x300 view gets (0,75)-(300,225). With a zero-size
        // view the comparison fails and the bounds become an empty rectangle.
        final float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        final int fitWidth, fitHeight;
        if (ratio > width / (float) height) {
            fitWidth = width;
            fitHeight = (int) (fitWidth / ratio);
        } else {
            fitHeight = height;
            fitWidth = (int) (fitHeight * ratio);
        }

        // Integer halves truncate, so an odd leftover puts the image half a pixel left of or above
        // centre; e.g. width 301 and fitWidth 300 give 0..300.
        bitmapBounds = new RectF((width - fitWidth) / 2,
                (height - fitHeight) / 2, (width + fitWidth) / 2,
                (height + fitHeight) / 2);
        invalidate();
    }

    /**
     * Returns the displayed width and height truncated to ints, or {0, 0} before any bitmap has
     * been fitted.
     */
    public int[] getBitmapSize() {
        int[] size = new int[2];
        if (bitmapBounds != null) {
            size[0] = (int) (bitmapBounds.right - bitmapBounds.left);
            size[1] = (int) (bitmapBounds.bottom - bitmapBounds.top);
        }
        return size;
    }

    private void clampBounds(int mode) {
        if (bitmap == null) {
            return;
        }

        final int width = getWidth();
        final int height = getHeight();
        if (width * height == 0) {
            return;
        }

        // Bounds are corrected against the whole view; the axis the fitted bitmap fills decides
        // which axis may reset the zoom.
        Rect target = new Rect(0, 0, width, height);

        final float ratioBitmap = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        final float ratioView = width / (float) height;
        // True when the bitmap is relatively wider than the view, i.e. when fitBitmap makes it
        // span the full width.
        boolean widthBigger = ratioBitmap > ratioView;

        // Width bigger
        if (widthBigger) {
            // 平移
            if (bitmapBounds.width() < target.width()) {
                // Being narrower than the view along the axis it fills means it is zoomed out
                // below fit, so the image is refitted and centred.
                fitBitmap(getWidth(), getHeight());
            } else {
                if (bitmapBounds.left > target.left) {
                    // A gap at the left is closed by shifting left by the smaller of the gap and
                    // the right overhang, so the right edge never moves inside; e.g. view 1000
                    // wide and bounds 100..1300 shift by 100 to 0..1200.
                    translate(-Math.min(bitmapBounds.left - target.left,
                            bitmapBounds.right - target.right), 0);
                } else if (bitmapBounds.right < target.right) {
                    translate(Math.min(target.right - bitmapBounds.right,
                            target.left - bitmapBounds.left), 0);
                }
            }

            // On the other axis the image moves only when both edges lie past the same side, by
            // the smaller overhang; a shorter image is then centred.
            if (bitmapBounds.top > target.top
                    && bitmapBounds.bottom > target.bottom) {
                translate(0, -Math.min(bitmapBounds.top - target.top,
                        bitmapBounds.bottom - target.bottom));
            } else if (bitmapBounds.bottom < target.bottom
                    && bitmapBounds.top < target.top) {
                translate(0, Math.min(target.bottom - bitmapBounds.bottom,
                        target.top - bitmapBounds.top));
            }

            if (bitmapBounds.height() < target.height()) {
                translate(0, ((getHeight() / 2) - bitmapBounds.centerY()));
            }

        }
        // Height bigger
        else {
            // Mirror of the branch above with the axes swapped: height decides refitting, and
            // width is only shifted and centred.
            if (bitmapBounds.height() < target.height()) {
                fitBitmap(getWidth(), getHeight());
            } else {
                if (bitmapBounds.top > target.top) {
                    translate(0, -Math.min(bitmapBounds.top - target.top,
                            bitmapBounds.bottom - target.bottom));
                } else if (bitmapBounds.bottom < target.bottom) {
                    translate(0, Math.min(target.bottom - bitmapBounds.bottom,
                            target.top - bitmapBounds.top));
                }
            }

            if (bitmapBounds.left > target.left
                    && bitmapBounds.right > target.right) {
                translate(-Math.min(bitmapBounds.left - target.left,
                        bitmapBounds.right - target.right), 0);
            } else if (bitmapBounds.right < target.right
                    && bitmapBounds.left < target.left) {
                translate(Math.min(target.right - bitmapBounds.right,
                        target.left - bitmapBounds.left), 0);
            }

            if (bitmapBounds.width() < target.width()) {
                translate(((getWidth() / 2) - bitmapBounds.centerX()), 0);
            }
        }

        // zoom
        if (bitmapBounds.width() > 8 * srcRect.width()
                && (bitmapBounds.width() > target.width() || bitmapBounds.height() > target
                .height())) { // 放大超过8倍时缩回8倍
            // An image wider than 8 times the bitmap's pixel width that also overflows the view is
            // scaled back to exactly that width about the view centre; e.g. a 100 px source shown
            // 1000 wide gets step 0.8.
            zoom(8 * srcRect.width() / bitmapBounds.width());
        }
        if (bitmapBounds.width() <= 10 || bitmapBounds.height() <= 10) {// 过小时放大到最短边为10
            // Scales up so the shorter side becomes 10 px; e.g. bounds of 40x5 get step 2 and
            // become 80x10.
            zoom(10 / Math.min(bitmapBounds.width(), bitmapBounds.height()));
        }

        // Always invalidate something
        invalidate();

    }

}
