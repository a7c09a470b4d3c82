/*
 * Drives the SMS login screens against the shared ApiServer. LoginActivity starts
 * LoginSendSmsActivity, which requests a code and starts LoginSmsCodeActivity. A correct code
 * finishes that screen with RESULT_OK, marks the account logged in and broadcasts the
 * login-success action locally. Separately built Robolectric activities do not pass results to
 * each other, so the test hands each result back with receiveResult, innermost first. Phone
 * validation and a wrong code are also covered.
 */
package com.obbelix.tysx.mistakenote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.net.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ApiServer server;
    /**
     * JUnit makes a new instance per test, so this list only holds actions received since this
     * test's setUp registered its receiver.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("broadcast_action_login_success"));
    }

    /**
     * Takes the next intent started for a result, which removes it. The intent is checked for its
     * target class and returned, so the caller can build that activity and match its result.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Types the phone and taps the get-code button, then waits until the code screen is started.
     * It then checks that the loading dialog was used with its fetching message and was already
     * closed.
     */
    private Intent requestCode(LoginSendSmsActivity sendSms, String phone) throws Exception {
        ((EditText) sendSms.findViewById(R.id.telphone_et)).setText(phone);
        sendSms.findViewById(R.id.login_sms_get_code_btn).performClick();
        StandIn.await(() -> shadowOf(sendSms).peekNextStartedActivityForResult() != null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        assertEquals("获取验证码...", ((TextView) loading.findViewById(R.id.comm_progress_loading_message)).getText().toString());
        return next(sendSms, LoginSmsCodeActivity.class);
    }

    @Test
    public void loginWithPhoneAndSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_phone_btn).performClick();
        Intent toSendSms = next(login, LoginSendSmsActivity.class);
        LoginSendSmsActivity sendSms = Robolectric.buildActivity(LoginSendSmsActivity.class, toSendSms).setup().get();
        Intent toSmsCode = requestCode(sendSms, "13800000002");
        LoginSmsCodeActivity smsCode = Robolectric.buildActivity(LoginSmsCodeActivity.class, toSmsCode).setup().get();

        ((EditText) smsCode.findViewById(R.id.sms_code_et)).setText(server.lastSmsCode("13800000002"));
        smsCode.findViewById(R.id.sms_code_login_btn).performClick();
        StandIn.await(smsCode::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(smsCode).getResultCode());
        assertTrue(TysxAccountManager.INSTANCE.isLogined());
        assertEquals("13800000002", TysxAccountManager.INSTANCE.getUserInfo().getMobilePhone());
        assertEquals("broadcast_action_login_success", broadcasts.get(0));

        // Results go back in launch order reversed: the code screen's result to the phone screen,
        // then the phone screen's to login. Each then finishes, and login passes RESULT_OK on.
        shadowOf(sendSms).receiveResult(toSmsCode, Activity.RESULT_OK, null);
        shadowOf(login).receiveResult(toSendSms, Activity.RESULT_OK, null);
        assertTrue(sendSms.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongNumberIsRefusedAndLongOneCut() {
        LoginSendSmsActivity sendSms = Robolectric.buildActivity(LoginSendSmsActivity.class).setup().get();
        EditText phone = sendSms.findViewById(R.id.telphone_et);
        // A number starting with 2 is refused before any request: the server holds no code for it
        // and no screen is started.
        phone.setText("23800000009");
        sendSms.findViewById(R.id.login_sms_get_code_btn).performClick();
        assertEquals("输入的手机号不正确，请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("23800000009"));
        assertNull(shadowOf(sendSms).peekNextStartedActivityForResult());

        // Twelve digits are cut to the first eleven, and a toast explains the limit.
        phone.setText("138000000091");
        assertEquals("13800000009", phone.getText().toString());
        assertEquals("手机号最多11位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginSendSmsActivity sendSms = Robolectric.buildActivity(LoginSendSmsActivity.class).setup().get();
        LoginSmsCodeActivity smsCode = Robolectric.buildActivity(LoginSmsCodeActivity.class, requestCode(sendSms, "13800000003")).setup().get();
        String right = server.lastSmsCode("13800000003");
        ((EditText) smsCode.findViewById(R.id.sms_code_et)).setText(right.equals("000000") ? "111111" : "000000");
        smsCode.findViewById(R.id.sms_code_login_btn).performClick();
        StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(smsCode.isFinishing());
        assertFalse(TysxAccountManager.INSTANCE.isLogined());
        // A refused code sends no login-success broadcast.
        assertTrue(broadcasts.isEmpty());
    }
}
