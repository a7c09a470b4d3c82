/*
 * Plays a shutter flash. startShuffle shows the view, fades it from opaque to clear over 300 ms
 * and tells the listener at once. stopShuffle runs when the fade ends, or when called from
 * outside, and hides the view. The listener field links each start to its single end call.
 */
package com.obbelix.tysx.mistakenote.camera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obbelix.tysx.mistakenote.camera.control.ShuffleListener;

/**
 * Shutter flash over the preview: shows itself and fades out, telling the listener when it starts
 * and ends.
 */
public class ShuffleView extends View {
    /**
     * Set by startShuffle and cleared by stopShuffle. It is null whenever no flash is waiting for
     * its end call.
     */
    private ShuffleListener listener;

    public ShuffleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShuffle(ShuffleListener listener) {
        this.listener = listener;
        setVisibility(VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stopShuffle();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(fade);
        // The listener must not be null, because onShuffleStart is called on it directly after the
        // fade begins.
        listener.onShuffleStart();
    }

    /**
     * Hides the flash; the listener, if any, hears onShuffleEnd once. Safe when idle.
     */
    public void stopShuffle() {
        // The field is taken and cleared before clearAnimation, so a second or nested stopShuffle
        // call finds null and stays silent.
        ShuffleListener ending = listener;
        listener = null;
        clearAnimation();
        setVisibility(GONE);
        if (ending != null) {
            ending.onShuffleEnd();
        }
    }
}
