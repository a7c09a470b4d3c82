/*
 * Holds per-user and per-device values as mutable strings plus an integer version code, each
 * starting as an empty string or zero until a setter replaces it. Every string setter rejects null
 * through the Kotlin intrinsic check, so the getters never return null. The same object serves as
 * an AppInfoProvider, exposing the user id and the version code as text.
 */
package com.obbelix.aixue.android.event;

import com.obbelix.ailearn.android.AppInfoProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserEventArguments implements AppInfoProvider {

    /**
     * Starts at 0 and is read both as an int by getVersionCode and as decimal text by getVersion.
     */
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

    /**
     * The intrinsic check throws on a null argument before the field is touched, so the field
     * keeps its previous value in that case.
     */
    public final void setUId(@NotNull String uId) {
        Intrinsics.checkParameterIsNotNull(uId, "<set-?>");
        this.uId = uId;
    }

    /**
     * Reads the same field as getUId, so setUId also changes what the interface reports.
     */
    @Override
    public String getUid() {
        return uId;
    }

    @Override
    public String getVersion() {
        // Renders the int as decimal text, e.g. versionCode 1203 gives "1203" and the default 0
        // gives "0".
        return String.valueOf(versionCode);
    }

    @NotNull
    public final String getDna() {
        return dna;
    }

    public final void setDna(@NotNull String dna) {
        Intrinsics.checkParameterIsNotNull(dna, "<set-?>");
        this.dna = dna;
    }

    @NotNull
    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(@NotNull String deviceId) {
        Intrinsics.checkParameterIsNotNull(deviceId, "<set-?>");
        this.deviceId = deviceId;
    }

    @NotNull
    public final String getChannel() {
        return channel;
    }

    public final void setChannel(@NotNull String channel) {
        Intrinsics.checkParameterIsNotNull(channel, "<set-?>");
        this.channel = channel;
    }

    @NotNull
    public final String getProvince() {
        return province;
    }

    public final void setProvince(@NotNull String province) {
        Intrinsics.checkParameterIsNotNull(province, "<set-?>");
        this.province = province;
    }

    @NotNull
    public final String getCity() {
        return city;
    }

    public final void setCity(@NotNull String city) {
        Intrinsics.checkParameterIsNotNull(city, "<set-?>");
        this.city = city;
    }

    @NotNull
    public final String getLongitude() {
        return longitude;
    }

    /**
     * Stored as plain text with no parsing or range check, so any string is accepted as long as it
     * is not null.
     */
    public final void setLongitude(@NotNull String longitude) {
        Intrinsics.checkParameterIsNotNull(longitude, "<set-?>");
        this.longitude = longitude;
    }

    @NotNull
    public final String getLatitude() {
        return latitude;
    }

    public final void setLatitude(@NotNull String latitude) {
        Intrinsics.checkParameterIsNotNull(latitude, "<set-?>");
        this.latitude = latitude;
    }
}
