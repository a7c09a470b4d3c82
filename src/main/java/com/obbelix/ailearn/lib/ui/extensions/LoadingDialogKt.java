package com.obbelix.ailearn.lib.ui.extensions;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;
import com.obbelix.ailearn.lib.ui.widgets.dialog.LoadingDialog;

public final class LoadingDialogKt {
    public static final void showLoadingDialog(FragmentActivity $receiver, String message) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        if (!((Activity) $receiver).isFinishing() && !((Activity) $receiver).isDestroyed()) {
            try {
                $receiver.getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            Fragment fragment = $receiver.getSupportFragmentManager().findFragmentByTag("tag_loading_dialog");
            // Reuse an existing loading dialog, otherwise create a new one
            if (fragment == null || !(fragment instanceof LoadingDialog)) {
                fragment = new LoadingDialog();
            }
            LoadingDialog loadingDialog = (LoadingDialog) fragment;
            if (!loadingDialog.isAdded()) {
                loadingDialog.show($receiver.getSupportFragmentManager(), "tag_loading_dialog");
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

    public static final void removeLoadingFragment(FragmentActivity $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        if (!((Activity) $receiver).isFinishing() && !((Activity) $receiver).isDestroyed()) {
            try {
                $receiver.getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            Fragment fragment = (Fragment) $receiver.getSupportFragmentManager().findFragmentByTag("tag_loading_dialog");
            if (fragment != null && (fragment instanceof DialogFragment)) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }
}
