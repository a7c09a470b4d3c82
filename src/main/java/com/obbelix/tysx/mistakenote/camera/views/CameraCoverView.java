/*
 * Draws a rule-of-thirds grid over the camera preview: two white vertical and two horizontal lines
 * split the view into nine cells. Every constructor sets up the shared paint. onTouchEvent returns
 * false, so touches fall through to the views beneath.
 */
package com.obbelix.tysx.mistakenote.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CameraCoverView extends View {
	
	private int lineX1, lineX2, lineY1, lineY2;
	private Paint paint;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return false;
    }

    public CameraCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public CameraCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CameraCoverView(Context context) {
        super(context);
        initPaint();
    }
    
    private void initPaint(){
    	paint = new Paint();
    	paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    	int w = getWidth();
    	int h = getHeight();
    	
    	// Recomputed on every draw so the grid follows size changes. A width of 1080 puts lines at
    	// 360 and 720; integer division turns 1000 into 333 and 666.
    	lineX1 = w/3;
    	lineX2 = w*2/3;
    	lineY1 = h/3;
    	lineY2 = h*2/3;
    	
    	// Each line spans the whole height or width of the view.
    	canvas.drawLine(lineX1, 0, lineX1, h, paint);
    	canvas.drawLine(lineX2, 0, lineX2, h, paint);
    	canvas.drawLine(0, lineY1, w, lineY1, paint);
    	canvas.drawLine(0, lineY2, w, lineY2, paint);
    }

}
