/*
 * Singleton that picks the pair of keys for the running app from its package name. Index 0 holds a
 * constant from the MTA_ group and index 1 holds one from the BUGLY_ group with the same suffix.
 * Fifteen package names are recognized. An unknown package gives null, so callers must check the
 * result before indexing into it. Each call builds a new array.
 */
package com.obbelix.aixue.lib.statistics;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class AppKeyMapper {

    /**
     * Created eagerly, and with the private constructor this stays the only instance.
     */
    public static final AppKeyMapper INSTANCE = new AppKeyMapper();

    /**
     * One MTA_ constant exists per recognized package, and it is always returned at index 0.
     */
    private static final String MTA_HOMEWORK = "YOUR_MTA_APP_KEY_HOMEWORK";
    private static final String MTA_EXERCISE = "YOUR_MTA_APP_KEY_EXERCISE";
    private static final String MTA_EXAM = "YOUR_MTA_APP_KEY_EXAM";
    private static final String MTA_PUSH_EXERCISE = "YOUR_MTA_APP_KEY_PUSH_EXERCISE";
    private static final String MTA_IN_CLASS_TEACHER = "YOUR_MTA_APP_KEY_IN_CLASS_TEACHER";
    private static final String MTA_ANALYSIS = "YOUR_MTA_APP_KEY_ANALYSIS";
    private static final String MTA_RANKING = "YOUR_MTA_APP_KEY_RANKING";
    private static final String MTA_PROFICIENCY = "YOUR_MTA_APP_KEY_PROFICIENCY";
    private static final String MTA_MONKEY_KING = "YOUR_MTA_APP_KEY_MONKEY_KING";
    private static final String MTA_HAVOC_IN_HEAVEN = "YOUR_MTA_APP_KEY_HAVOC_IN_HEAVEN";
    private static final String MTA_LITTLE_MONKEY = "YOUR_MTA_APP_KEY_LITTLE_MONKEY";
    private static final String MTA_NOTE = "YOUR_MTA_APP_KEY_NOTE";
    private static final String MTA_COLLECTION = "YOUR_MTA_APP_KEY_COLLECTION";
    private static final String MTA_BAILONGMA = "YOUR_MTA_APP_KEY_BAILONGMA";
    private static final String MTA_FLOAT_WIDGET = "YOUR_MTA_APP_KEY_FLOAT_WIDGET";


    /**
     * One BUGLY_ constant exists per recognized package, and it is always returned at index 1.
     */
    private static final String BUGLY_HOMEWORK = "YOUR_BUGLY_APP_ID_HOMEWORK";
    private static final String BUGLY_EXERCISE = "YOUR_BUGLY_APP_ID_EXERCISE";
    private static final String BUGLY_EXAM = "YOUR_BUGLY_APP_ID_EXAM";
    private static final String BUGLY_PUSH_EXERCISE = "YOUR_BUGLY_APP_ID_PUSH_EXERCISE";
    private static final String BUGLY_IN_CLASS_TEACHER = "YOUR_BUGLY_APP_ID_IN_CLASS_TEACHER";
    private static final String BUGLY_ANALYSIS = "YOUR_BUGLY_APP_ID_ANALYSIS";
    private static final String BUGLY_RANKING = "YOUR_BUGLY_APP_ID_RANKING";
    private static final String BUGLY_PROFICIENCY = "YOUR_BUGLY_APP_ID_PROFICIENCY";
    private static final String BUGLY_MONKEY_KING = "YOUR_BUGLY_APP_ID_MONKEY_KING";
    private static final String BUGLY_HAVOC_IN_HEAVEN = "YOUR_BUGLY_APP_ID_HAVOC_IN_HEAVEN";
    private static final String BUGLY_LITTLE_MONKEY = "YOUR_BUGLY_APP_ID_LITTLE_MONKEY";
    private static final String BUGLY_NOTE = "YOUR_BUGLY_APP_ID_NOTE";
    private static final String BUGLY_COLLECTION = "YOUR_BUGLY_APP_ID_COLLECTION";
    private static final String BUGLY_BAILONGMA = "YOUR_BUGLY_APP_ID_BAILONGMA";
    private static final String BUGLY_FLOAT_WIDGET = "YOUR_BUGLY_APP_ID_FLOAT_WIDGET";

    private AppKeyMapper() {
    }

    public final String[] getAppKeys(Context context) {
        // The intrinsic check throws on a null context before getPackageName is reached.
        Intrinsics.checkParameterIsNotNull(context, "context");
        String packageName = context.getPackageName();
        // A switch on a null String would throw a NullPointerException, so a null package name
        // skips straight to returning null.
        if (packageName != null) {
            // Matching is exact and case-sensitive, e.g. "com.obbelix.exam" gives {MTA_EXAM,
            // BUGLY_EXAM} while "com.obbelix.exam.debug" gives null.
            switch (packageName) {
                case "com.obbelix.homework":
                    return new String[]{MTA_HOMEWORK, BUGLY_HOMEWORK};
                case "com.obbelix.exercise":
                    return new String[]{MTA_EXERCISE, BUGLY_EXERCISE};
                case "com.obbelix.exam":
                    return new String[]{MTA_EXAM, BUGLY_EXAM};
                case "com.obbelix.pushexercise":
                    return new String[]{MTA_PUSH_EXERCISE, BUGLY_PUSH_EXERCISE};
                case "com.obbelix.inclassteacher":
                    return new String[]{MTA_IN_CLASS_TEACHER, BUGLY_IN_CLASS_TEACHER};
                case "com.obbelix.analysis":
                    return new String[]{MTA_ANALYSIS, BUGLY_ANALYSIS};
                case "com.obbelix.ranking":
                    return new String[]{MTA_RANKING, BUGLY_RANKING};
                case "com.obbelix.proficiency":
                    return new String[]{MTA_PROFICIENCY, BUGLY_PROFICIENCY};
                case "com.obbelix.monkeyking":
                    return new String[]{MTA_MONKEY_KING, BUGLY_MONKEY_KING};
                case "com.obbelix.havocinheaven":
                    return new String[]{MTA_HAVOC_IN_HEAVEN, BUGLY_HAVOC_IN_HEAVEN};
                case "com.obbelix.littlemonkey":
                    return new String[]{MTA_LITTLE_MONKEY, BUGLY_LITTLE_MONKEY};
                case "com.obbelix.note":
                    return new String[]{MTA_NOTE, BUGLY_NOTE};
                case "com.obbelix.collection":
                    return new String[]{MTA_COLLECTION, BUGLY_COLLECTION};
                // This package name does not share its suffix with the constants it selects, so
                // searching by package suffix will not find this case.
                case "com.obbelix.whitehorse":
                    return new String[]{MTA_BAILONGMA, BUGLY_BAILONGMA};
                case "com.obbelix.floatwidget":
                    return new String[]{MTA_FLOAT_WIDGET, BUGLY_FLOAT_WIDGET};
                default:
                    break;
            }
        }
        // Returned for any unrecognized package name and for a null one.
        return null;
    }
}
