package com.obbelix.ailearn.lib.ui.extensions;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import com.obbelix.res.R;

public final class ToastKt {
    public static final void showToastWithGravity(Context context, String message, boolean isLong, int gravity, boolean isGray) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        Intrinsics.checkParameterIsNotNull(message, "message");
        LayoutInflater inflate = LayoutInflater.from(context);
        View toastView = null;
        TextView toastTextView = null;
        if (isGray) {
            toastView = inflate.inflate(R.layout.view_comm_toast, null);
            toastTextView = (TextView) toastView.findViewById(R.id.toast_text);
        } else if (!isGray) {
            toastView = inflate.inflate(R.layout.comm_tip_message_layout, null);
            toastTextView = (TextView) toastView.findViewById(R.id.comm_tip_msg_tv);
        }
        if (toastTextView == null) {
            Intrinsics.throwNpe();
        }
        toastTextView.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Top and bottom toasts are kept 50dp away from the screen edge
        int offsetY = 0;
        if (Gravity.TOP == gravity) {
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "this.resources");
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Intrinsics.checkExpressionValueIsNotNull(displayMetrics, "this.resources.displayMetrics");
            offsetY = (int) (50.0f * displayMetrics.density);
        } else if (Gravity.BOTTOM == gravity) {
            Resources resources2 = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources2, "this.resources");
            DisplayMetrics displayMetrics2 = resources2.getDisplayMetrics();
            Intrinsics.checkExpressionValueIsNotNull(displayMetrics2, "this.resources.displayMetrics");
            offsetY = (int) (50.0f * displayMetrics2.density);
        }
        toast.setGravity(gravity, 0, offsetY);
        toast.setView(toastView);
        toast.show();
    }
}
