/*
 * Hosts the login choice. The phone button opens LoginSendSmsActivity for a result, and an OK
 * result from it closes this screen with RESULT_OK too. Back closes it with no result set.
 */
package com.obbelix.tysx.mistakenote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.tysx.mistake_note.R;

/**
 * The login screen that the screens needing a login open: it opens the phone number login and
 * closes with RESULT_OK once the user is logged in.
 */
public final class LoginActivity extends BaseActivity {
    /**
     * Only results carrying this code are checked.
     */
    private static final int REQUEST_CODE_SMS_LOGIN = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.login_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginSendSmsActivity.Companion.startActivityForResult(LoginActivity.this, REQUEST_CODE_SMS_LOGIN);
            }
        });
    }

    /** RESULT_OK: logged in; LoginSendSmsActivity.RESULT_CODE_AUTO_LOGIN: the user came back here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result keeps this screen open for another try.
        if (requestCode == REQUEST_CODE_SMS_LOGIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
