/*
 * A FrameLayout holding an inflated loading image and hint text. init inflates the layout into
 * this view and swaps the image's background for the feedLoadBackground attribute when one is
 * given. It keeps that background as an AnimationDrawable when it is one. setStaticBackground and
 * setMessageText both stop and drop the animation and make this view visible. Then they show
 * either a static image with the hint or only the hint text.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbelix.res.R;

/**
 * 加载动画效果
 */
@SuppressLint("NewApi")
public class FeedLoadingView extends FrameLayout {
    private AnimationDrawable animation;

    public FeedLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FeedLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        // -1 marks the attribute as absent; getResourceId returns it as the default when
        // feedLoadBackground is not set.
        int bgResId = -1;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FeedLoadingView);
            bgResId = a.getResourceId(R.styleable.FeedLoadingView_feedLoadBackground, -1);
            a.recycle();
        }

        LayoutInflater.from(ctx).inflate(R.layout.view_feed_loading, this);

        if (bgResId != -1) {
            // Errors, including OutOfMemoryError while loading a large drawable, are printed and
            // swallowed, so the layout's own background remains.
            try {
                findViewById(R.id.feed_loading_img).setBackgroundResource(bgResId);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Read after the optional replacement, so the animation found is the one actually shown.
        Drawable drawable = findViewById(R.id.feed_loading_img).getBackground();
        if (drawable instanceof AnimationDrawable) {
            animation = (AnimationDrawable) drawable;
        }
    }

    /**
     * 设置静态图片
     */
    public void setStaticBackground(int resId) {
        setVisibility(View.VISIBLE);

        stopAnimation();
        try {
            findViewById(R.id.feed_loading_img).setBackgroundResource(resId);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.feed_loading_img).setVisibility(View.VISIBLE);
        findViewById(R.id.feed_hint_text).setVisibility(View.VISIBLE);
    }

    public void setMessageText(String txt) {
        stopAnimation();
        ((TextView) findViewById(R.id.feed_hint_text)).setText(txt);
        // INVISIBLE hides the image but keeps its space in the layout.
        findViewById(R.id.feed_loading_img).setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the reference makes repeated calls no-ops.
     */
    private void stopAnimation() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }
}
