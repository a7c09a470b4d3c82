/*
 * A TextView that centers a left or right compound drawable and its text as one block. Before each
 * draw it measures the text, adds the drawable's intrinsic width and the drawable padding, and
 * shifts the canvas by half of the remaining view width. When both drawables are set, only the
 * left one is used.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] dr = getCompoundDrawables();
        if (dr != null) {
            Drawable drawableLeft = dr[0];
            Drawable drawableRight = dr[2];
            float bodyWidth;
            float textLength = getPaint().measureText(getText().toString());
            float firstMeasureDrawableStart = 0;
            int horizontalGap = getCompoundDrawablePadding();
            if (drawableLeft != null) {
                // Example: a 300 px wide view with 100 px of text, a 40 px icon and a 10 px gap
                // gives a 150 px body and a shift of (300 - 150) / 2 = 75 px. Gravity is pushed
                // toward the drawable's side so the shift starts from that edge.
                bodyWidth = textLength + (drawableLeft.getIntrinsicWidth() + horizontalGap);
                firstMeasureDrawableStart = (getWidth() - bodyWidth) / 2;
                setGravity((getGravity() | Gravity.LEFT));
            } else if (drawableRight != null) {
                bodyWidth = textLength + (drawableRight.getIntrinsicWidth() + horizontalGap);
                // Negated because the content now starts from the right edge, so it moves left by
                // the same half of the spare width.
                firstMeasureDrawableStart = -(getWidth() - bodyWidth) / 2;
                setGravity(getGravity() | Gravity.RIGHT);
            }
            canvas.translate(firstMeasureDrawableStart, 0);
        }
        super.onDraw(canvas);
    }

    public void setLeftDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
