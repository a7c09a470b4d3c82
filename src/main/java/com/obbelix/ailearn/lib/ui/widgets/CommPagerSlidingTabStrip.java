/*
 * Draws a horizontally scrolling row of tabs for a ViewPager, with an indicator that marks the
 * current page and follows it during a swipe. The constructor builds one horizontal LinearLayout
 * as the only child to hold the tabs, converts its dp defaults to pixels, then lets styled
 * attributes override them. Scroll progress is kept in currentPosition and positionOffset. onDraw
 * reads both to place either a bar under the tabs or a filled circle, then calls
 * updateIndicatorColors to recolour tab text. The type field decides which view inside each tab is
 * styled. InitialScrollListener scrolls the strip to the pager's current item when it receives its
 * first global layout callback.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelix.res.R;
import com.obbelix.ailearn.lib.extensions.ContextExtensionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommPagerSlidingTabStrip extends HorizontalScrollView {
    private static final int[] ATTRS;

    private Paint indicatorPaint;

    private Locale locale;

    private LinearLayout tabsContainer;
    private int indicatorColor;
    private int indicatorTextColor;
    private int textColor;
    private int circleColor;
    private int indicatorHeight;
    private int scrollOffset;
    /**
     * True draws a rectangle along the bottom edge under the indicated span; false draws a circle
     * in circleColor centred on it.
     */
    private boolean rectIndicator;
    private boolean drawBottomLine;
    /**
     * Pixels added to each end of the rectangle indicator; a value of 1 makes the bar 2 px wider
     * than the span it covers.
     */
    private float lineLengthIncrement;

    private Paint dividerPaint;
    private int dividerPadding;

    private int tabPaddingLeftRight;
    /**
     * Number of tab children the loops visit; zero makes onDraw and scrollToChild return before
     * touching any child.
     */
    private int tabCount;
    /**
     * Package-visible so InitialScrollListener can set it; it is the page at the left side of an
     * in-progress swipe.
     */
    int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward currentPosition + 1.
     */
    private float positionOffset;

    private LinearLayout.LayoutParams tabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    private boolean shouldExpand;
    /**
     * When true, updateTabStyles leaves tab backgrounds as they are.
     */
    private boolean justShow;
    private boolean allCaps;

    /**
     * 2 styles the child with id comm_message_tv inside each tab, 1 styles the child with id
     * comm_result_circle_tv and also swaps its background shape, and any other value styles the
     * tab view itself.
     */
    private int type;//类型

    /**
     * Package-visible so InitialScrollListener can read the pager's current item.
     */
    ViewPager viewPager;

    /**
     * Last value passed to scrollTo, so repeated requests for the same position do not scroll
     * again.
     */
    private int lastScrollX;

    private int textSize;
    private Typeface typeface;
    private int typefaceStyle;
    private Drawable.ConstantState textBackgroundState;

    private Context context;
    private int tabBackgroundResId;

    /**
     * Per-tab backgrounds indexed by tab position; updateTabStyles reads entry i for tab i.
     */
    private List<Drawable> tabBackgrounds;

    static {
        ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};
    }

    public CommPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentPosition = 0;
        positionOffset = 0.0f;
        indicatorColor = 0xFF666666;
        shouldExpand = false;
        allCaps = true;
        scrollOffset = 52;
        dividerPadding = 12;
        tabPaddingLeftRight = 12;
        // Loaded already in pixels, so the COMPLEX_UNIT_PX conversion further down leaves it
        // unchanged.
        textSize = getResources().getDimensionPixelOffset(R.dimen.sp18);
        typeface = null;
        typefaceStyle = Typeface.NORMAL;
        type = 2;
        lastScrollX = 0;
        tabBackgroundResId = R.drawable.comm_background_tab;
        tabBackgrounds = new ArrayList<>();
        lineLengthIncrement = 1;
        // Resources and the tab container are taken from the application context, not the context
        // passed in.
        this.context = context.getApplicationContext();

        // Fill-viewport stretches the container to at least the strip's width.
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, and no
        // indicator would be drawn.
        setFillViewport(true);
        setWillNotDraw(false);

        indicatorTextColor = this.context.getResources().getColor(R.color.button_bg_normal_1);
        textColor = this.context.getResources().getColor(R.color.te_text_segment_2);
        tabsContainer = new LinearLayout(this.context);
        tabsContainer.setGravity(Gravity.CENTER);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabsContainer.setPadding(0, this.context.getResources().getDimensionPixelOffset(R.dimen.dp12), 0, this.context.getResources().getDimensionPixelOffset(R.dimen.dp12));
        addView(tabsContainer);

        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Kept in raw pixels, unlike its neighbours; the rectangle is 2 * indicatorHeight tall, so
        // the default 3 gives 6 px.
        indicatorHeight = 3;
        // Converts dp to px; at density 2 the default 52 becomes 104.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, dm);

        TypedArray a = this.context.obtainStyledAttributes(attrs, ATTRS);

        a.recycle();

        // Each styled attribute falls back to the pixel value computed above when it is absent
        // from the layout.
        a = this.context.obtainStyledAttributes(attrs, R.styleable.CommPagerSlidingTabStrip);

        indicatorColor = a.getColor(R.styleable.CommPagerSlidingTabStrip_pstsIndicatorColor, this.context.getResources().getColor(R.color.button_bg_normal_1));
        dividerPadding = a.getDimensionPixelSize(R.styleable.CommPagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.CommPagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
        tabBackgroundResId = a.getResourceId(R.styleable.CommPagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(R.styleable.CommPagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.CommPagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        allCaps = a.getBoolean(R.styleable.CommPagerSlidingTabStrip_pstsTextAllCaps, allCaps);

        a.recycle();


        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(1.0f);
        dividerPaint.setColor(this.context.getResources().getColor(R.color.white));

        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 makes every expanded tab take an equal share of the container.
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        if (locale == null) {
            // Used only for upper-casing tab text on platforms without setAllCaps.
            locale = this.context.getResources().getConfiguration().locale;
        }
    }

    public void setLineLengthIncrement(float lineLengthIncrement) {
        this.lineLengthIncrement = lineLengthIncrement;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setDrawBottomLine(boolean drawBottomLine) {
        this.drawBottomLine = drawBottomLine;
    }

    public void setJustShow(boolean justShow) {
        this.justShow = justShow;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Re-applies size, typeface, colour and caps to every tab. The current tab gets
     * indicatorTextColor unless positionOffset is strictly between 0.01 and 0.99; in that range it
     * gets textColor like the rest. For type 1 the current tab gets the index shape and the others
     * get the chose shape.
     */
    private void updateTabStyles() {

        for (int i = 0; i < tabCount; i++) {
            View v;

            if (type == 2)
                v = tabsContainer.getChildAt(i).findViewById(R.id.comm_message_tv);
            else if (type == 1)
                v = tabsContainer.getChildAt(i).findViewById(R.id.comm_result_circle_tv);
            else
                v = tabsContainer.getChildAt(i);

            if (!justShow) {
                // Reads tabBackgrounds.get(i), so when a background state is set the list needs an
                // entry for every tab.
                if (textBackgroundState != null)
                    v.setBackgroundDrawable(tabBackgrounds.get(i));
            }

            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTypeface(typeface, typefaceStyle);
                if (i == currentPosition) {
                    if (positionOffset > 0.01 && positionOffset < 0.99) {
                        tab.setTextColor(textColor);
                        if (type == 1) {
                            tab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_result_index_shape));
                        }
                    } else {
                        tab.setTextColor(indicatorTextColor);
                        if (type == 1)
                            tab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_result_index_shape));
                    }
                } else {
                    if (type == 1)
                        tab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_result_chose_shape));
                    tab.setTextColor(textColor);
                }

                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab.setAllCaps(true);
                    } else {
                        // On older platforms the text itself is replaced with its upper-case form,
                        // so turning allCaps off later does not bring back the original case.
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            }
        }
    }

    /**
     * Chooses one tab to highlight. For type 1 it is always currentPosition. Otherwise an offset
     * of 0.2 or less picks currentPosition, 0.8 or more picks the next tab, and anything in
     * between leaves the index at -1. For example, an offset of 0.5 gives every tab textColor.
     */
    private void updateIndicatorColors() {
        int currentTextViewIndex = -1;

        if (type == 1) {
            currentTextViewIndex = currentPosition;
        } else if (positionOffset <= 0.2) {
            currentTextViewIndex = currentPosition;
        } else if (positionOffset >= 0.8) {
            currentTextViewIndex = currentPosition + 1;
        }

        for (int i = 0; i < tabCount; i++) {
            View view;
            if (type == 2) {
                view = tabsContainer.getChildAt(i).findViewById(R.id.comm_message_tv);
            } else if (type == 1) {
                view = tabsContainer.getChildAt(i).findViewById(R.id.comm_result_circle_tv);
            } else {
                view = tabsContainer.getChildAt(i);
            }

            if (view instanceof TextView) {
                TextView v = (TextView) view;

                if (i == currentTextViewIndex) {
                    v.setTextColor(indicatorTextColor);
                    if (type == 1)
                        v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_result_index_shape));
                } else {

                    v.setTextColor(textColor);
                    if (type == 1)
                        v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_result_chose_shape));
                }
            }
        }
    }

    /**
     * The position must be a valid child index. The target is the tab's left edge plus the offset,
     * less scrollOffset except for the first tab at offset 0. For example, a tab with left 300,
     * offset 0 and scrollOffset 104 scrolls to 196, so the tab stays clear of the left edge.
     */
    final void scrollToChild(int position, int offset) {

        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();
        indicatorPaint.setColor(indicatorColor);
        // draw indicator line
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates
        // between current and next tab
        if (positionOffset > 0f && currentPosition < tabCount - 1) {

            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            if (type != 1) {
                lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
                lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
            }
        }

        if (rectIndicator) {
            // Spans the bottom 2 * indicatorHeight pixels of the view.
            canvas.drawRect(lineLeft - lineLengthIncrement, height - 2 * indicatorHeight, lineRight + lineLengthIncrement, height, indicatorPaint);
            updateIndicatorColors();
        } else {
            // height / 2 is integer division, so an odd height rounds the centre down.
            float cy = height / 2;
            float cx = (lineLeft + lineRight) / 2;
            float circleRadius = ContextExtensionsKt.dimen(getContext(), 14);
            // Replaces indicatorColor set above, so the circle uses circleColor alone.
            indicatorPaint.setColor(circleColor);
            updateIndicatorColors();
            canvas.drawCircle(cx, cy, circleRadius, indicatorPaint);
        }

        // draw underline
        if (!drawBottomLine) {
            // Drawn only when drawBottomLine is false. The 1 px white stroke sits at y == height,
            // on the bottom boundary.
            canvas.drawLine(0, height, getWidth(), height, dividerPaint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = context.getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return this.dividerPadding;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return this.shouldExpand;
    }

    /**
     * Takes effect the next time updateTabStyles runs; it does not restyle the tabs by itself.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTabIndiTextColor(int textColor) {
        this.indicatorTextColor = textColor;
        updateTabStyles();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        invalidate();
    }

    public void setTextColorResource(int resId) {
        this.textColor = context.getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTextBackgroundColorDrawable(Drawable.ConstantState state) {
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
        }
        updateTabStyles();
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return this.tabPaddingLeftRight;
    }

    /**
     * The cast assumes the state came from onSaveInstanceState. Only currentPosition is restored,
     * and positionOffset keeps whatever value it has.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    public void setGravity(int gravity) {
        tabsContainer.setGravity(gravity);
    }

    /**
     * Adds currentPosition after the superclass state. writeToParcel and the Parcel constructor
     * must read and write in the same order.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
