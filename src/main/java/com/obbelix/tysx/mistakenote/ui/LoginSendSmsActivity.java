package com.obbelix.tysx.mistakenote.ui;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.extensions.LoadingDialogKt;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.tysx.mistakenote.ViewIds;
import com.obbelix.tysx.mistakenote.net.NetWorkApi;
import com.obbelix.tysx.mistakenote.util.ResponseUtilsKt;
import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.tysx.mistakenote.util.ErrorConsumer;
import com.obbelix.tysx.mistakenote.util.SuccessConsumer;

import java.util.HashMap;
import java.util.regex.Pattern;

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
                Intrinsics.checkExpressionValueIsNotNull(editText, "telphone_et");
                String obj = editText.getEditableText().toString();
                if (LoginSendSmsActivity.this.isPhoneNumberValid(obj)) {
                    LoadingDialogKt.showLoadingDialog(LoginSendSmsActivity.this, "获取验证码...");
                    EditText editText2 = (EditText) LoginSendSmsActivity.this._$_findCachedViewById(ViewIds.Id.telphone_et);
                    Intrinsics.checkExpressionValueIsNotNull(editText2, "telphone_et");
                    String obj2 = editText2.getEditableText().toString();
                    Observable<BaseResponse> smsCode$default = NetWorkApi.NetWorkApiDefaults.getSmsCode(ApiClient.create(NetWorkApi.class), obj2, null, 2, null);
                    final class SmsCodeResultHandler extends Lambda<Unit> implements Function2<BaseResponse, Throwable, Unit> {
                        SmsCodeResultHandler() {
                            super(2);
                        }

                        @Override
                        public Unit invoke(BaseResponse baseResponse, Throwable throwable) {
                            if (baseResponse != null && ResponseUtilsKt.isSuccess(baseResponse)) {
                                LoginSmsCodeActivity.Companion.startActivityForResult(LoginSendSmsActivity.this, obj2, 100);
                            } else {
                                Toast make = Toast.makeText(LoginSendSmsActivity.this, "发送验证码失败，请重试", 0);
                                make.show();
                                Intrinsics.checkExpressionValueIsNotNull(make, "Toast\n        .makeText(…         show()\n        }");
                            }
                            LoadingDialogKt.removeLoadingFragment(LoginSendSmsActivity.this);
                            return Unit.INSTANCE;
                        }
                    }

                    Function2<BaseResponse, Throwable, Unit> callback = new SmsCodeResultHandler();
                    smsCode$default.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<>(callback), new ErrorConsumer<>(callback));
                    return;
                }
                Toast make2 = Toast.makeText(LoginSendSmsActivity.this, (CharSequence) "输入的手机号不正确，请输入正确的手机号", 0);
                make2.show();
                Intrinsics.checkExpressionValueIsNotNull(make2, "Toast\n        .makeText(…         show()\n        }");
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
                    Intrinsics.checkExpressionValueIsNotNull(make, "Toast\n        .makeText(…         show()\n        }");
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

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void startActivityForResult(Activity activity, int i) {
            Intrinsics.checkParameterIsNotNull(activity, "context");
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
