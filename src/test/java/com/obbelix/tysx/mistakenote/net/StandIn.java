package com.obbelix.tysx.mistakenote.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apistub.ApiServer;
import com.obbelix.tysx.mistakenote.ServerUrls;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the API stand-in once, points the app at it, and waits for answers on the main looper. */
public final class StandIn {
    private static ApiServer server;

    private StandIn() {
    }

    public static synchronized ApiServer server() throws IOException {
        if (server == null) {
            server = ApiServer.start();
        }
        System.setProperty(ServerUrls.PROPERTY_SERVER, server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (requests run on Rx's io threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
