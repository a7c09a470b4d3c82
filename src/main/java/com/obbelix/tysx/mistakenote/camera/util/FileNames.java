/*
 * Builds unique image file names from the current eight-digit year-month-day date, a hyphen, a
 * random UUID and a .png suffix.
 */
package com.obbelix.tysx.mistakenote.camera.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

@SuppressLint("SimpleDateFormat")
public class FileNames {

    /**
     * One formatter is shared by every call.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static String generateFileName() {
        UUID uid = UUID.randomUUID();
        Date date = new Date();
        StringBuffer sb = new StringBuffer();
        sb.append(dateFormat.format(date)).append("-").append(uid.toString()).append(".png");
        return sb.toString();
    }

}
