/*
 * Clips the image to an oval by drawing it into an offscreen layer bitmap, multiplying an oval
 * mask over it, and then copying the layer to the screen. onSizeChanged rebuilds both bitmaps at
 * the view's size, with the oval inset by the padding. onDraw reuses them on every frame and draws
 * the image plainly when no layer exists. An optional translucent dark wash can be laid over the
 * image before the mask is applied.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundAvatarImageView extends AppCompatImageView {
    private int borderColor = Color.WHITE;
    /**
     * Offscreen target that the image is rendered into each frame. It matches the view size and is
     * null before the first size change or after a failed allocation.
     */
    private Bitmap layerBitmap;
    /**
     * Holds a white oval on a transparent background, at the same size as the layer; it is null
     * when the view has no size or allocation failed.
     */
    private Bitmap maskBitmap;
    /**
     * Draws into layerBitmap; it is replaced together with the bitmap in onSizeChanged.
     */
    private Canvas layerCanvas;
    /**
     * Used only to composite the mask onto the layer.
     */
    private Paint paint;
    private boolean greyLayerEnabled = false;

    public RoundAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs, 0);
    }

    public RoundAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);
    }

    /**
     * Does not invalidate, so the change appears on the next redraw.
     */
    public void setGreyLayerEnabled(boolean enabled) {
        greyLayerEnabled = enabled;
    }

    protected void initPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // With MULTIPLY, result alpha is mask alpha times layer alpha. Pixels outside the oval
        // (mask alpha 0) become transparent, and pixels under the white oval keep their colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Old bitmaps are recycled before replacements are made, so only one pair is held per
        // size.
        if (layerBitmap != null) {
            layerBitmap.recycle();
            layerBitmap = null;
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        // A view with no width or height gets no bitmaps: createBitmap refuses a zero size.
        if (w <= 0 || h <= 0) {
            return;
        }
        Paint maskPaint = new Paint();
        maskPaint.setDither(true);
        maskPaint.setAntiAlias(true);
        maskPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //mask
        try {
            // ARGB_4444 takes 2 bytes per pixel; a 200×200 view needs 80,000 bytes per bitmap. On
            // OutOfMemoryError the mask stays null and onDraw skips the masking step.
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (maskBitmap != null) {
            Canvas maskCanvas = new Canvas(maskBitmap);
            // The oval is inscribed in the padded content box; with w = h = 100 and padding 10, it
            // spans (10,10) to (90,90).
            maskCanvas.drawOval(new RectF(getPaddingLeft(), getPaddingTop(),
                    w - getPaddingRight(), h - getPaddingBottom()), maskPaint);
        }
        //layer
        try {
            // If this fails, layerBitmap stays null and onDraw falls back to drawing straight onto
            // the screen canvas.
            layerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            layerCanvas = new Canvas(layerBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a layer (no size yet, or its allocation failed) the image is drawn unmasked.
        if (layerBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // The image is rendered into the layer, not the screen canvas, so the mask can be applied
        // before the result is copied out. The layer is cleared first so no earlier frame stays.
        layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(layerCanvas);
        if (greyLayerEnabled) {
            // Translucent black (alpha 0x21 of 0xFF) is drawn over the image with normal blending,
            // so only the oval area survives the mask that follows.
            layerCanvas.drawColor(0x21000000);
        }
        if (maskBitmap != null) {
            layerCanvas.drawBitmap(maskBitmap, 0.0F, 0.0F, paint);
        }
        if (layerBitmap != null) {
            // A null paint copies the already-masked layer as is.
            canvas.drawBitmap(layerBitmap, 0.0F, 0.0F, null);
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }
}
