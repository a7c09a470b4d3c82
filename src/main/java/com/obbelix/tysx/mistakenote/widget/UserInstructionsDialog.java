/*
 * Dialog fragment that inflates the instructions layout and closes itself when its confirm button
 * is tapped.
 */
package com.obbelix.tysx.mistakenote.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbelix.tysx.mistake_note.R;

/**
 * The user centre's instructions, closed by its button.
 */
public class UserInstructionsDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_user_instructions, container, false);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
