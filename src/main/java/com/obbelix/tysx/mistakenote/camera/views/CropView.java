/*
 * Fits the picture inside the view with imageMatrix, a uniform scale plus centring, and keeps the
 * frame in view coordinates within imageRect, the picture's drawn bounds. getCropRect maps the
 * frame back through the inverted matrix. A press stores a grab code in dragging, made of edge bit
 * flags or MOVE. Each move then shifts only those edges, or the whole frame, clamped to the
 * picture. Layout resets the frame on every size change and on every new bitmap.
 */
package com.obbelix.tysx.mistakenote.camera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop frame over it. The frame's corners (and, in CROP
 * mode, its edges) are dragged to resize it, its inside to move it; for an avatar it stays square.
 * getCropRect and getResultBitmap work in the picture's pixels.
 */
public class CropView extends View {

    public enum CropMode {
        /** free frame: corners, edges and the inside can be dragged */
        CROP,
        /** corners and the inside can be dragged */
        VERTEX
    }

    /**
     * Edge bit flags; a corner combines two, such as LEFT | TOP = 3, while MOVE is never combined
     * with another flag.
     */
    private static final int NONE = 0, LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    /**
     * 24 dp in px, e.g. 48 at density 2. It sets how near an edge a press must land and the size
     * of the corner handles.
     */
    private final float touchSlop;
    private Bitmap bitmap;
    private CropMode mode = CropMode.CROP;
    private boolean avatar;
    private boolean showCrop;
    /**
     * Read only at layout, so it must be set before the bitmap or the size arrives.
     */
    private RectF initRect;
    private int orientation = 1;
    private int dragging = NONE;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = 24 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
    }

    public void setIsCropAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    /**
     * The frame's first place, in view coordinates.
     */
    public void setInitCropRect(RectF rect) {
        initRect = rect;
    }

    public void setShowCrop(boolean show) {
        showCrop = show;
        invalidate();
    }

    /**
     * Shows the picture and brings up the crop frame over it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        // The same bitmap with a laid-out frame keeps the user's frame; otherwise layout resets
        // the frame. Any non-null bitmap turns the crop on.
        boolean same = bitmap == this.bitmap && !frame.isEmpty();
        this.bitmap = bitmap;
        showCrop = bitmap != null;
        if (!same) {
            layoutImage();
        }
        invalidate();
    }

    /**
     * Orientation code of the device: 1 upright, 2 turned +90, 3 turned -90.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    /**
     * True while the frame is being dragged.
     */
    public boolean isBusy() {
        return dragging != NONE;
    }

    /**
     * The frame in the picture's pixels; null without a picture, empty when nothing is framed.
     */
    public RectF getCropRect() {
        if (bitmap == null || !showCrop) {
            return null;
        }
        Matrix toBitmap = new Matrix();
        // Inverting maps view coordinates to bitmap pixels. A 2000x1000 bitmap in a 1000x1000 view
        // has scale 0.5 and offset (0, 250), so the frame (100, 300, 600, 700) becomes (200, 100,
        // 1200, 900).
        imageMatrix.invert(toBitmap);
        RectF rect = new RectF(frame);
        toBitmap.mapRect(rect);
        rect.set(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        // RectF.intersect leaves the rect unchanged when there is no overlap, so the rect is
        // emptied explicitly.
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            rect.setEmpty();
        }
        if (avatar) {
            // Trims the longer side from its right or bottom, so a 300x280 crop becomes 280x280
            // with the same top-left.
            float side = Math.min(rect.width(), rect.height());
            rect.right = rect.left + side;
            rect.bottom = rect.top + side;
        }
        return rect;
    }

    /**
     * The framed part of the picture, or null when it can't be made.
     */
    public Bitmap getResultBitmap() {
        RectF rect = getCropRect();
        if (rect == null || rect.isEmpty()) {
            return null;
        }
        Rect r = new Rect();
        rect.round(r);
        try {
            return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        } catch (OutOfMemoryError e) {
            // A crop too large for memory gives null, as an empty one does.
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        // Emptied first, so until a layout succeeds, setImageBitmap treats even the same bitmap as
        // new.
        frame.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Uses a fit-inside scale. A 2000x1000 bitmap in a 1000x1000 view gets min(0.5, 1) = 0.5
        // and draws 1000x500 at (0, 250), so imageRect is (0, 250, 1000, 750).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
        frame.set(imageRect);
        // The starting frame is initRect cut to the picture, or the whole picture when they don't
        // overlap.
        if (initRect != null && !frame.intersect(initRect)) {
            frame.set(imageRect);
        }
        if (avatar) {
            // Squares the frame on its shorter side about the centre: 1000x500 becomes 500x500 in
            // the middle.
            float side = Math.min(frame.width(), frame.height());
            frame.set(frame.centerX() - side / 2, frame.centerY() - side / 2,
                    frame.centerX() + side / 2, frame.centerY() + side / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, null);
        if (!showCrop) {
            return;
        }
        // The top and bottom bands span the full width, and the side bands cover only the frame's
        // height, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        float r = touchSlop / 3;
        canvas.drawCircle(frame.left, frame.top, r, framePaint);
        canvas.drawCircle(frame.right, frame.top, r, framePaint);
        canvas.drawCircle(frame.left, frame.bottom, r, framePaint);
        canvas.drawCircle(frame.right, frame.bottom, r, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to views below when nothing can be cropped.
        if (bitmap == null || !showCrop) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = grab(x, y);
                lastX = x;
                lastY = y;
                // When nothing is grabbed, the press is declined and the rest of that gesture is
                // not delivered here.
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging != NONE) {
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
            default:
                return true;
        }
    }

    private int grab(float x, float y) {
        int edges = NONE;
        // Left is tested before right and top before bottom, so on a frame narrower than twice the
        // slop, the left or top edge wins when both are in reach.
        if (Math.abs(x - frame.left) < touchSlop) edges |= LEFT;
        else if (Math.abs(x - frame.right) < touchSlop) edges |= RIGHT;
        if (Math.abs(y - frame.top) < touchSlop) edges |= TOP;
        else if (Math.abs(y - frame.bottom) < touchSlop) edges |= BOTTOM;
        boolean corner = (edges & (LEFT | RIGHT)) != 0 && (edges & (TOP | BOTTOM)) != 0;
        // Corners can be grabbed in every mode, and single edges only in CROP mode without avatar.
        // Otherwise a press inside the frame moves it, so in VERTEX mode an edge press inside the
        // frame becomes MOVE.
        if (corner || (edges != NONE && mode == CropMode.CROP && !avatar)) {
            return edges;
        }
        return frame.contains(x, y) ? MOVE : NONE;
    }

    private void drag(float dx, float dy) {
        if (dragging == MOVE) {
            // The step is clamped so the frame stays within the picture: with frame.left 10,
            // imageRect.left 0 and dx -30, dx becomes -10.
            dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
            dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        if ((dragging & LEFT) != 0) frame.left = clamp(frame.left + dx, imageRect.left, imageRect.right);
        if ((dragging & RIGHT) != 0) frame.right = clamp(frame.right + dx, imageRect.left, imageRect.right);
        if ((dragging & TOP) != 0) frame.top = clamp(frame.top + dy, imageRect.top, imageRect.bottom);
        if ((dragging & BOTTOM) != 0) frame.bottom = clamp(frame.bottom + dy, imageRect.top, imageRect.bottom);
        // An edge dragged across the opposite one becomes that side, so a collapsed frame reopens.
        if (frame.left > frame.right) {
            frame.set(frame.right, frame.top, frame.left, frame.bottom);
            // XOR turns the dragged flag into its opposite: LEFT (1) ^ (LEFT | RIGHT) = RIGHT (4).
            dragging ^= LEFT | RIGHT;
        }
        if (frame.top > frame.bottom) {
            frame.set(frame.left, frame.bottom, frame.right, frame.top);
            dragging ^= TOP | BOTTOM;
        }
        if (avatar) {
            // The dragged corner follows the shorter side, the opposite corner stays.
            float side = Math.min(frame.width(), frame.height());
            // Avatar presses grab only corners or MOVE, so one horizontal and one vertical flag
            // are both set here.
            if ((dragging & LEFT) != 0) frame.left = frame.right - side;
            else frame.right = frame.left + side;
            if ((dragging & TOP) != 0) frame.top = frame.bottom - side;
            else frame.bottom = frame.top + side;
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
