/*
 * Test helpers built around one lazily started ApiServer. They point the app at it, log in through
 * its quick SMS flow, and poll a condition while advancing the main looper.
 */
package com.obbelix.tysx.mistakenote.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apistub.ApiServer;
import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.tysx.mistakenote.ServerUrls;
import com.obbelix.tysx.mistakenote.model.UserInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the API stand-in once, points the app at it, and waits for answers on the main looper. */
public final class StandIn {
    /**
     * The field is static, so every test class in the JVM reuses one server. Access goes through
     * the synchronized server().
     */
    private static ApiServer server;

    private StandIn() {
    }

    public static synchronized ApiServer server() throws IOException {
        if (server == null) {
            server = ApiServer.start();
        }
        // The property is rewritten on every call, not only when the server starts, so each test's
        // setup restores it.
        System.setProperty(ServerUrls.PROPERTY_SERVER, server.baseUrl());
        return server;
    }

    /** Logs in through the API as the login screens do; the user with the token. */
    public static UserInfo login(ApiServer server, String phone) {
        NetWorkApi api = ApiClient.create(NetWorkApi.class);
        // Requesting a code first makes the server hold one for this phone, and lastSmsCode then
        // returns it for loginQuick.
        api.getSmsCode(phone, "QUICK_LOGIN").blockingFirst();
        return api.loginQuick(phone, server.lastSmsCode(phone)).blockingFirst();
    }

    /** Runs the main looper and its clock until the condition holds (requests and loaders run on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 2000 rounds of 10 ms looper time plus 10 ms real sleep is about 20 seconds of both
        // before AssertionError. The looper is always idled once before the first check.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
