package com.obbelix.ailearn.lib.ui.extensions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;
import com.obbelix.ailearn.lib.ui.widgets.dialog.LoadingDialog;

public final class LoadingDialogKt {
    public static final void showLoadingDialog(FragmentActivity activity, String message) {
        Intrinsics.checkParameterIsNotNull(activity, "receiver$0");
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            try {
                activity.getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_loading_dialog");
            // Reuse an existing loading dialog, otherwise create a new one
            if (fragment == null || !(fragment instanceof LoadingDialog)) {
                fragment = new LoadingDialog();
            }
            LoadingDialog loadingDialog = (LoadingDialog) fragment;
            if (!loadingDialog.isAdded()) {
                loadingDialog.show(activity.getSupportFragmentManager(), "tag_loading_dialog");
            } else if (!loadingDialog.isVisible()) {
                FragmentManager fragmentManager = fragment.getFragmentManager();
                FragmentTransaction transaction = null;
                if (fragmentManager != null) {
                    transaction = fragmentManager.beginTransaction();
                }
                if (transaction != null) {
                    transaction.show(fragment);
                }
                if (transaction != null) {
                    transaction.commit();
                }
            }
            loadingDialog.setContentMessage(message);
        }
    }

    public static final void removeLoadingFragment(FragmentActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "receiver$0");
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            try {
                activity.getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_loading_dialog");
            if (fragment != null && (fragment instanceof DialogFragment)) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }
}
