/*
 * Draws a circular progress indicator with these parts: a radial-gradient border disc, an inner
 * filled disc, a track ring, a sweep-gradient arc proportional to progress/max, and centred text.
 * The text shows either a truncated percentage or the raw progress value, with an optional "%".
 * The constructor reads colours and sizes from XML attributes, and onSizeChanged derives the
 * centre, radii, arc bounds and shaders from the width alone. onDraw depends on those values, so
 * it assumes a size change has already happened.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.obbelix.res.R;

public class RoundProgressBar extends View {

    /**
     * progress max value
     */
    private float max = 100f;
    /**
     * current progress
     */
    private float progress;
    /**
     * font size
     */
    private int textNumSize;
    /**
     * Text sizes in pixels; the "%" sign is drawn at its own, separate size.
     */
    private int textPercentSize;
    /**
     * font color
     */
    private int textColor;
    /**
     * inner background
     */
    private int bgColor;
    /**
     * round color
     */
    private int roundColor;
    /**
     * round progress width
     */
    private float roundProgressWidth;
    /**
     * Gap between the inner disc's edge and the outer edge of the progress stroke.
     */
    private float roundProgressMargin;
    /**
     * default paint
     */
    private Paint paint;
    /**
     * gradient colors
     */
    private int[] gradientColors;
    /**
     * SweepGradient shader
     */
    private SweepGradient sweepShader;
    /**
     * RadialGradient shader
     */
    private RadialGradient radialShader;
    /**
     * border width
     */
    private int borderWidth;
    /**
     * center pos
     */
    private int centerPos;
    /**
     * progress arc bounds
     */
    private RectF progressRect;
    /**
     * inner radius
     */
    private int innerRadius;
    private int outerRadius;
    /**
     * show the raw progress value instead of the percentage
     */
    private boolean showOrgProgress = false;
    /**
     * show text
     */
    private boolean showText = true;
    private boolean showPercent;

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        bgColor = typedArray.getColor(
                R.styleable.RoundProgressBar_bgColor, Color.BLUE);
        roundColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColorDefault, Color.WHITE);
        textColor = typedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.WHITE);
        int roundProgressColorStart = typedArray.getColor(R.styleable.RoundProgressBar_roundColorStart, Color.RED);
        int roundProgressColorEnd = typedArray.getColor(R.styleable.RoundProgressBar_roundColorEnd, Color.GREEN);
        gradientColors = new int[]{roundProgressColorStart, roundProgressColorEnd};
        // getDimensionPixelOffset defaults are raw pixels, so an unset size is 15 px, not 15 dp.
        textNumSize = typedArray.getDimensionPixelOffset(R.styleable.RoundProgressBar_textNumSize, 15);
        textPercentSize = typedArray.getDimensionPixelOffset(R.styleable.RoundProgressBar_textPercentSize, 10);
        roundProgressWidth = typedArray.getDimensionPixelOffset(R.styleable.RoundProgressBar_roundProgressWidth, 5);
        roundProgressMargin = typedArray.getDimensionPixelOffset(R.styleable.RoundProgressBar_roundProgressMargin, 5);
        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.RoundProgressBar_borderWidth, 0);
        showPercent = typedArray.getBoolean(R.styleable.RoundProgressBar_isShowPercent, true);
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);

        int size = w;
        centerPos = size / 2;
        outerRadius = size / 2;
        // The inner disc covers the centre, so the radial gradient shows only in the outer
        // borderWidth ring.
        innerRadius = size / 2 - borderWidth;
        sweepShader = new SweepGradient(centerPos, centerPos, gradientColors, null);
        // The gradient fades from opaque white at the centre to fully transparent white at
        // outerRadius.
        radialShader = new RadialGradient(centerPos, centerPos, outerRadius, Color.WHITE
                , 0xffffff, Shader.TileMode.CLAMP);

        // Example: w=200, border 10, margin 5, stroke 6 gives centre 100 and inner 90. The rect
        // runs from 18 to 182, a radius of 82, which equals the track circle radius 90-5-3 used in
        // onDraw, so the arc lies exactly on the track.
        progressRect = new RectF(borderWidth + roundProgressMargin + roundProgressWidth / 2,
                borderWidth + roundProgressMargin + roundProgressWidth / 2,
                centerPos + innerRadius - roundProgressMargin - roundProgressWidth / 2,
                centerPos + innerRadius - roundProgressMargin - roundProgressWidth / 2);
    }

    public void setShowOrgProgress(boolean show) {
        showOrgProgress = show;
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        //refresh view
        invalidate();
    }

    public synchronized void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public synchronized void setMax(int max) {
        // A zero max is ignored and the previous max stays in effect.
        if (max == 0) {
            return;
        }
        this.max = max;
        //refresh view
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save/restore limits the rotation and mirroring to the shapes, so the text drawn later is
        // not flipped.
        canvas.save();

        //default draw start angle position
        canvas.rotate(90, centerPos, centerPos);
        // Rotating 90° and then mirroring vertically moves angle 0 to the bottom and reverses the
        // sweep. The arc and its sweep-gradient colours start at 6 o'clock and grow
        // counter-clockwise on screen, through the right side first.
        canvas.scale(1, -1, centerPos, centerPos);

        //drawing background color of outer first
        paint.setShader(radialShader);
        paint.setStyle(Paint.Style.FILL);
        //background
        canvas.drawCircle(centerPos, centerPos, outerRadius, paint);

        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawCircle(centerPos, centerPos, innerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(roundColor);
        paint.setStrokeWidth(roundProgressWidth);

        canvas.drawCircle(centerPos, centerPos, innerRadius - roundProgressMargin - roundProgressWidth / 2, paint);

        //draw progress arc
        paint.setStrokeWidth(roundProgressWidth);
        paint.setShader(sweepShader);
        // Sweep angle in degrees; progress 30 of max 120 gives 90°.
        canvas.drawArc(progressRect, 0, 360 * progress / max, false, paint);

        canvas.restore();

        if (showText) {
            //draw number in center of round
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(null);
            paint.setTextSize(textNumSize);
            String progressStr;
            if (showOrgProgress) {
                // A float prints as "12.0" or "12.5". The two regexes strip trailing zeros and
                // then a bare trailing dot: "12.0" becomes "12", "12.50" becomes "12.5".
                progressStr = progress + "";
                if (progressStr.indexOf(".") > 0) {
                    progressStr = progressStr.replaceAll("0+?$", "");
                    progressStr = progressStr.replaceAll("[.]$", "");
                }
            } else {
                float percent = 100 * progress / max;
                // The cast truncates; progress 2 of max 3 gives 66.67, shown as 66.
                int progressN = (int) percent;
                progressStr = String.valueOf(progressN);
            }
            float bodyWidth = paint.measureText(progressStr);
            //check if draw percent symbol
            String percentStr = "";
            if (showPercent) {
                percentStr = "%";
            }
            paint.setTextSize(textPercentSize);
            // The "%" is measured at its own size so the number and sign can be centred together
            // as one unit.
            float percentWidth = paint.measureText(percentStr);
            float textWidth = bodyWidth + percentWidth;
            paint.setColor(textColor);
            paint.setTextSize(textNumSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            //draw progress number.
            canvas.drawText(progressStr, centerPos - textWidth / 2, centerPos + (textNumSize - fm.descent) / 2, paint);
            //draw percent symbol.
            if (showPercent) {
                paint.setTextSize(textPercentSize);
                // The sign starts where the number ends: centre 100, body 30, sign 10 puts the
                // number at x=80 and "%" at x=110, both on the same baseline.
                canvas.drawText(percentStr, centerPos + (bodyWidth - textWidth / 2), centerPos + (textNumSize - fm.descent) / 2, paint);
            }
        }
    }
}
