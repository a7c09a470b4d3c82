/*
 * A title bar that inflates a fixed layout into itself and exposes setters for its back button,
 * title, subtitle, two menu slots, bottom line and a custom view slot. Construction reads three
 * styled attributes (back icon resource, title text, bar height), inflates the layout, caches
 * several children in fields and routes back clicks to this view's own onClick, which calls
 * onBackPressed when the context is an Activity. Later calls either use those cached fields or
 * look children up by id each time. Back button and each menu slot hold an icon child and a text
 * child, and setting one hides the other while making the slot's container visible. getRootView
 * and setBackgroundColor are overridden to act on the inner root layout instead of this
 * FrameLayout.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbelix.lib.R;

/**
 * 标题栏
 */
public class ObbelixTitleBarView extends FrameLayout implements View.OnClickListener {

    /**
     * Inner root of the inflated layout; height, background color and getRootView all target this
     * view, not the outer frame.
     */
    private RelativeLayout titlebarRoot;
    private View           bottomLine;

    /**
     * Read from the titleText attribute and applied only once, during construction.
     */
    private CharSequence titleText;

    private   TextView      titleView;
    /** 副标题文本*/
    private   TextView      subTitleView;
    /** 返回文本*/
    private   TextView      backText;
    /**返回按钮*/
    private   ImageView     backIcon;
    private   FrameLayout   centerLayout;
    private FrameLayout customViewContainer;
    /**
     * Construction context, used for reading attributes, inflating and resolving colors.
     */
    private Context context;
    /**
     * Looked up with the same id as titlebarRoot, so both fields end up referring to the same
     * view.
     */
    private RelativeLayout skinTitlebarRoot;
    /**
     * Last view given to addCustomView; stays null until that is called.
     */
    private View customView;

    /**
     * A code-built bar passes null attrs, so every attribute falls back to its default: no back
     * icon, no title text and the layout's own height.
     */
    public ObbelixTitleBarView(Context context) {
        super(context);
        initView(context, null);
    }

    public ObbelixTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ObbelixTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    @Override
    public void dispatchWindowVisibilityChanged(int visibility) {
        super.dispatchWindowVisibilityChanged(visibility);
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initView(Context context, AttributeSet attrs) {
        // 获取自定义布局xml中的属性值
        this.context = context;
        // With null attrs the returned array holds only defaults; -1 marks "no back icon" and a
        // height of 0 means "keep the layout height".
        TypedArray ta = this.context.obtainStyledAttributes(
                attrs, R.styleable.ObbelixTitleBarView);
        int backIconRes = ta.getResourceId(
                R.styleable.ObbelixTitleBarView_backIconRes, -1);
        titleText = ta.getText(R.styleable.ObbelixTitleBarView_titleText);
        // getDimension converts to pixels and the int cast drops the fraction, e.g. 56dp at
        // density 2.75 gives 154.0, and 48.6px becomes 48.
        int titlebarViewHeight = (int) ta.getDimension(
                R.styleable.ObbelixTitleBarView_titleBarViewHeight, 0);
        // Recycling must follow the last read from ta, since the array cannot be used afterwards.
        ta.recycle();
        setTag("comm_titlebar");
        // Attaching to this makes the layout's views children of the bar, so every findViewById
        // below depends on this call running first.
        LayoutInflater.from(this.context).inflate(R.layout.comm_view_titlebar, this);
        titlebarRoot = (RelativeLayout) findViewById(R.id.comm_titlebar_root);
        bottomLine = findViewById(R.id.comm_titlebar_buttom_line);
        titlebarRoot.setBackgroundColor(this.context.getResources().getColor(R.color.view_bg_2));
        // 设置高度
        if (titlebarViewHeight != 0) {
            // Inside a FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams, and the
            // cast holds because titlebarRoot's parent is this frame.
            LayoutParams params = (LayoutParams) titlebarRoot.getLayoutParams();
            params.height = titlebarViewHeight;
            titlebarRoot.setLayoutParams(params);
        }
        bottomLine.setBackgroundColor(this.context.getResources().getColor(R.color.listview_line_1));
        // 中央布局
        centerLayout = findViewById(R.id.comm_custom_center_layout);
        // 自定义View容器
        customViewContainer = findViewById(R.id.comm_custom_layout);
        backText = findViewById(R.id.comm_titlebar_back);
        backIcon = (ImageView) findViewById(R.id.comm_titlebar_back_iv);
        skinTitlebarRoot = findViewById(R.id.comm_titlebar_root);
        // Installs the default back behaviour; a later setBackClickListener call replaces this
        // listener and with it the automatic onBackPressed.
        setBackClickListener(this);
        // setBackIcon also shows the back container and hides the back text.
        if (backIconRes != -1) {
            // 设置返回按钮图标
            setBackIcon(backIconRes);
        }
        // 设置标题
        titleView = findViewById(R.id.comm_titlebar_title);
        // titleText is null when the attribute is absent, leaving whatever text the layout itself
        // defines.
        if (titleView != null && titleText != null) {
            titleView.setText(titleText);
        }
        // 副标题
        subTitleView = findViewById(R.id.comm_titlebar_sub_title);
    }

    public RelativeLayout getSkinTitlebarRoot() {
        return skinTitlebarRoot;
    }

    /**
     * 设置返回按钮的显示状态
     *
     * @param isShow 为 true 时隐藏返回按钮，为 false 时显示
     */
    public void setIsShowBack(boolean isShow) {
        // The flag is inverted: true hides the back container, false shows it.
        findViewById(R.id.comm_titlebar_back_fl).setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置返回按钮图标
     *
     * @param resId 图标资源
     */
    public void setBackIcon(int resId) {
        // -1 is ignored, matching the sentinel used for the backIconRes attribute.
        if (resId != -1) {
            setBackIcon(getResources().getDrawable(resId));
        }
    }

    /**
     * Back icon and back text are mutually exclusive; showing the icon hides the text.
     */
    public void setBackIcon(Drawable drawable) {
        findViewById(R.id.comm_titlebar_back_fl).setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
        backText.setVisibility(View.GONE);
        backIcon.setImageDrawable(drawable);
    }

    /**
     * 设置返回按钮文字
     *
     * @param text
     */
    public void setBackText(CharSequence text) {
        findViewById(R.id.comm_titlebar_back_fl).setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        backText.setText(text);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void hideBack() {
        findViewById(R.id.comm_titlebar_back_fl).setVisibility(View.GONE);
    }

    /**
     * Does not change the drawable; it only reveals the last icon that was set.
     */
    public void showBackIcon() {
        findViewById(R.id.comm_titlebar_back_fl).setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
        backText.setVisibility(View.GONE);
    }

    /**
     * 设置返回按钮监听事件
     *
     * @param listener 监听事件
     */
    public void setBackClickListener(OnClickListener listener) {
        // Replacing this listener means onClick no longer calls onBackPressed, so a custom
        // listener must handle navigation itself.
        findViewById(R.id.comm_titlebar_back_fl).setOnClickListener(listener);
    }

    public void setTitleClickListener(OnClickListener listener) {
        findViewById(R.id.comm_titlebar_center_ll).setOnClickListener(listener);
    }

    /**
     * 设置菜单1图片
     *
     * @param icon 图标
     */
    public void setMenu1Drawable(Drawable icon) {
        // The container is made visible first, because a slot hidden through setMenu1Visible would
        // otherwise keep the new icon invisible.
        setMenu1Visible(VISIBLE);
        ImageView iv = findViewById(R.id.comm_titlebar_menu1_iv);
        iv.setVisibility(View.VISIBLE);
        findViewById(R.id.comm_titlebar_menu1_tv).setVisibility(View.GONE);
        iv.setImageDrawable(icon);
    }

    /**
     * 设置菜单1图片
     *
     * @param iconResId 图标
     */
    public void setMenu1Drawable(int iconResId) {
        // Resolved through the context, so the drawable follows the context's theme.
        setMenu1Drawable(getContext().getDrawable(iconResId));
    }

    /**
     * 设置菜单1文字
     *
     * @param label 文字
     */
    public void setMenu1Text(String label) {
        setMenu1Visible(VISIBLE);
        TextView tv = findViewById(R.id.comm_titlebar_menu1_tv);
        tv.setVisibility(View.VISIBLE);
        findViewById(R.id.comm_titlebar_menu1_iv).setVisibility(View.GONE);
        tv.setText(label);
    }

    /**
     * 设置菜单1文字
     *
     * @param labelResId 文字
     */
    public void setMenu1Text(int labelResId) {
        setMenu1Text(getContext().getString(labelResId));
    }

    public void setMenu1ClickListener(OnClickListener listener) {
        findViewById(R.id.comm_titlebar_menu1_fl).setOnClickListener(listener);
    }

    /**
     * 设置菜单2图标
     *
     * @param icon 图标
     */
    public void setMenu2Drawable(Drawable icon) {
        setMenu2Visible(VISIBLE);
        ImageView iv = findViewById(R.id.comm_titlebar_menu2_iv);
        iv.setVisibility(View.VISIBLE);
        findViewById(R.id.comm_titlebar_menu2_tv).setVisibility(View.GONE);
        iv.setImageDrawable(icon);
    }

    /**
     * 设置菜单2图标
     *
     * @param iconResId 图标
     */
    public void setMenu2Drawable(int iconResId) {
        setMenu2Drawable(getContext().getDrawable(iconResId));
    }

    /**
     * 设置菜单2文字
     *
     * @param label 文字
     */
    public void setMenu2Text(String label) {
        setMenu2Visible(VISIBLE);
        TextView tv = findViewById(R.id.comm_titlebar_menu2_tv);
        tv.setVisibility(View.VISIBLE);
        findViewById(R.id.comm_titlebar_menu2_iv).setVisibility(View.GONE);
        tv.setText(label);
    }

    /**
     * 设置菜单2文字
     *
     * @param labelResId 文字
     */
    public void setMenu2Text(int labelResId) {
        setMenu2Text(getContext().getString(labelResId));
    }

    public void setMenu2ClickListener(OnClickListener listener) {
        findViewById(R.id.comm_titlebar_menu2_fl).setOnClickListener(listener);
    }

    /**
     * visi is one of View.VISIBLE, INVISIBLE or GONE and applies to the whole slot, icon and text
     * alike.
     */
    public void setMenu1Visible(int visi) {
        findViewById(R.id.comm_titlebar_menu1_fl).setVisibility(visi);
    }

    public void setMenu2Visible(int visi) {
        findViewById(R.id.comm_titlebar_menu2_fl).setVisibility(visi);
    }

    /**
     * 设置菜单1是否可用
     *
     * @param enable
     */
    public void setMenu1Enabled(boolean enable) {
        // Applied to the container and both children, so the disabled state shows on whichever
        // child is currently visible.
        findViewById(R.id.comm_titlebar_menu1_fl).setEnabled(enable);
        findViewById(R.id.comm_titlebar_menu1_tv).setEnabled(enable);
        findViewById(R.id.comm_titlebar_menu1_iv).setEnabled(enable);
    }

    /**
     * 设置菜单2是否可用
     *
     * @param enable
     */
    public void setMenu2Enabled(boolean enable) {
        findViewById(R.id.comm_titlebar_menu2_fl).setEnabled(enable);
        findViewById(R.id.comm_titlebar_menu2_tv).setEnabled(enable);
        findViewById(R.id.comm_titlebar_menu2_iv).setEnabled(enable);
    }

    /**
     * 设置菜单1是否选中
     *
     * @param isSelected
     */
    public void setMenu1Selected(boolean isSelected) {
        // Selection is also set on all three views so state-list drawables and colors react on
        // both icon and text.
        findViewById(R.id.comm_titlebar_menu1_fl).setSelected(isSelected);
        findViewById(R.id.comm_titlebar_menu1_tv).setSelected(isSelected);
        findViewById(R.id.comm_titlebar_menu1_iv).setSelected(isSelected);
    }

    /**
     * 设置菜单2是否选中
     *
     * @param isSelected
     */
    public void setMenu2Selected(boolean isSelected) {
        findViewById(R.id.comm_titlebar_menu2_fl).setSelected(isSelected);
        findViewById(R.id.comm_titlebar_menu2_tv).setSelected(isSelected);
        findViewById(R.id.comm_titlebar_menu2_iv).setSelected(isSelected);
    }

    /**
     * 设置文本
     *
     * @param text 标题文字
     */
    public void setTitle(String text) {
        // A null titleView is skipped quietly; a null text is ignored rather than clearing the
        // title, so pass "" to clear it.
        if (titleView == null) {
            return;
        }
        if (text != null) {
            titleView.setText(text);
        }
    }

    /**
     * 设置底部线条visibility
     *
     * @param visibility
     */
    public void setButtomLineVisibility(int visibility) {
        findViewById(R.id.comm_titlebar_buttom_line).setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        // Only the back container is handled, and only when the context is itself an Activity;
        // with any other context the click does nothing.
        if (view.getId() == R.id.comm_titlebar_back_fl && getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /**
     * 设置自定义标题View
     *
     * @param view
     */
    public void setCustomView(View view) {
        // The custom view fills its container in both directions.
        addCustomView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * 设置自定义View,和设置布局参数
     *
     * @param view
     * @param params 布局参数
     */
    public void addCustomView(View view,
                              FrameLayout.LayoutParams params) {
        if (customViewContainer != null) {
            // Clearing first keeps at most one custom view in the container.
            if (customViewContainer.getChildCount() > 0) {
                customViewContainer.removeAllViews();
            }
            customViewContainer.addView(view, params);
            // Only updated when the container exists; if it is null, nothing is added and
            // customView keeps its old value.
            this.customView = view;
        }
    }

    /**
     * 获取标题栏根布局
     *
     * @return RelativeLayout
     */
    @Override
    public View getRootView() {
        // Unlike View.getRootView, this returns the bar's inner layout, not the top of the window
        // hierarchy.
        return titlebarRoot;
    }

    /**
     * 获取标题栏底部线条
     *
     * @return View
     */
    public View getBottomLine() {
        return bottomLine;
    }

    /**
     * 获取自定义视图
     *
     * @return customView
     */
    public View getCustomView() {
        return customView;
    }

    /**
     * 设置文本颜色
     *
     * @param color 文字颜色
     */
    public void setTitleTextColor(int color) {
        // Unlike setTitle there is no null check on titleView here.
        titleView.setTextColor(color);
    }

    /**
     * 设置文本大小
     *
     * @param sp 文字大小
     */
    public void setTitleTextSize(int sp) {
        // TextView.setTextSize(float) reads the value as sp, so 18 gives 18sp.
        titleView.setTextSize(sp);
    }

    /**
     * The cast relies on the menu 1 text child being a TextView; the color applies even while the
     * icon is the visible child.
     */
    public void setMenu1TextColor(int color) {
        ((TextView) findViewById(R.id.comm_titlebar_menu1_tv)).setTextColor(color);
    }

    public void setMenu2TextColor(int color) {
        ((TextView) findViewById(R.id.comm_titlebar_menu2_tv)).setTextColor(color);
    }

    public void setBackTextColor(int color) {
        backText.setTextColor(color);
    }

    /**
     * Null or empty hides the subtitle and sets the title to 20sp; otherwise the title drops to
     * 16sp to share the height with the subtitle. Either way, this overwrites any size set earlier
     * through setTitleTextSize.
     */
    public void setSubTitle(String subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
            titleView.setTextSize(20f);
        } else {
            titleView.setTextSize(16f);
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    /**
     * Returns the layout that holds the right-hand menu slots, looked up by id on every call.
     */
    public LinearLayout getRightViewGroup() {
        return (LinearLayout) findViewById(R.id.comm_titlebar_menu_layout);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors only the inner root, replacing the view_bg_2 color set at construction; the outer
        // frame's own background stays unchanged.
        titlebarRoot.setBackgroundColor(color);
    }

    /**
     * Replaces the listview_line_1 color applied to the line during initView.
     */
    public void setBottomLineColor(int color) {
        bottomLine.setBackgroundColor(color);
    }

    /**
     * Returns the text child only, even while the menu 1 icon is the child being shown.
     */
    public TextView getMenu1View() {
        return (TextView) findViewById(R.id.comm_titlebar_menu1_tv);
    }

    /**
     * 设置默认之间样式： 标题字体大小19sp，背景蓝色：#ff455ede
     */
    public void applyDefaultStyle() {
        // Calling this overwrites the title size from the subtitle logic or setTitleTextSize and
        // replaces any background given through setBackgroundColor.
        titleView.setTextSize(19);
        titlebarRoot.setBackgroundColor(Color.parseColor("#FF455EDE"));
    }
}
