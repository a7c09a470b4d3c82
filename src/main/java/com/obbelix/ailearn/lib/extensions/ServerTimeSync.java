/*
 * Stores the server time minus the local clock in milliseconds; each sync replaces the value, e.g.
 * +1000 when the server runs one second ahead.
 */
package com.obbelix.ailearn.lib.extensions;

/**
 * Keeps the offset between the server's clock (from the responses' Date header) and the local one.
 */
public final class ServerTimeSync {
    /**
     * Volatile, so a write made on any thread is visible to every thread.
     */
    private static volatile long offsetMillis;

    private ServerTimeSync() {
    }

    public static void sync(long serverMillis) {
        offsetMillis = serverMillis - System.currentTimeMillis();
    }
}
