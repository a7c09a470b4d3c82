package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.obbelix.res.R;

/**
 * Draws one dot per item in a row, with the dot at activeIndex drawn in the active paint.
 */
public class CircleFlowIndicator extends View {
	public final static int STYLE_STROKE = 0;
	public final static int STYLE_FILL = 1;

	private float radius = 4;
	private float spacing = radius * 2;


	private int activeIndex = 0;
	private float offset = 0;

	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewGroup viewGroup = null;
	private int count = 0;
	private boolean onlyOneShow = true;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CircleFlowIndicator);

		// 高亮状态
		int activeType = ta.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int activeColor = ta.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
		// 非高亮状态
		int inactiveType = ta.getInt(R.styleable.CircleFlowIndicator_inactiveType,
				STYLE_STROKE);
		int inactiveColor = ta.getColor(R.styleable.CircleFlowIndicator_inactiveColor,
				0x44FFFFFF);

		radius = ta.getDimension(R.styleable.CircleFlowIndicator_radius, radius);

		onlyOneShow = ta.getBoolean(R.styleable.CircleFlowIndicator_onlyOneShow, true);

		ta.recycle();

		setupPaints(activeColor, inactiveColor, activeType, inactiveType);

		// This must run after radius is read, so the gap between dots equals the styled diameter.
		spacing = radius * 2;
	}

	/**
	 * Set the paints' color and style
	 * 
	 * @param activeColor
	 *            The active color
	 * @param inactiveColor
	 *            The inactive color
	 * @param activeType
	 *            The active style
	 * @param inactiveType
	 *            The inactive style
	 */
	private void setupPaints(int activeColor, int inactiveColor,
			int activeType, int inactiveType) {
		// 非高亮
		if (inactiveType != STYLE_FILL) {
			inactivePaint.setStyle(Paint.Style.STROKE);
		} else {
			inactivePaint.setStyle(Paint.Style.FILL);
		}
		inactivePaint.setColor(inactiveColor);

		// 高亮
		if (activeType != STYLE_STROKE) {
			activePaint.setStyle(Paint.Style.FILL);
		} else {
			activePaint.setStyle(Paint.Style.STROKE);
		}
		activePaint.setColor(activeColor);
	}

	public void setActiveColor(int activeColor) {
		activePaint.setColor(activeColor);
	}

	public void setInactiveColor(int inactiveColor) {
		inactivePaint.setColor(inactiveColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (viewGroup != null) {
			// When a ViewGroup is set, its child count replaces the stored count on every draw.
			count = viewGroup.getChildCount();
		}

		// With onlyOneShow false, zero or one dot draws nothing. With it true, the active dot is
		// always drawn.
		if (count <= 1 && !onlyOneShow) {
			return;
		}
		// Draw inactive circles
		int paddingLeft = getPaddingLeft();
		for (int iLoop = 0; iLoop < count; iLoop++) {
			// Centres step by spacing + 2r. With r=4 and spacing 8, dots sit at x = 4, 20, 36 plus
			// padding and offset.
			float cX = paddingLeft + radius + (iLoop * (spacing + radius * 2)) + offset;
			canvas.drawCircle(cX, getPaddingTop() + radius, radius, inactivePaint);
		}
		// Draw the active circle
		float cX = paddingLeft + radius + (activeIndex * (spacing + radius * 2)) + offset;
		canvas.drawCircle(cX, getPaddingTop() + radius, radius, activePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 这里计算了俩测量方式下View需要显示的的宽高
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * Determines the width of this view
	 * 
	 * @param measureSpec
	 *            A measureSpec packed into an int
	 * 
	 * @return The width of the view
	 */
	private int measureWidth(int measureSpec) {
		float result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Calculate the width according the views count
			if (viewGroup != null) {
				count = viewGroup.getChildCount();
			}
			// For 3 dots with r=4 and spacing 8: 24 + 16 + 1 = 41 px plus padding.
			result = getPaddingLeft() + getPaddingRight()
					+ (count * 2 * radius) + (count - 1) * spacing + 1;
		}
		return (int) result;
	}

	/**
	 * Determines the height of this view
	 * 
	 * @param measureSpec
	 *            A measureSpec packed into an int
	 * 
	 * @return The height of the view
	 */
	private int measureHeight(int measureSpec) {
		float result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the view height
			result = 2 * radius + getPaddingTop() + getPaddingBottom() + 1;
		}
		return (int) result;
	}

	/**
	 * 取得当前点的个数
	 */
	public int getCount() {
		// This value is only as current as the last draw or width measure.
		return count;
	}

}
