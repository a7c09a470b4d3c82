/*
 * Holds event upload settings as a Serializable object whose setters store raw numbers while
 * several getters scale them into larger units. A value read back can differ from the value that
 * was set. sleepTime and discardInterval are returned as milliseconds, and maxFileSize and
 * blockSize are returned as bytes.
 */
package com.obbelix.aixue.android.event.config;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class EventUploadConfig implements Serializable {
    @NotNull
    private String mobileNetworkAllowed = "3G,4G";

    /**
     * Held in minutes, and getSleepTime multiplies by 60000, so the default 5 reads back as
     * 300000.
     */
    private long sleepTime = 5;

    /**
     * Unlike the other numeric settings, this one is returned without scaling.
     */
    private int scanInterval = 30;

    /**
     * Held in hours, and the getter uses int arithmetic, so the default 24 reads back as 86400000;
     * results stay within int range only up to 596.
     */
    private int discardInterval = 24;

    /**
     * Held in kilobytes, so the default 512 reads back as 524288 bytes.
     */
    private int maxFileSize = 512;

    /**
     * Held in kilobytes, so the default 16 reads back as 16384 bytes.
     */
    private int blockSize = 16;

    @NotNull
    private String[] servers = new String[]{"https://events.example:9333/event",
            "http://events.example:9090/event"};

    @NotNull
    public final String getMobileNetworkAllowed() {
        return mobileNetworkAllowed;
    }

    public final void setMobileNetworkAllowed(@NotNull String mobileNetworkAllowed) {
        Intrinsics.checkParameterIsNotNull(mobileNetworkAllowed, "<set-?>");
        this.mobileNetworkAllowed = mobileNetworkAllowed;
    }

    public final void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public final long getSleepTime() {
        return sleepTime * 60 * 1000;
    }

    public final int getScanInterval() {
        return scanInterval;
    }

    public final void setScanInterval(int scanInterval) {
        this.scanInterval = scanInterval;
    }

    public final void setDiscardInterval(int discardInterval) {
        this.discardInterval = discardInterval;
    }

    public final int getDiscardInterval() {
        return discardInterval * 60 * 60 * 1000;
    }

    public final void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public final int getMaxFileSize() {
        return maxFileSize * 1024;
    }

    public final void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public final int getBlockSize() {
        return blockSize * 1024;
    }

    @NotNull
    public final String[] getServers() {
        // Returns the stored array itself, so a change made by the caller is visible to every
        // later reader.
        return servers;
    }

    public final void setServers(@NotNull String[] servers) {
        Intrinsics.checkParameterIsNotNull(servers, "<set-?>");
        this.servers = servers;
    }
}
