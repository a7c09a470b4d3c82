/*
 * A GridView that draws 1-pixel divider lines between its visible cells after the children are
 * drawn. The lines use XML attributes read once into one Paint. dispatchDraw derives the column
 * count from the first child's width. It draws a line under each cell not in the last row and to
 * the right of each cell not in the last column, pulling line ends in by gridDividerPadding at the
 * grid's outer edges.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import com.obbelix.res.R;

public class GridViewWithDivider extends GridView {
    private Paint dividerPaint;
    //0 横竖线都画，1 只画横线，2 只画竖线
    private int dividerMode = 0;
    private float gridDividerPadding = 0;
    private float verticalSpacing = 0;
    private int dividerColor = 0;

    public GridViewWithDivider(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public GridViewWithDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public GridViewWithDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GridViewInDivider);
        dividerMode = array.getInt(R.styleable.GridViewInDivider_dividerMode, 0);
        gridDividerPadding = array.getDimension(R.styleable.GridViewInDivider_gridDividerPadding, 0);
        verticalSpacing = array.getDimension(R.styleable.GridViewInDivider_verticalSpacing, 0);
        // Defaults to black. setDividerColor changes only the paint and leaves this field as read
        // from XML.
        dividerColor = array.getColor(R.styleable.GridViewInDivider_gridDividerColor, Color.BLACK);
        array.recycle();
        initPaint();
    }

    private void initPaint() {
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(dividerColor);
    }

    public void setDividerColor(int c) {
        dividerPaint.setColor(c);
        invalidate();
    }

    public void setDividerAlpah(int a) {
        dividerPaint.setAlpha(a);
        invalidate();
    }

    /**
     * Rows are counted over the visible children only, so row 0 is the first visible row. Example:
     * width 1080 and child width 360 give 3 columns, and 8 children give numRows = 7/3+1 = 3, so
     * child 5 is row 1, column 2.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View child = getChildAt(0);
        if (child == null) return;
        int width = getWidth();
        int childWidth = child.getWidth();
        int numColumns = width / childWidth;
        int count = getChildCount();
        int numRows = (count - 1) / numColumns + 1;

        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            int row = i / numColumns;
            int column = i % numColumns;
            int t = child.getTop();
            int l = child.getLeft();
            int r = child.getRight();
            int b = child.getBottom();
            // For rows that have a neighbour, the cell edge is moved half the vertical spacing
            // into the gap, so the line sits midway between rows. With spacing 20, the line is
            // drawn 10 below the cell bottom.
            if (row < numRows - 1) b = (int) (b + verticalSpacing / 2);
            if (row > 0) t = (int) (t - verticalSpacing / 2);

            //横线
            if (dividerMode == 1 || dividerMode == 0) {
                if (row < numRows - 1) {
                    // Only the outer ends of a row's line are padded, so lines in the inner
                    // columns meet each other.
                    if (column == 0) {
                        l = (int) (l + gridDividerPadding);
                    } else if (column == numColumns - 1) {
                        r = (int) (r - gridDividerPadding);
                    }
                    canvas.drawLine(l, b, r, b, dividerPaint);
                }
            }
            //竖线
            if (dividerMode == 2 || dividerMode == 0) {
                if (column < numColumns - 1) {
                    // Vertical lines are shortened only at the top of the first visible row and
                    // the bottom of the last.
                    if (row == 0) {
                        t = (int) (t + gridDividerPadding);
                    } else if (row == numRows - 1) {
                        b = (int) (b - gridDividerPadding);
                    }
                    canvas.drawLine(r, t, r, b, dividerPaint);
                }
            }
        }
    }
}
