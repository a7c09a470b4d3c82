package com.obbelix.ailearn.lib.ui.extensions;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.f;

import b.f.b.j;
import b.m;
import com.obbelix.ailearn.lib.ui.widgets.dialog.LoadingDialog;

@m(a = {1, 1, 13}, b = "\0.\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\u001a\u0012\u0010\u0002\u001a\u00020\u0003*\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u001a\n\u0010\u0007\u001a\u00020\u0003*\u00020\u0004\u001a\f\u0010\b\u001a\u0004\u0018\u00010\t*\u00020\u0004\u001a\n\u0010\n\u001a\u00020\u0003*\u00020\u000b\u001a\n\u0010\f\u001a\u00020\u0003*\u00020\u0004\u001a\u0016\u0010\r\u001a\u00020\u0003*\u00020\u00042\n\b\u0002\u0010\u000e\u001a\u0004\u0018\u00010\u0001\u001a\u0012\u0010\u000f\u001a\u00020\u0003*\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u0011\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", c = {"TAG_LOADING_DIALOG", "", "addLoadingFragment", "", "Landroid/support/v4/app/FragmentActivity;", "layoutResId", "", "cancelLoadingDialog", "findLoadingFragment", "Lcom/obbelix/ailearn/lib/ui/fragment/LoadingFragment;", "finishActivityAnimation", "Landroid/app/Activity;", "removeLoadingFragment", "showLoadingDialog", "message", "startActivityAnimation", "intent", "Landroid/content/Intent;", "ui_release"})
public final class LoadingDialogKt {
    public static final void showLoadingDialog(FragmentActivity $receiver, String message) {
        j.b($receiver, "receiver$0");
        if (!((Activity) $receiver).isFinishing() && !((Activity) $receiver).isDestroyed()) {
            try {
                $receiver.getSupportFragmentManager().b();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            Fragment fragment = $receiver.getSupportFragmentManager().a("tag_loading_dialog");
            // Reuse an existing loading dialog, otherwise create a new one
            if (fragment == null || !(fragment instanceof LoadingDialog)) {
                fragment = new LoadingDialog();
            }
            LoadingDialog loadingDialog = (LoadingDialog) fragment;
            if (!loadingDialog.w()) {
                loadingDialog.a($receiver.getSupportFragmentManager(), "tag_loading_dialog");
            } else if (!loadingDialog.z()) {
                FragmentManager fragmentManager = fragment.s();
                FragmentTransaction transaction = null;
                if (fragmentManager != null) {
                    transaction = fragmentManager.a();
                }
                if (transaction != null) {
                    transaction.c(fragment);
                }
                if (transaction != null) {
                    transaction.b();
                }
            }
            loadingDialog.setContentMessage(message);
        }
    }

    public static final void removeLoadingFragment(FragmentActivity $receiver) {
        j.b($receiver, "receiver$0");
        if (!((Activity) $receiver).isFinishing() && !((Activity) $receiver).isDestroyed()) {
            try {
                $receiver.getSupportFragmentManager().b();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            Fragment fragment = (Fragment) $receiver.getSupportFragmentManager().a("tag_loading_dialog");
            if (fragment != null && (fragment instanceof f)) {
                ((f) fragment).d();
            }
        }
    }
}
