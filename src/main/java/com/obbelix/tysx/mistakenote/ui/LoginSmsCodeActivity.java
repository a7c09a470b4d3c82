/*
 * Second login step: shows which number the code went to, posts the phone and the typed code to
 * the quick-login endpoint off the main thread, and then acts on the main thread. On success it
 * stores the returned token and user, broadcasts the login and finishes with RESULT_OK; otherwise
 * it toasts a message. Callers pass the phone through Companion.startActivityForResult, which
 * writes the same extra key that onCreate reads.
 */
package com.obbelix.tysx.mistakenote.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.extensions.LoadingDialogKt;
import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.model.UserInfo;
import com.obbelix.tysx.mistakenote.net.NetWorkApi;
import com.obbelix.tysx.mistakenote.util.ErrorConsumer;
import com.obbelix.tysx.mistakenote.util.ResponseUtilsKt;
import com.obbelix.tysx.mistakenote.util.SuccessConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The user enters the SMS code sent to the phone number; a right code logs the user in.
 */
public final class LoginSmsCodeActivity extends BaseActivity {
    /**
     * Static entry point; callers start this screen through it rather than building the intent
     * themselves.
     */
    public static final Companion Companion = new Companion();
    private static final String EXTRA_PHONE = "extra_phone";

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sms_code);
        // Null when the activity was started without the extra; it is then passed as is into the
        // sent-to text and the request.
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        ((TextView) findViewById(R.id.sms_code_phone_tv)).setText(getString(R.string.login_sms_code_sent, phone));
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.sms_code_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is sent as typed, empty or not; no length check happens here.
                login(((EditText) findViewById(R.id.sms_code_et)).getText().toString());
            }
        });
    }

    private void login(String smsCode) {
        LoadingDialogKt.showLoadingDialog(this, getString(R.string.login_logging_in));
        // One callback serves both outcomes: SuccessConsumer calls it with the response and
        // ErrorConsumer with a null user. A network failure therefore lands in onLoginResult as
        // null, and the throwable is dropped.
        Function2<UserInfo, Throwable, Unit> callback = new Function2<UserInfo, Throwable, Unit>() {
            @Override
            public Unit invoke(UserInfo userInfo, Throwable throwable) {
                onLoginResult(userInfo);
                return Unit.INSTANCE;
            }
        };
        ApiClient.create(NetWorkApi.class).loginQuick(phone, smsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<>(callback), new ErrorConsumer<>(callback));
    }

    private void onLoginResult(UserInfo userInfo) {
        // Dismissed before branching so the loading dialog goes away on success and failure alike.
        LoadingDialogKt.removeLoadingFragment(this);
        if (ResponseUtilsKt.isSuccess(userInfo)) {
            // Token and user info are both stored before the login broadcast is sent and before
            // the screen finishes.
            TysxAccountManager.INSTANCE.setToken(userInfo.getToken());
            TysxAccountManager.INSTANCE.setUserInfo(userInfo);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast_action_login_success"));
            setResult(RESULT_OK);
            finish();
        } else {
            // A server answer carries its own message; the null from a failed request falls back
            // to the generic text.
            String msg = userInfo != null ? userInfo.getMsg() : getString(R.string.login_failed);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void startActivityForResult(Activity activity, String phone, int requestCode) {
            Intent intent = new Intent(activity, LoginSmsCodeActivity.class);
            intent.putExtra(EXTRA_PHONE, phone);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
