/*
 * An AppCompatTextView that reserves extra bottom padding below its text and keeps a paint whose
 * color comes from resources or setUnderlineColor. Every padding change goes through the
 * setPadding override, which enlarges any bottom value smaller than the underline offset.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.obbelix.res.R;
import com.obbelix.ailearn.lib.extensions.ContextExtensionsKt;

/**
 * 使用两条下划线风格
 */
public class DoubleUnderlineTextView extends AppCompatTextView {
    private Context context;
    private Paint underlinePaint;
    private int underlineOffset = 3;

    public DoubleUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleUnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        context = ctx;

        underlinePaint = new Paint();
        //设置底线
        underlinePaint.setColor(ctx.getResources().getColor(R.color.xbj_view_bg_8));

        //设置底线与字之间的间距
        underlineOffset = ContextExtensionsKt.dimen(context, underlineOffset);

        // Re-applies the current padding now that underlineOffset is set. While the superclass
        // constructor ran, the field still held 0, because field initializers run after super, so
        // no extra space had been added yet.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Example: with an underlineOffset of 9, a bottom of 0 becomes 9 and a bottom of 4 becomes
        // 13, while a bottom of 12 is kept.
        if (bottom < underlineOffset) {
            super.setPadding(left, top, right, bottom + underlineOffset);
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    public void setUnderlineColor(int color) {
        underlinePaint.setColor(color);
    }
}
