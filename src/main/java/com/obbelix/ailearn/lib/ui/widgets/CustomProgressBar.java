/*
 * A ProgressBar that draws the percentage as white text over the bar, either centred or just
 * behind the filled end. setProgress keeps the caller's value for the label, but fills the bar to
 * at least 18 for inputs from 0 to 17. The text size is given in sp and converted with the display
 * metrics.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {
    private boolean showProgressCenter = true;

    public void setShowProgressCenter(boolean showProgressCenter) {
        this.showProgressCenter = showProgressCenter;
    }

    private Paint textPaint;
    private float textBaseline;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomProgressBar(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Last value passed to setProgress and shown in the label. It can differ from getProgress,
     * which holds the floored value.
     */
    private int currentProgress;

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // textPaint must exist before this call, because setProgressTextSize does nothing while it
        // is null.
        setProgressTextSize(15);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // (bottom - top) / 2 - bottom shifts the baseline so the glyph box centres on the middle
        // line, and the extra 2 px nudges it further up. The shift is computed once here and is
        // not recomputed by later size changes.
        textBaseline = (fontMetrics.bottom - fontMetrics.top) / 2
                - fontMetrics.bottom - 2;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = currentProgress + "%";
        float dx = textPaint.measureText(text) / 2;
        float textBaseX;
        if (showProgressCenter) {
            textBaseX = canvas.getWidth() / 2 - dx;
        } else {
            // Uses the floored bar value and assumes a maximum of 100. For example, progress 50 on
            // a 400 px canvas with dx 20 gives 200 - 20 - 30 = 150, and negative results are
            // clamped to 0 below.
            textBaseX = getProgress() / 100f * canvas.getWidth() - dx - 30;
        }
        canvas.drawText(text,
                textBaseX < 0 ? 0 : textBaseX,
                canvas.getHeight() / 2 + textBaseline, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        this.currentProgress = progress;
        // For example, an input of 5 shows the bar at 18 but labels it 5%. Negative values pass
        // through unchanged.
        if (progress < 18 && progress >= 0) {
            super.setProgress(18);
        } else {
            super.setProgress(progress);
        }
    }

    public void setProgressTextSize(int textSize) {
        if (textPaint != null) {
            // Converts sp to px; 15 sp at a scaled density of 2 gives 30 px.
            float textSizeSp = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    getContext().getResources().getDisplayMetrics());
            textPaint.setTextSize(textSizeSp);
        }
    }
}
