package com.obbelix.tysx.mistakenote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apistub.ApiServer;

import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.net.NetWorkApi;
import com.obbelix.tysx.mistakenote.net.StandIn;
import com.obbelix.tysx.mistakenote.widget.UserInstructionsDialog;
import com.yanzhenjie.permission.PermissionActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void openUserTab() throws Exception {
        server = StandIn.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_user).performClick();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Logs in on the SMS code screen, as the login screen leads there. */
    private void login(String phone) throws Exception {
        ApiClient.create(NetWorkApi.class).getSmsCode(phone, "QUICK_LOGIN").blockingFirst();
        Intent intent = new Intent(main, LoginSmsCodeActivity.class).putExtra("extra_phone", phone);
        LoginSmsCodeActivity screen = Robolectric.buildActivity(LoginSmsCodeActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.sms_code_et)).setText(server.lastSmsCode(phone));
        screen.findViewById(R.id.sms_code_login_btn).performClick();
        StandIn.await(() -> view(R.id.tv_name).getVisibility() == View.VISIBLE);
    }

    /** The URL that the page opened by the last tap loads. */
    private String openedPage() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TysxHybridActivity.class.getName(), intent.getComponent().getClassName());
        return shadowOf(Robolectric.buildActivity(TysxHybridActivity.class, intent).setup().get().getWebView()).getLastLoadedUrl();
    }

    private Fragment shown() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void loggedOutShowsLoginAndDefaultHead() {
        assertTrue(shown() instanceof UserCenterFragment);
        assertEquals(View.VISIBLE, view(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_logout).getVisibility());
        assertEquals(R.mipmap.default_head, shadowOf(((ImageView) view(R.id.iv_head)).getDrawable()).getCreatedFromResId());
        view(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void loginRedrawsTheUserAndShowingTheTabRefreshesIt() throws Exception {
        login("13800000001");
        assertEquals("小明", text(R.id.tv_name));
        assertEquals(View.GONE, view(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_logout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_admin).getVisibility());

        // a stored user without nickName or admin right: the phone, no admin rows; showing the tab asks user/info again
        TysxAccountManager.INSTANCE.setUserInfo(com.obbelix.ailearn.lib.json.UserInfoExt.fromJson(
                "{\"mobilePhone\":\"13800000001\",\"is_admin\":0}", com.obbelix.tysx.mistakenote.model.UserInfo.class));
        main.findViewById(R.id.tab_mistake).performClick();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("broadcast_action_login_success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000001", text(R.id.tv_name));
        assertEquals(View.GONE, view(R.id.ll_admin).getVisibility());
        main.findViewById(R.id.tab_user).performClick();
        StandIn.await(() -> "小明".equals(text(R.id.tv_name)));
        assertEquals(View.VISIBLE, view(R.id.ll_admin).getVisibility());
    }

    @Test
    public void rowsOpenTheirPagesExerciseDownloadsAndInstructions() throws Exception {
        login("13800000001");
        int[] rows = {R.id.tv_my_mistake_note, R.id.ll_textbook, R.id.ll_study_analysis, R.id.ll_call, R.id.ll_about, R.id.ll_member, R.id.ll_admin};
        String[] pages = {"mistakes/home", "service/textbook", "mistakes/report-select", "service/service-centre", "service/tysx",
                "service/member", "manage/home"};
        for (int i = 0; i < rows.length; i++) {
            view(rows[i]).performClick();
            assertTrue(openedPage().startsWith(server.baseUrl() + "/#/" + pages[i]));
        }
        view(R.id.ll_notice).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        UserInstructionsDialog dialog = (UserInstructionsDialog) main.getSupportFragmentManager().findFragmentByTag("");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());

        view(R.id.tv_my_download).performClick();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("没有存储权限无法进入下载", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(R.id.tv_my_download).performClick();
        StandIn.await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && DownloadActivity.class.getName().equals(next.getComponent().getClassName());
        });

        view(R.id.tv_my_exercise).performClick();
        assertTrue(shown() instanceof MistakeHybridFragment);
        String[] reported = {"my_wrong_question", "add2_book", "learning_analysis", "customer_service_center",
                "management_center", "user_instructions", "my_download", "my_exercise"};
        StandIn.await(() -> Arrays.stream(reported).allMatch(name -> server.events().stream()
                .anyMatch(event -> ("app.mistakenote.service." + name + ".click").equals(event.get("event_name")))));
    }

    private Dialog confirmLogout() {
        view(R.id.ll_logout).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号吗？", ((TextView) confirm.findViewById(R.id.comm_obbelix_dialog_message)).getText().toString());
        return confirm;
    }

    @Test
    public void logOutAsksThenLogsOut() throws Exception {
        login("13800000002");
        assertEquals("13800000002", text(R.id.tv_name));
        Dialog confirm = confirmLogout();
        confirm.findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(TysxAccountManager.INSTANCE.isLogined());

        confirmLogout().findViewById(R.id.comm_obbelix_dialog_left_btn).performClick();
        // the row's event report may come back after the logout and toast its own answer
        StandIn.await(() -> ShadowToast.showedToast("退出登录成功"));
        assertFalse(TysxAccountManager.INSTANCE.isLogined());
        assertNull(TysxAccountManager.INSTANCE.getUserInfo());
        assertEquals(View.VISIBLE, view(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_logout).getVisibility());
    }

    @Test
    public void logOutThatTheServerRefusesSaysWhy() throws Exception {
        login("13800000002");
        ApiClient.create(NetWorkApi.class).logout().blockingFirst();
        confirmLogout().findViewById(R.id.comm_obbelix_dialog_left_btn).performClick();
        StandIn.await(() -> ShadowToast.showedToast("退出登录失败，登录已失效，请重新登录"));
    }
}
