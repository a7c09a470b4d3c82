/*
 * A frame layout that hands each touch it receives to its first child, shifting the event into
 * that child's coordinates.
 */
package com.obbelix.tysx.mistakenote.camera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CameraOverlayLayout extends FrameLayout {

    public CameraOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // forward the touch to the first child in its own coordinates
        View v = getChildAt(0);
        // Adding the scroll offset gives content coordinates; subtracting the child's left and top
        // then makes them child-relative. A touch at x 50 with the child at left 20 and no scroll
        // arrives at x 30.
        float touchX = event.getX() + getScrollX();
        float touchY = event.getY() + getScrollY();
        event.setLocation(touchX - v.getLeft(), touchY - v.getTop());
        v.dispatchTouchEvent(event);
        // Returning true claims the gesture, so its later events keep coming here.
        return true;
    }
    
}
