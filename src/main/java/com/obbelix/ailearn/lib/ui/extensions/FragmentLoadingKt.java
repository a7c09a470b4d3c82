package com.obbelix.ailearn.lib.ui.extensions;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import b.f.b.j;
import b.m;

@m(a = {1, 1, 13}, b = "\0\u0014\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\u0016\u0010\u0003\u001a\u00020\u0001*\u00020\u00022\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a8\u0006\u0006", c = {"cancelLoadingDialog", "", "Landroid/support/v4/app/Fragment;", "showLoadingDialog", "message", "", "ui_release"})
public final class FragmentLoadingKt {
    public static final void showLoadingDialog(Fragment $receiver, String message) {
        j.b($receiver, "receiver$0");
        if ($receiver.q() != null && !((Activity) $receiver.q()).isFinishing() && !((Activity) $receiver.q()).isDestroyed()) {
            if ($receiver.w()) {
                if (!$receiver.x()) {
                    if (($receiver.q() != null && !((Activity) $receiver.q()).isFinishing()) && !((Activity) $receiver.q()).isDestroyed()) {
                        FragmentActivity activity = $receiver.q();
                        if (activity != null) {
                            LoadingDialogKt.showLoadingDialog(activity, message);
                        }
                    }
                }
            }
        }
    }

    public static final void cancelLoadingDialog(Fragment $receiver) {
        j.b($receiver, "receiver$0");
        if ($receiver.q() != null && !((Activity) $receiver.q()).isFinishing() && !((Activity) $receiver.q()).isDestroyed()) {
            if ($receiver.w()) {
                if (!$receiver.x()) {
                    if (($receiver.q() != null && !((Activity) $receiver.q()).isFinishing()) && !((Activity) $receiver.q()).isDestroyed()) {
                        FragmentActivity activity = $receiver.q();
                        if (activity != null) {
                            LoadingDialogKt.removeLoadingFragment(activity);
                        }
                    }
                }
            }
        }
    }
}
