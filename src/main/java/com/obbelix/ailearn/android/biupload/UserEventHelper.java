package com.obbelix.ailearn.android.biupload;

import b.m;

import com.obbelix.ailearn.android.stat.UserEvent;

@m(a = {1, 1, 13}, b = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0015\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0001\u00a2\u0006\u0002\b\rJ\b\u0010\u000e\u001a\u00020\nH\u0007J\u0015\u0010\u000f\u001a\u00020\n2\u0006\u0010\u0003\u001a\u00020\u0004H\u0001\u00a2\u0006\u0002\b\u0010J\b\u0010\u0011\u001a\u00020\nH\u0007J\b\u0010\u0012\u001a\u00020\nH\u0007R\u001a\u0010\u0003\u001a\u00020\u0004X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0013", c = {"Lcom/obbelix/ailearn/android/event/helper/UserEventHelper;",
        "", "()V", "isStudentClient", "", "isStudentClient$liblog_release", "()Z", "setStudentClient$liblog_release", "(Z)V", "addEvent", "", "log", "Lcom/obbelix/ailearn/android/event/UserEvent;", "addEvent$liblog_release", "increaseSubSessionId", "init", "init$liblog_release", "onUserLogout", "saveLogToFile", "liblog_release"})
public final class UserEventHelper {
    private static boolean studentClient = true;
    public static final UserEventHelper INSTANCE = new UserEventHelper();

    private UserEventHelper() {
    }

    public final boolean isStudentClient() {
        return studentClient;
    }

    public static final void addEvent(UserEvent log) {
        log.setSequenceNumber$liblog_release(BiEventUploader.takeSequenceNumber());
        BiEventUploader.INSTANCE.addEvent(log.toString());
    }
}
