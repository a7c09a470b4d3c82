/*
 * Helpers that read a BaseResponse status code. Status 0 counts as success. Status 10002 forces a
 * logout: it shows a toast, logs out through TysxAccountManager and opens LoginActivity from the
 * application context.
 */
package com.obbelix.tysx.mistakenote.util;

import android.content.Intent;
import android.widget.Toast;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.tysx.mistakenote.MistakeNoteApplication;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.ui.LoginActivity;

/**
 * 接口相关的辅助功能
 */
public final class ResponseUtilsKt {
    /**
     * A null response or any status other than 0 returns false.
     */
    public static final boolean isSuccess(BaseResponse response) {
        if (response != null) {
            switch (response.getStatus()) {
                case 0:
                    return true;
            }
        }

        return false;
    }

    /**
     * 对登录失效返回码进行统一处理
     *
     * @param response 接口返回实例
     * @return true: 已处理登录失效状态, false: 未处理登录失效状态
     */
    public static final boolean checkGotoLogin(BaseResponse response) {
        if (response != null) {
            switch (response.getStatus()) {
                case 10002:
                    Toast.makeText(MistakeNoteApplication.Companion.getInstance(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    TysxAccountManager.INSTANCE.logOut();
                    // 此处应该返回到登录页面
                    Intent intent = new Intent(MistakeNoteApplication.Companion.getInstance(), LoginActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MistakeNoteApplication.Companion.getInstance().startActivity(intent);
                    // Only status 10002 returns true; any other status, including failures, is
                    // left to the caller.
                    return true;
            }
        }
        return false;
    }
}
