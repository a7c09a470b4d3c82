/*
 * Draws three dots in a row and enlarges one at a time. A repeating animator runs from 0 to 3 over
 * 900 ms and redraws on every step, and onDraw enlarges the dot whose index is the value's whole
 * part. show and hide start and stop that animator, and hide can fade the view out first.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The web screens' loading view: three dots that beat in turn while it shows.
 */
public class CommBeatLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator beat = ValueAnimator.ofFloat(0f, 3f);

    public CommBeatLoadingView(Context context) {
        this(context, null);
    }

    public CommBeatLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1976D2"));
        beat.setDuration(900);
        beat.setRepeatCount(ValueAnimator.INFINITE);
        beat.addUpdateListener(animation -> invalidate());
    }

    public void show() {
        // Stops a fade left by hide(true); a cancelled fade skips its end action, so it cannot set
        // the view GONE after this show.
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
        beat.start();
    }

    public void hide(boolean animate) {
        beat.cancel();
        if (animate && getVisibility() == VISIBLE) {
            animate().alpha(0f).setDuration(200).withEndAction(() -> setVisibility(GONE)).start();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        beat.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius lets three dots 3r apart fit in the view: a 180x30 view gives r = min(20, 10)
        // = 10 and centres at x 60, 90 and 120.
        float r = Math.min(getWidth() / 9f, getHeight() / 3f);
        float current = (Float) beat.getAnimatedValue();
        for (int i = 0; i < 3; i++) {
            float scale = (int) current == i ? 1f : 0.6f;
            canvas.drawCircle(getWidth() / 2f + (i - 1) * 3 * r, getHeight() / 2f, r * scale, paint);
        }
    }
}
