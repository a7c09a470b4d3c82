/*
 * Checks the app's networking against the shared ApiServer in three ways. A reported event arrives
 * with its fields, a token set on TysxAccountManager identifies the user to getUserInfo, and a
 * token the server rejects logs the app out and starts LoginActivity. The server and its event
 * list live across tests, so event tests count the events first and look only past that count.
 */
package com.obbelix.tysx.mistakenote.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import apistub.ApiServer;
import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.tysx.mistakenote.EventReporter;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.model.UserInfo;
import com.obbelix.tysx.mistakenote.ui.LoginActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
    }

    @Test
    public void eventReportReachesStandIn() throws Exception {
        // Events from earlier tests stay in the list, so get(before) is the first event this test
        // caused.
        int before = server.events().size();
        EventReporter.INSTANCE.doEvent("app.mistakenote.service.my_download.click");
        StandIn.await(() -> server.events().size() > before);

        Map<String, String> event = server.events().get(before);
        assertEquals("2", event.get("type"));
        assertEquals("android", event.get("channel"));
        assertEquals("", event.get("token"));
        assertEquals("app.mistakenote.service.my_download.click", event.get("event_name"));
    }

    @Test
    public void tokenHeaderIdentifiesTheUser() {
        TysxAccountManager.INSTANCE.setToken(StandIn.login(server, "13800000001").getToken());
        UserInfo info = ApiClient.create(NetWorkApi.class).getUserInfo().blockingFirst();
        assertEquals(0, info.getStatus());
        assertEquals("小明", info.getNickName());
    }

    @Test
    public void expiredLoginLogsOutAndOpensLogin() throws Exception {
        // The server refuses this token. The event report below is sent only so that refusal
        // reaches the app.
        TysxAccountManager.INSTANCE.setToken("expired-token");
        int before = server.events().size();
        EventReporter.INSTANCE.doEvent("app.mistakenote.service.exit.click");
        // Waiting for isLogined to turn false shows the app reacted to the refusal by clearing the
        // login.
        StandIn.await(() -> !TysxAccountManager.INSTANCE.isLogined());

        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // An unchanged count shows the refused report added no event.
        assertEquals(before, server.events().size());
    }
}
