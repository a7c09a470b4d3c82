/*
 * A settings-style row inflated from a layout, with icon, title, hint text, red dot or red
 * message, a trailing arrow and three divider lines, all set from XML attributes in
 * readAttributes. In switch mode the arrow shows a switch drawable and works as a toggle. Clicking
 * it flips its selected state and reports the new state to OnSwitchChangeListener, and setSwitch
 * does the same from code. The arrow drawable is reloaded whenever the window becomes visible.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obbelix.res.R;
import com.obbelix.ailearn.lib.extensions.ContextExtensionsKt;

public class FunctionEntryBar extends RelativeLayout implements View.OnClickListener {

    private TextView hintView;
    private TextView titleView;
    private ImageView arrowView;
    private ImageView icon;
    private View topLine;
    private View topLine2;
    private View bottomLine;
    private View redPointView;
    private TextView redMessageView;
    private OnSwitchChangeListener switchListener;
    /**
     * Chooses the switch drawable over the plain arrow and makes the arrow clickable. It is read
     * only once, from XML.
     */
    private boolean switchMode;

    public FunctionEntryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FunctionEntryBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FunctionEntryBar);
        // The value -1 means no icon resource was given, and it is checked again for the icon and
        // the margin below.
        int iconRes = array.getResourceId(R.styleable.FunctionEntryBar_functionIconRes, -1);
        CharSequence title = array.getText(R.styleable.FunctionEntryBar_functionTitle);
        boolean showTopLine = array.getBoolean(R.styleable.FunctionEntryBar_functionShowTopLine,
                true);
        boolean showTopLine2 = array.getBoolean(R.styleable.FunctionEntryBar_functionShowTopLine2,
                true);
        boolean showBottomLine = array.getBoolean(R.styleable.FunctionEntryBar_functionShowBottomLine,
                true);
        boolean showIcon = array.getBoolean(R.styleable.FunctionEntryBar_functionShowIconRes,
                true);
        boolean showArrow = array.getBoolean(R.styleable.FunctionEntryBar_functionShowArrow,
                true);
        switchMode = array.getBoolean(R.styleable.FunctionEntryBar_functionSwitch, false);
        array.recycle();
        LayoutInflater.from(context).inflate(R.layout.view_function_entry_bar, this);
        icon = findViewById(R.id.skin_icon);
        titleView = findViewById(R.id.skin_title);
        redPointView = findViewById(R.id.skin_redpoint);
        redMessageView = findViewById(R.id.skin_redMessage);
        topLine = findViewById(R.id.skin_top_line);
        topLine2 = findViewById(R.id.skin_top_line2);
        bottomLine = findViewById(R.id.skin_bottom_line);
        hintView = findViewById(R.id.skin_hint_messsage);
        arrowView = findViewById(R.id.skin_arrow);
        // Outside switch mode the arrow gets no click listener from this class.
        if (switchMode) arrowView.setOnClickListener(this);
        if (!showArrow) hideArrow();
        if (showIcon) icon.setVisibility(VISIBLE);
        else icon.setVisibility(GONE);
        if (iconRes != -1) icon.setImageResource(iconRes);
        //第二条顶部分割线的左边距，显示图标时更大
        RelativeLayout.LayoutParams lp = (LayoutParams) topLine2.getLayoutParams();
        // The margin is 44 only when the icon is both shown and set. A shown icon with no resource
        // still gets 22.
        lp.leftMargin = ContextExtensionsKt.dimen(getContext(), (showIcon && iconRes != -1) ? 44 : 22);
        if (title != null) {
            titleView.setText(title);
        }
        topLine.setVisibility(showTopLine ? VISIBLE : GONE);
        topLine2.setVisibility(showTopLine2 ? VISIBLE : GONE);
        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
        if (!isInEditMode()) updateArrowIcon();
    }

    public ImageView getArrowImg(){
        return arrowView;
    }

    public View getTopLine2(){
        return topLine2;
    }

    /**
     * With the arrow gone, the hint is pinned to the parent's right edge with a margin of 16
     * through the dimen helper, so it does not leave a gap where the arrow was. The changed params
     * apply on the next layout.
     */
    public void hideArrow() {
        arrowView.setVisibility(GONE);
        RelativeLayout.LayoutParams lp = (LayoutParams) hintView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = ContextExtensionsKt.dimen(getContext(), 16);
    }

    public void setTvHintMessage(String text) {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(text);
    }

    /**
     * Calling this getter also makes the hint visible.
     */
    public TextView getTvHintMessage() {
        hintView.setVisibility(View.VISIBLE);
        return hintView;
    }

    public void setIcon(Drawable d){
        icon.setImageDrawable(d);
    }

    /**
     * Shows the dot and hides the message, so after this call the two are not visible together.
     * setRedMessage changes only the text, not visibility.
     */
    public View getRedPoint() {
        redMessageView.setVisibility(GONE);
        redPointView.setVisibility(VISIBLE);
        return redPointView;
    }

    public void setRedMessage(String text) {
        redMessageView.setText(text);
    }

    public CharSequence getRedMessage() {
        return redMessageView.getText();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setBorderColor(int color) {
        topLine.setBackgroundColor(color);
        topLine2.setBackgroundColor(color);
        bottomLine.setBackgroundColor(color);
    }

    public void setBottomLineVisiable(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public void dispatchWindowVisibilityChanged(int visibility) {
        super.dispatchWindowVisibilityChanged(visibility);
        // The drawable is reloaded each time the window becomes visible, not just once at
        // construction.
        if (visibility == VISIBLE) {
            updateArrowIcon();
        }
    }

    private void updateArrowIcon() {
        if (switchMode)
            arrowView.setImageDrawable(getResources().getDrawable(R.drawable.comm_function_switch));
        else
            arrowView.setImageDrawable(getResources().getDrawable(R.mipmap.comm_school_icon_arrow));
    }

    /**
     * The new state is the opposite of v's, and v is the arrow itself, so the listener gets the
     * state just set. For example, an unselected arrow becomes selected and the listener receives
     * true.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.skin_arrow) {
            arrowView.setSelected(!v.isSelected());
            if (switchListener != null)
                switchListener.onSwitchChanged(this, v.isSelected());
        }
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(View view, boolean isSelected);
    }

    public OnSwitchChangeListener getOnSwitchChangeListener() {
        return switchListener;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * The listener is notified even when the state does not change, so setting an initial value
     * also fires the callback.
     */
    public void setSwitch(boolean s) {
        arrowView.setSelected(s);
        if (switchListener != null)
            switchListener.onSwitchChanged(this, s);
    }

}
