package com.obbelix.ailearn.android.biupload;


import com.obbelix.ailearn.android.stat.UserEvent;

public final class UserEventHelper {
    private static boolean studentClient = true;
    public static final UserEventHelper INSTANCE = new UserEventHelper();

    private UserEventHelper() {
    }

    public final boolean isStudentClient() {
        return studentClient;
    }

    public static final void addEvent(UserEvent event) {
        event.setSequenceNumber(BiEventUploader.takeSequenceNumber());
        BiEventUploader.INSTANCE.addEvent(event.toString());
    }
}
