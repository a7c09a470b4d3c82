/*
 * A FrameLayout that inflates the tip message layout into itself and keeps a reference to the text
 * view it contains.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbelix.res.R;

public class CommTipMessageView extends FrameLayout {
    private Context appContext;
    private TextView messageView;

    public CommTipMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CommTipMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        appContext = context.getApplicationContext();
        // Because attachToRoot is true, the inflated content becomes children of this view, and
        // the returned view is this FrameLayout itself. Inflation uses the application context,
        // not the context passed in.
        View view = LayoutInflater.from(appContext).inflate(R.layout.comm_tip_message_layout, this, true);
        messageView = (TextView) view.findViewById(R.id.comm_tip_msg_tv);
    }
}
