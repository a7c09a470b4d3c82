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
import com.obbelix.tysx.mistake_note.R;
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
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.obbelix.tysx.mistake_note.R.layout.activity_login_sms_telphone);
        initView();
    }

    private final void initView() {
        ((ImageView) _$_findCachedViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                LoginSendSmsActivity.this.finish();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.goto_no_pass_login)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                LoginSendSmsActivity.this.setResult(LoginSendSmsActivity.RESULT_CODE_AUTO_LOGIN);
                LoginSendSmsActivity.this.finish();
            }
        });
        ((Button) _$_findCachedViewById(R.id.login_sms_get_code_btn)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                EditText editText = (EditText) LoginSendSmsActivity.this._$_findCachedViewById(R.id.telphone_et);
                Intrinsics.checkExpressionValueIsNotNull(editText, "telphone_et");
                String phone = editText.getEditableText().toString();
                if (LoginSendSmsActivity.this.isPhoneNumberValid(phone)) {
                    LoadingDialogKt.showLoadingDialog(LoginSendSmsActivity.this, "获取验证码...");
                    EditText editText2 = (EditText) LoginSendSmsActivity.this._$_findCachedViewById(R.id.telphone_et);
                    Intrinsics.checkExpressionValueIsNotNull(editText2, "telphone_et");
                    String phoneNumber = editText2.getEditableText().toString();
                    Observable<BaseResponse> smsCodeRequest = NetWorkApi.NetWorkApiDefaults.getSmsCode(ApiClient.create(NetWorkApi.class), phoneNumber, null, 2, null);
                    final class SmsCodeResultHandler extends Lambda<Unit> implements Function2<BaseResponse, Throwable, Unit> {
                        SmsCodeResultHandler() {
                            super(2);
                        }

                        @Override
                        public Unit invoke(BaseResponse baseResponse, Throwable throwable) {
                            if (baseResponse != null && ResponseUtilsKt.isSuccess(baseResponse)) {
                                LoginSmsCodeActivity.Companion.startActivityForResult(LoginSendSmsActivity.this, phoneNumber, 100);
                            } else {
                                Toast.makeText(LoginSendSmsActivity.this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                            LoadingDialogKt.removeLoadingFragment(LoginSendSmsActivity.this);
                            return Unit.INSTANCE;
                        }
                    }

                    Function2<BaseResponse, Throwable, Unit> callback = new SmsCodeResultHandler();
                    smsCodeRequest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<>(callback), new ErrorConsumer<>(callback));
                    return;
                }
                Toast.makeText(LoginSendSmsActivity.this, "输入的手机号不正确，请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
        });
        ((EditText) _$_findCachedViewById(R.id.telphone_et)).addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                String text;
                if (editable == null || (text = editable.toString()) == null) {
                    text = "";
                }
                if (text.length() > 11) {
                    Toast.makeText(LoginSendSmsActivity.this, "手机号最多11位", Toast.LENGTH_SHORT).show();
                    ((EditText) LoginSendSmsActivity.this._$_findCachedViewById(R.id.telphone_et)).setText(text.subSequence(0, 11));
                    ((EditText) LoginSendSmsActivity.this._$_findCachedViewById(R.id.telphone_et)).setSelection(11);
                }
            }
        });
    }

    private final boolean isPhoneNumberValid(String phone) {
        if (Pattern.compile("1[0-9]{10}").matcher(phone).find()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void startActivityForResult(Activity activity, int requestCode) {
            Intrinsics.checkParameterIsNotNull(activity, "context");
            activity.startActivityForResult(new Intent(activity, LoginSendSmsActivity.class), requestCode);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
