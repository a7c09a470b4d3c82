package com.obbelix.ailearn.lib.ui.extensions;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import b.f.b.j;
import b.m;
import com.obbelix.res.ResourceIds;

@m(a = {1, 1, 13}, b = "\0$\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0003\u001a\u00020\u0001*\u00020\u0002\u001a\u0016\u0010\u0004\u001a\u00020\u0001*\u00020\u00022\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u001a0\u0010\u0007\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00062\b\b\u0002\u0010\b\u001a\u00020\t2\b\b\u0002\u0010\n\u001a\u00020\u000b2\b\b\u0002\u0010\f\u001a\u00020\t\u00a8\u0006\r", c = {"exitAllApp", "", "Landroid/content/Context;", "exitCurrentApp", "logout", "message", "", "showToastWithGravity", "isLong", "", "gravity", "", "isGray", "ui_release"})
public final class ToastKt {
    public static final void showToastWithGravity(Context $receiver, String message, boolean isLong, int gravity, boolean isGray) {
        j.b($receiver, "receiver$0");
        j.b(message, "message");
        LayoutInflater inflate = LayoutInflater.from($receiver);
        View toastView = null;
        TextView toastTextView = null;
        if (isGray) {
            toastView = inflate.inflate(ResourceIds.layout.view_comm_toast, null);
            toastTextView = (TextView) toastView.findViewById(ResourceIds.id.toast_text);
        } else if (!isGray) {
            toastView = inflate.inflate(ResourceIds.layout.comm_tip_message_layout, null);
            toastTextView = (TextView) toastView.findViewById(ResourceIds.id.comm_tip_msg_tv);
        }
        if (toastTextView == null) {
            j.a();
        }
        toastTextView.setText((CharSequence) message);
        Toast toast = new Toast($receiver.getApplicationContext());
        toast.setDuration(isLong ? 1 : 0);
        // Top and bottom toasts are kept 50dp away from the screen edge
        int offsetY = 0;
        if (48 == gravity) {
            Resources resources = $receiver.getResources();
            j.a(resources, "this.resources");
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            j.a(displayMetrics, "this.resources.displayMetrics");
            offsetY = (int) (50.0f * displayMetrics.density);
        } else if (80 == gravity) {
            Resources resources2 = $receiver.getResources();
            j.a(resources2, "this.resources");
            DisplayMetrics displayMetrics2 = resources2.getDisplayMetrics();
            j.a(displayMetrics2, "this.resources.displayMetrics");
            offsetY = (int) (50.0f * displayMetrics2.density);
        }
        toast.setGravity(gravity, 0, offsetY);
        toast.setView(toastView);
        toast.show();
    }
}
