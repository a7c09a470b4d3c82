/*
 * Draws one bitmap fitted and centred in the view and lets the user drag it with one finger and
 * pinch-zoom it with two. Both gestures act on the shared bitmapBounds rectangle that onDraw
 * paints into. layoutBitmap sets the fitted rectangle when a bitmap is set or the view is resized,
 * and onTouch moves or scales it through translateBounds and scaleBounds. When a drag or pinch
 * ends, constrainBounds pulls it back so edges leave no gaps and zoom stays within limits. The
 * same touches report a tap or a 500 ms long press to the ImageOverlayListener, and nothing is
 * handled until a bitmap has been laid out or while editing is off.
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

import com.obbelix.ailearn.android.log.AppLog;
import com.obbelix.ailearn.lib.ui.GeometryUtil;
import com.obbelix.ailearn.lib.ui.widgets.listener.ImageOverlayListener;

public class ImageOverlay extends View implements View.OnTouchListener {
    private final static String TAG = "ImageOverlay";

    /**
     * When true, dispatchTouchEvent returns false for every event, so neither onTouch nor
     * onTouchEvent sees any touch.
     */
    boolean intercept = false;
    private ImageOverlayListener listener;

    /**
     * 记录手指以前的位置
     */
    private PointF lastTouch = new PointF();
    private boolean editable = true;
    /**
     * 图片和窗口的约束关系
     */
    private Bitmap bitmap;
    /**
     * Rectangle in view coordinates where the bitmap is drawn; null until layoutBitmap runs with a
     * bitmap, and onTouch ignores all events while it is null.
     */
    private RectF bitmapBounds;
    /**
     * Always covers the whole bitmap, so onDraw scales the full image into bitmapBounds.
     */
    private Rect bitmapSrcRect;
    /**
     * 0x000 idle, 0x001 single-finger drag that began on the image, 0x002 two fingers down
     * (pinch).
     */
    private int touchMode = 0;
    private boolean pressed = false;
    private boolean resizeEnable = true;
    /**
     * Finger gap at the previous pinch step; each move divides the new gap by it to get that
     * step's zoom factor.
     */
    private float lastDistance = 0.0f;
    /**
     * Where the current press began; the tap and long-press checks measure movement from here
     * against a 50 px limit.
     */
    private PointF downPoint = new PointF();
    /**
     * Pending long-press callback; while it is non-null no second one is posted for the same
     * press.
     */
    private LongPressRunnable longPressTask;
    private boolean longPressed = false;

    private Paint paint = new Paint();


    public ImageOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.RED);
        setOnTouchListener(this);
    }


    /**
     * Only when resizeEnable is set is the bitmap re-fitted to the new size, which drops any pan
     * or zoom.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeEnable)
            layoutBitmap(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bitmapSrcRect, bitmapBounds, null);
        }
    }

    public void setReSizeAnable(boolean anable) {
        resizeEnable = anable;
    }

    public boolean getResizeAnable() {
        return resizeEnable;
    }

    /**
     * Resets the source rectangle to the whole image and re-fits it to the current size; always
     * returns true. Called before layout (width and height 0), the fit yields a zero-size
     * rectangle, which onSizeChanged later re-fits when resizeEnable is on. Passing null stops
     * drawing but leaves bitmapBounds as it was.
     */
    public boolean setBitmap(Bitmap bmp) {
        bitmap = bmp;
        if (bitmap != null) {
            int width = getWidth();
            int height = getHeight();

            bitmapSrcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            layoutBitmap(width, height);
        } else {
            bitmapSrcRect = null;
        }
        return true;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (intercept)
            return false;
        return super.dispatchTouchEvent(ev);
    }

    public void setCommImageOverlayListener(ImageOverlayListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Each event goes through two passes: the first switch tracks tap and long press, and the
     * second moves or scales the image depending on touchMode.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (bitmapBounds == null || !editable)
            return false;

        // Secondary-finger down and up actions match none of these cases; they are handled in the
        // pinch branch below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                pressed = true;
                if (longPressTask == null) {
                    longPressTask = new LongPressRunnable();
                    // The long press fires 500 ms after the first finger goes down unless a move
                    // of 50 px or more, a cancel or an up removes it first.
                    postDelayed(longPressTask, 500);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                if (longPressTask != null) {
                    removeCallbacks(longPressTask);
                    longPressTask = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //移动超过50即需要消除长点学
                float moveDistance = GeometryUtil.distance(downPoint.x, downPoint.y, event.getX(), event.getY());
                // Example: down at (100,100) and a move to (130,140) is exactly 50 px, which
                // cancels the pending long press.
                if (moveDistance >= 50 && longPressTask != null) {
                    removeCallbacks(longPressTask);
                    longPressTask = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                AppLog.log(TAG, "longTouched\uff1d" + longPressed);
                if (longPressTask != null) {
                    removeCallbacks(longPressTask);
                    longPressTask = null;
                }
                // A tap needs no long press to have fired and the up point to lie within 50 px of
                // the down point, whatever path the finger took in between.
                if (!longPressed && listener != null) {
                    float distance = GeometryUtil.distance(downPoint.x, downPoint.y, event.getX(), event.getY());
                    if (distance <= 50) {
                        listener.onTap();
                    }
                }
                // Cleared on every up so the next press starts with no long press recorded.
                longPressed = false;
                pressed = false;
                break;
        }
        final int pointerCount = event.getPointerCount();
        // More than two fingers stops gesture handling, though tap and long-press tracking above
        // has already run for this event.
        if (pointerCount > 2) {
            //超过两根手指不处理
            return false;
        }
        // 多指触屏--大于1根手指
        if (pointerCount == 2) {
            // 点下多个点
            touchMode = 0x002;
        } else {
            // Clears only the pinch bit, so a drag mode set earlier survives; after a pinch the
            // mode becomes 0.
            touchMode = touchMode & ~0x002;
        }

        // 获取触屏位置: event coordinates are already relative to this view, as bitmapBounds is.
        float x = event.getX();
        float y = event.getY();
        // 如果是点下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 单点触屏
            if (pointerCount == 1) {
                // 点在图片上
                if (bitmapBounds.contains((int) x, (int) y)) {
                    lastTouch.set(x, y);
                    // A drag starts only when the single finger lands inside the image
                    // (coordinates truncated to whole pixels); a touch outside leaves touchMode
                    // unchanged.
                    touchMode = 0x001;
                }
            }

        } else if (touchMode == 0x001) {
            // 单点触屏，拖动
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Releasing the drag snaps the image back inside the view's limits before
                    // returning to idle.
                    constrainBounds(touchMode);
                    touchMode = 0x000;
                    invalidate();
                    break;
                //平移
                case MotionEvent.ACTION_MOVE:
                    AppLog.log("layer", "ACTION_MOVE");
                    // Each step is truncated to whole pixels while lastTouch takes the exact
                    // point, so sub-pixel fractions are dropped on every move.
                    int moveX = (int) (x - lastTouch.x);
                    int moveY = (int) (y - lastTouch.y);
                    //边缘拖动处理
                    if (intercept) {
                        // With intercept set, a rightward move is dropped once the left edge is at
                        // or past 0, and a leftward move once the right edge is at or inside the
                        // view width; vertical moves are never blocked.
                        if (x - lastTouch.x >= 0 && bitmapBounds.left >= 0)
                            moveX = 0;
                        if (x - lastTouch.x <= 0 && bitmapBounds.right <= getWidth())
                            moveX = 0;
                    }
                    translateBounds(moveX, moveY);
                    lastTouch.set(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    AppLog.log("layer", "ACTION_CANCEL");
                    touchMode = 0x000;
                    invalidate();
                    break;
            }

        } else if (touchMode == 0x002) {
            // 多点触屏
            // x1为触屏第一个的触点x，y1为y，x2，y2为第二个触点,去掉偏移的距离（以全屏的父窗口为标准）
            float x1 = event.getX(0) - getLeft();
            // The same offset is taken from both points, so their distance, the only value used,
            // does not change.
            float y1 = event.getY(0) - getTop();
            float x2 = event.getX(1) - getLeft();
            float y2 = event.getY(1) - getTop();

            switch (event.getActionMasked()) {
                //第2个跟去下
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Records the starting gap when the second finger lands, so the first move
                    // compares against it.
                    lastDistance = GeometryUtil.distance(x1, y1, x2, y2);
                    break;
                //第二根抬起
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of the two fingers ends the pinch and pulls the result back into
                    // limits.
                    constrainBounds(touchMode);
                    touchMode = 0x000;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float distance = GeometryUtil.distance(x1, y1, x2, y2);
                    // Example: fingers 200 px apart at the last step and 300 px now give ratio
                    // 1.5, so the image grows by half around the view centre.
                    float ratio = distance / lastDistance;
                    lastDistance = distance;
                    scaleBounds(ratio);
                    lastTouch.set(x, y);
                    invalidate();
                    break;
            }
        }
        // editable was checked at the top, so this is true here and the event is consumed.
        return editable;
    }


    /**
     * 平移图片
     */
    synchronized private void translateBounds(float x, float y) {
        // Offsets by any amount with no limit; constrainBounds is what brings the image back after
        // a gesture.
        bitmapBounds.offset(x, y);
        invalidate();

    }

    /**
     * 缩放图片
     */
    synchronized private void scaleBounds(float ratio) {
        // A zero or negative ratio would collapse or flip the rectangle, so it is ignored.
        if (ratio <= 0) {
            return;
        }
        // Scaling is about the view centre, not the finger midpoint. Example: width 1000 (centre
        // 500), left 100 and ratio 2 give left (100 - 500) * 2 + 500 = -300.
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // 围绕控件中心点缩放
        float left = bitmapBounds.left;
        float right = bitmapBounds.right;
        float top = bitmapBounds.top;
        float bottom = bitmapBounds.bottom;

        bitmapBounds.left = (left - centerX) * ratio + centerX;
        bitmapBounds.right = centerX + (right - centerX) * ratio;
        bitmapBounds.top = (top - centerY) * ratio + centerY;
        bitmapBounds.bottom = centerY + (bottom - centerY) * ratio;
        AppLog.log("mBgBmpBounds", bitmapBounds.toString());
        AppLog.log("mBgBmpBounds", "ratio:" + 1.0f * bitmapBounds.width() / bitmapBounds.height());
        // postInvalidate requests a redraw and can also be called off the UI thread.
        postInvalidate();
    }

    /**
     * 使图片在屏幕中央显示
     */
    protected void layoutBitmap(int viewWidth, int viewHeight) {
        // Fits the whole bitmap inside the view at its aspect ratio and centres it. Example: a
        // 1080x1920 view and 2000x1000 bitmap give ratio 2 > 0.5625, so width 1080, height 540 and
        // bounds (0, 690, 1080, 1230). Integer division rounds odd leftovers down.
        if (bitmap != null) {
            float bmpWidth = bitmap.getWidth();
            float bmpHeight = bitmap.getHeight();
            int width, height;
            //宽高比
            float ratio = bmpWidth / bmpHeight;
            if (ratio > viewWidth * 1.0f / viewHeight) {
                //图片较宽，以控件宽度为基准
                width = viewWidth;
                //高度根据图片宽高比算出
                height = (int) (width / ratio);
            } else {
                //以控件高度为基准，按照图片宽高比计算图片宽度
                height = viewHeight;
                width = (int) (height * ratio);
            }
            bitmapBounds = new RectF((viewWidth - width) / 2, (viewHeight - height) / 2,
                    (viewWidth + width) / 2, (viewHeight + height) / 2);
            invalidate();
        }
    }


    /**
     * 返回图片的大小
     *
     * @return int[0]:width, int[1]: height
     */
    public int[] getBitmapSize() {
        // Size of the image as displayed, not its pixel size; both entries stay 0 before a bitmap
        // is laid out.
        int[] size = new int[2];
        if (bitmapBounds != null) {
            size[0] = (int) (bitmapBounds.right - bitmapBounds.left);
            size[1] = (int) (bitmapBounds.bottom - bitmapBounds.top);
        }
        return size;
    }

    /**
     * 回弹
     */
    public void constrainBounds(int status) {
        // Pulls the image back after a gesture: on the axis the fitted image fills it closes edge
        // gaps or re-fits when zoomed out too far, on the other axis it centres or closes gaps,
        // then it clamps the zoom.
        if (bitmap == null) {
            return;
        }
        //获取控件宽和高
        int width = getWidth();
        int height = getHeight();
        // A view without a size has nothing to clamp against.
        if ((width * height) == 0) {
            return;
        }

        Rect rect = new Rect(0, 0, width, height);
        // True when the image is relatively wider than the view, so width is the axis checked
        // first; otherwise height is.
        boolean bmpLateral = ((float) bitmap.getWidth() / bitmap.getHeight()) > ((float) width / (float) height);
        // 图片的宽高比大于控件宽高比,优先保证水平方向居中
        if (bmpLateral) {
            // 如果图片太小，居中
            if (bitmapBounds.width() < rect.width()) {
                // Smaller than the view on the main axis means zoomed out past the fit, so the
                // image is re-fitted, resetting both position and scale.
                layoutBitmap(getWidth(),getHeight());
            }
            // 左越界
            else if (bitmapBounds.left > rect.left) {
                // A gap on the left is closed by shifting left, but by no more than the right edge
                // overhangs. Example: view width 1080, left 100, right 1500 shifts by min(100,
                // 420) = 100.
                translateBounds(-Math.min(bitmapBounds.left - rect.left, bitmapBounds.right - rect.right), 0);

			/* 右越界 */
            } else if (bitmapBounds.right < rect.right) {
                translateBounds(Math.min(rect.right - bitmapBounds.right, rect.left - bitmapBounds.left), 0);

            }

            // 下越界
            if ((bitmapBounds.top > rect.top) && (bitmapBounds.bottom > rect.bottom)) {
                // On the cross axis the image moves only when both edges sit past the same side,
                // again by the smaller of the two gaps.
                translateBounds(0, -Math.min(bitmapBounds.top - rect.top, bitmapBounds.bottom - rect.bottom));

            }
            // 上越界
            else if ((bitmapBounds.bottom < rect.bottom) && (bitmapBounds.top < rect.top)) {
                translateBounds(0, Math.min(rect.bottom - bitmapBounds.bottom, rect.top - bitmapBounds.top));

            }

            // 上下居中
            if (bitmapBounds.height() < rect.height())
                translateBounds(0, getHeight() / 2 - bitmapBounds.centerY());

        } else {
            // 如果图片太小，居中
            if (bitmapBounds.height() < rect.height()) {
                layoutBitmap(getWidth(), getHeight());
            }
            // 上越界
            else if (bitmapBounds.top > rect.top) {
                translateBounds(0, -Math.min(bitmapBounds.top - rect.top, bitmapBounds.bottom - rect.bottom));
			/* 下越界 */
            } else if (bitmapBounds.bottom < rect.bottom){
                translateBounds(0, Math.min(rect.bottom - bitmapBounds.bottom, rect.top - bitmapBounds.top));
            }

            // 左越界
            if ((bitmapBounds.left > rect.left) && (bitmapBounds.right > rect.right)) {
                translateBounds(-Math.min(bitmapBounds.left - rect.left, bitmapBounds.right - rect.right), 0);
            }
            // 右越界
            else if ((bitmapBounds.right < rect.right) && (bitmapBounds.left < rect.left)) {
                translateBounds(Math.min(rect.right - bitmapBounds.right, rect.left - bitmapBounds.left), 0);
            }

            // 左右居中
            if (bitmapBounds.width() < rect.width()) {
                // An image narrower than the view is centred horizontally.
                translateBounds(getWidth() / 2 - bitmapBounds.centerX(), 0);
            }
        }

        // 图片过大
        if (bitmapBounds.width() > bitmapSrcRect.width() * 8 &&
                (bitmapBounds.width() > rect.width() ||
                        bitmapBounds.height() > rect.height())) {
            // Caps zoom at 8 times the bitmap's pixel width when the image also overflows the
            // view. Example: a 2000 px wide source shown 20000 px wide is scaled by 16000 / 20000
            // = 0.8.
            scaleBounds(bitmapSrcRect.width() * 8 / bitmapBounds.width());
        }

        // 图片过小
        if (bitmapBounds.width() <= 10 || bitmapBounds.height() <= 10) {
            // Keeps the smaller side at 10 px or more. Example: a 5 x 40 rectangle is scaled by 10
            // / 5 = 2 to 10 x 80.
            scaleBounds(10 / Math.min(bitmapBounds.width(), bitmapBounds.height()));
        }
        invalidate();
    }

    /**
     * Posted on down; if it runs before the press ends it marks the long press, so the following
     * up is not also reported as a tap.
     */
    class LongPressRunnable implements Runnable {

        public LongPressRunnable() {
            // Each new press starts with no long press recorded.
            longPressed = false;
        }

        @Override
        public void run() {
            longPressed = true;
            if (listener != null) {
                listener.onLongPress();
            }

        }
    }
}
