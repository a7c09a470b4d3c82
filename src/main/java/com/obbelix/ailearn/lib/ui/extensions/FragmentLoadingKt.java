package com.obbelix.ailearn.lib.ui.extensions;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentLoadingKt {
    public static final void showLoadingDialog(Fragment $receiver, String message) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        if ($receiver.getActivity() != null && !((Activity) $receiver.getActivity()).isFinishing() && !((Activity) $receiver.getActivity()).isDestroyed()) {
            if ($receiver.isAdded()) {
                if (!$receiver.isDetached()) {
                    if (($receiver.getActivity() != null && !((Activity) $receiver.getActivity()).isFinishing()) && !((Activity) $receiver.getActivity()).isDestroyed()) {
                        FragmentActivity activity = $receiver.getActivity();
                        if (activity != null) {
                            LoadingDialogKt.showLoadingDialog(activity, message);
                        }
                    }
                }
            }
        }
    }

    public static final void cancelLoadingDialog(Fragment $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        if ($receiver.getActivity() != null && !((Activity) $receiver.getActivity()).isFinishing() && !((Activity) $receiver.getActivity()).isDestroyed()) {
            if ($receiver.isAdded()) {
                if (!$receiver.isDetached()) {
                    if (($receiver.getActivity() != null && !((Activity) $receiver.getActivity()).isFinishing()) && !((Activity) $receiver.getActivity()).isDestroyed()) {
                        FragmentActivity activity = $receiver.getActivity();
                        if (activity != null) {
                            LoadingDialogKt.removeLoadingFragment(activity);
                        }
                    }
                }
            }
        }
    }
}
