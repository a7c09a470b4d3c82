/*
 * A dialog fragment that shows the logout confirmation layout, in which the cancel text dismisses
 * the dialog.
 */
package com.obbelix.tysx.mistakenote.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbelix.tysx.mistake_note.R;

public class LogoutConfirmDialog extends android.support.v4.app.DialogFragment {

    /**
     * Set in onCreateView and returned as the dialog's content; it is null until the view has been
     * created.
     */
    View dialogView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root view gets no layout params from a
        // container.
        dialogView = inflater.inflate(R.layout.dialog_logout_confirm, null);
        dialogView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutConfirmDialog.this.dismiss();
            }
        });
        return dialogView;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
