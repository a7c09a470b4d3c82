package com.obbelix.ailearn.lib.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ObbelixApplicationTest {

    @Test
    public void logoutBroadcastShowsItsMessage() {
        Intent logout = new Intent("broadcast_action_logout").putExtra("code", 10002).putExtra("msg", "登录失效");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(logout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
    }
}
