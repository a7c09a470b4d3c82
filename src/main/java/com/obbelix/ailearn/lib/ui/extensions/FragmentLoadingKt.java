package com.obbelix.ailearn.lib.ui.extensions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentLoadingKt {
    public static final void showLoadingDialog(Fragment fragment, String message) {
        Intrinsics.checkParameterIsNotNull(fragment, "receiver$0");
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
            if (fragment.isAdded()) {
                if (!fragment.isDetached()) {
                    if ((fragment.getActivity() != null && !fragment.getActivity().isFinishing()) && !fragment.getActivity().isDestroyed()) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            LoadingDialogKt.showLoadingDialog(activity, message);
                        }
                    }
                }
            }
        }
    }

    public static final void cancelLoadingDialog(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "receiver$0");
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
            if (fragment.isAdded()) {
                if (!fragment.isDetached()) {
                    if ((fragment.getActivity() != null && !fragment.getActivity().isFinishing()) && !fragment.getActivity().isDestroyed()) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            LoadingDialogKt.removeLoadingFragment(activity);
                        }
                    }
                }
            }
        }
    }
}
