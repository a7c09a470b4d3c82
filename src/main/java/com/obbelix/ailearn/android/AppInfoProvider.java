/*
 * Five string getters with no arguments; an implementer supplies the values and upload code reads
 * them when it builds the args.
 */
package com.obbelix.ailearn.android;

/**
 * The user's and device's values that go into the common args of every BI event upload.
 */
public interface AppInfoProvider {
    String getUid();

    String getDna();

    String getDeviceId();

    String getVersion();

    String getChannel();
}
