package com.obbelix.aixue.android.event;

import b.d.b.e_2;
import b.d.b.g;

import org.jetbrains.annotations.NotNull;

/**
 * Mutable holder for the values attached to user events. Every string field starts as "" rather
 * than null, and versionCode starts at 0 until it is set.
 */
public final class UserEventArguments {

    @NotNull
    public static final Companion Companion = new Companion(null);

    private int versionCode;

    @NotNull
    private String uId = "";

    @NotNull
    private String dna = "";

    @NotNull
    private String deviceId = "";

    @NotNull
    private String channel = "";

    @NotNull
    private String province = "";

    @NotNull
    private String city = "";

    @NotNull
    private String longitude = "";

    @NotNull
    private String latitude = "";

    public final int getVersionCode() {
        return versionCode;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @NotNull
    public final String getUId() {
        return uId;
    }

    public final void setUId(@NotNull String uId) {
        g.b(uId, "<set-?>");
        this.uId = uId;
    }

    @NotNull
    public final String getDna() {
        return dna;
    }

    public final void setDna(@NotNull String dna) {
        g.b(dna, "<set-?>");
        this.dna = dna;
    }

    @NotNull
    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(@NotNull String deviceId) {
        g.b(deviceId, "<set-?>");
        this.deviceId = deviceId;
    }

    @NotNull
    public final String getChannel() {
        return channel;
    }

    public final void setChannel(@NotNull String channel) {
        g.b(channel, "<set-?>");
        this.channel = channel;
    }

    @NotNull
    public final String getProvince() {
        return province;
    }

    public final void setProvince(@NotNull String province) {
        g.b(province, "<set-?>");
        this.province = province;
    }

    @NotNull
    public final String getCity() {
        return city;
    }

    public final void setCity(@NotNull String city) {
        g.b(city, "<set-?>");
        this.city = city;
    }

    @NotNull
    public final String getLongitude() {
        return longitude;
    }

    public final void setLongitude(@NotNull String longitude) {
        g.b(longitude, "<set-?>");
        this.longitude = longitude;
    }

    @NotNull
    public final String getLatitude() {
        return latitude;
    }

    public final void setLatitude(@NotNull String latitude) {
        g.b(latitude, "<set-?>");
        this.latitude = latitude;
    }

    /**
     * The companion has no members. The public constructor only delegates to the private one and
     * ignores its argument.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(e_2 marker) {
            this();
        }
    }
}
