/*
 * Draws a vertical strip of 27 index letters and turns touches on it into letter selections.
 * dispatchTouchEvent maps the touch's y position to a letter slot and stores it in selectedIndex.
 * It then notifies the listener and the optional bubble TextView and invalidates, so onDraw
 * repaints that letter in the theme color and bold. Lifting the finger clears the selection and
 * hides the bubble.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.obbelix.res.R;

/**
 * 页面右侧索引栏
 */
public class AlphabetIndexBar extends View {

	/**
	 * The array order sets both the drawn order and the slot each touch maps to; the array is
	 * static, so every bar shares it.
	 */
	public static String[] indexLetters = new String[] { "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * -1 means no letter is selected, because it never matches a drawing index.
	 */
	private int selectedIndex = -1;

	private Paint paint = new Paint();
	private TextView indexBubble;

	public void setIndexBubble(TextView indexBubble) {
		this.indexBubble = indexBubble;
	}

	public AlphabetIndexBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlphabetIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewHeight = getHeight();
		int viewWidth = getWidth();
		
		// Each letter gets an equal slot whose height is also used as the text size; e.g. a height
		// of 540 gives 20 px slots, and integer division leaves any remainder blank at the bottom.
		int singleHeight = viewHeight / indexLetters.length;
		for (int i = 0; i < indexLetters.length; i++) {
			paint.setColor(Color.parseColor("#CCCCCC"));
			paint.setFakeBoldText(false);
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight);
			if (i == selectedIndex) {
				paint.setColor(getResources()
						.getColor(R.color.theme_color_1));
				paint.setFakeBoldText(true);
				
			}

			float xPos = viewWidth / 2 - paint.measureText(indexLetters[i])
					/ 2;
			// The text baseline sits at the slot's bottom edge, so letter 0 is drawn at y 20 and
			// letter 1 at y 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(indexLetters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		final float y = event.getY();
		int oldSelectedIndex = selectedIndex;
		final OnTouchingLetterChangedListener onTouchLetterChanged = listener;
		// The y position maps to a slot by proportion: with a height of 540, y 100 gives 100 / 540
		// * 27 = 5.0, index 5, "F".
		final int deltaIndex = (int) (y / getHeight() * indexLetters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundColor(0);
			selectedIndex = -1;
			invalidate();
			if (indexBubble != null) {
				indexBubble.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// The listener and bubble fire only when the slot changes, and slots outside the array
			// from dragging past an edge are ignored, so the last selection stays.
			if (oldSelectedIndex != deltaIndex) {
				if (deltaIndex >= 0 && deltaIndex < indexLetters.length) {
					if (onTouchLetterChanged != null) {
						onTouchLetterChanged.onTouchingLetterChanged(indexLetters[deltaIndex]);
					}
					if (indexBubble != null) {
						indexBubble.setText(indexLetters[deltaIndex]);
						indexBubble.setVisibility(View.VISIBLE);
					}

					selectedIndex = deltaIndex;
					invalidate();
				}
			}
			break;
		}
		// Consuming every event keeps the whole gesture, including the final UP, coming to this
		// view.
		return true;
	}

	/**
	 * 接口回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private OnTouchingLetterChangedListener listener;

	public OnTouchingLetterChangedListener getOnTouchingLetterChangedListener() {
		return this.listener;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.listener = onTouchingLetterChangedListener;
	}
}
