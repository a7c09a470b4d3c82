package com.obbelix.tysx.mistakenote.ui;

import a.a.g_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.f.b.j;
import b.f.b.k;
import b.m;
import b.z;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.extensions.LoadingDialogKt;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.tysx.mistakenote.ViewIds;
import com.obbelix.tysx.mistakenote.net.NetWorkApi;
import com.obbelix.tysx.mistakenote.util.ResponseUtilsKt;
import com.obbelix.tysx.mistakenote.util.RxCallbacks.ErrorConsumer;
import com.obbelix.tysx.mistakenote.util.RxCallbacks.SuccessConsumer;

import java.util.HashMap;
import java.util.regex.Pattern;

@m(a = {1, 1, 13}, b = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0002J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0002J\"\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000b2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014J\u0012\u0010\u000f\u001a\u00020\u00042\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0014\u00a8\u0006\u0013", c = {"Lcom/obbelix/tysx/mistakenote/ui/LoginSendSmsActivity;",
        "Lcom/obbelix/ailearn/lib/ui/base/BaseActivity;", "()V", "initView", "", "isPhoneNumberValid", "", "phoneNumber", "", "onActivityResult", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_huaweiRelease"})
public final class LoginSendSmsActivity extends BaseActivity {
    public static final int RESULT_CODE_AUTO_LOGIN = 1000;
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache2;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.obbelix.tysx.mistake_note.R.layout.activity_login_sms_telphone);
        initView();
    }

    private final void initView() {
        ((ImageView) _$_findCachedViewById(ViewIds.Id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                LoginSendSmsActivity.this.finish();
            }
        });
        ((TextView) _$_findCachedViewById(ViewIds.Id.goto_no_pass_login)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                LoginSendSmsActivity.this.setResult(LoginSendSmsActivity.RESULT_CODE_AUTO_LOGIN);
                LoginSendSmsActivity.this.finish();
            }
        });
        ((Button) _$_findCachedViewById(ViewIds.Id.login_sms_get_code_btn)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                EditText editText = (EditText) LoginSendSmsActivity.this._$_findCachedViewById(ViewIds.Id.telphone_et);
                j.a(editText, "telphone_et");
                String obj = editText.getEditableText().toString();
                if (LoginSendSmsActivity.this.isPhoneNumberValid(obj)) {
                    LoadingDialogKt.showLoadingDialog(LoginSendSmsActivity.this, "获取验证码...");
                    EditText editText2 = (EditText) LoginSendSmsActivity.this._$_findCachedViewById(ViewIds.Id.telphone_et);
                    j.a(editText2, "telphone_et");
                    String obj2 = editText2.getEditableText().toString();
                    g_2 smsCode$default = NetWorkApi.NetWorkApiDefaults.getSmsCode$default(com.obbelix.aixue.android.lib.networking.ApiServiceFactory.create(NetWorkApi.class), obj2, null, 2, null);
                    @m(a = {1, 1, 13}, b = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\0\u0010\0\u001a\u00020\u00012\b\u0010\u0002\u001a\u0004\u0018\u00010\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005H\n\u00a2\u0006\u0002\b\u0006", c = {"<anonymous>",
                            "", "baseResponse", "Lcom/obbelix/aixue/android/lib/networking/model/BaseResponse;", "throwable", "", "invoke"})
                    final class SmsCodeResultHandler extends k implements b.f.a.m {
                        SmsCodeResultHandler() {
                            super(2);
                        }

                        @Override // b.f.a.m
                        public Object a(Object o, Object o1) {
                            invoke((BaseResponse) o, (Throwable) o1);
                            return z.a;
                        }

                        public final void invoke(BaseResponse baseResponse, Throwable throwable) {
                            if (baseResponse != null && ResponseUtilsKt.isSuccess(baseResponse)) {
                                LoginSmsCodeActivity.Companion.startActivityForResult(LoginSendSmsActivity.this, obj2, 100);
                            } else {
                                Toast make = Toast.makeText(LoginSendSmsActivity.this, "发送验证码失败，请重试", 0);
                                make.show();
                                j.a(make, "Toast\n        .makeText(…         show()\n        }");
                            }
                            LoadingDialogKt.removeLoadingFragment(LoginSendSmsActivity.this);
                        }
                    }

                    b.f.a.m callback = new SmsCodeResultHandler();
                    smsCode$default.b(a.a.g.a_2.a()).a(a.a.a.b.a_2.a()).a((a.a.d.d_2) new SuccessConsumer(callback), (a.a.d.d_2) new ErrorConsumer(callback));
                    return;
                }
                Toast make2 = Toast.makeText(LoginSendSmsActivity.this, (CharSequence) "输入的手机号不正确，请输入正确的手机号", 0);
                make2.show();
                j.a(make2, "Toast\n        .makeText(…         show()\n        }");
            }
        });
        ((EditText) _$_findCachedViewById(ViewIds.Id.telphone_et)).addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                String str;
                if (editable == null || (str = editable.toString()) == null) {
                    str = "";
                }
                if (str.length() > 11) {
                    Toast make = Toast.makeText(LoginSendSmsActivity.this, (CharSequence) "手机号最多11位", 0);
                    make.show();
                    j.a(make, "Toast\n        .makeText(…         show()\n        }");
                    ((EditText) LoginSendSmsActivity.this._$_findCachedViewById(ViewIds.Id.telphone_et)).setText(str.subSequence(0, 11));
                    ((EditText) LoginSendSmsActivity.this._$_findCachedViewById(ViewIds.Id.telphone_et)).setSelection(11);
                }
            }
        });
    }

    private final boolean isPhoneNumberValid(String str) {
        if (Pattern.compile("1[0-9]{10}").matcher(str).find()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == -1 && i == 100) {
            setResult(-1);
            finish();
        }
    }

    @m(a = {1, 1, 13}, b = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", c = {"Lcom/obbelix/tysx/mistakenote/ui/LoginSendSmsActivity$Companion;",
            "", "()V", "REQUEST_CODE_SMS_CODE_LOGIN", "", "RESULT_CODE_AUTO_LOGIN", "startActivityForResult", "", "context", "Landroid/app/Activity;", "requestCode", "app_huaweiRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(b.f.b.g marker) {
            this();
        }

        public final void startActivityForResult(Activity activity, int i) {
            j.b(activity, "context");
            activity.startActivityForResult(new Intent(activity, LoginSendSmsActivity.class), i);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache2 != null) {
            this.viewCache2.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View) this.viewCache2.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache2.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
