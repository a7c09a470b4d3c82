package com.obbelix.ailearn.android.stat;

import b.f.b.t;
import b.f.b.v;
import b.g_2;
import b.h_2;
import b.i.k;
import b.m;

import com.obbelix.ailearn.android.biupload.UserEventHelper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

@m(a = {1, 1, 13}, b = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\b\u0005\n\u0002\u0010\t\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\b\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0015\u001a\u00020\u0016J\u0018\u0010\u0017\u001a\u00020\u00162\u0006\u0010\u0018\u001a\u00020\u00032\b\u0010\u0019\u001a\u0004\u0018\u00010\u0003J\u0010\u0010\u001a\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0018\u001a\u00020\u0003J\u000e\u0010\u001b\u001a\u00020\u00162\u0006\u0010\u0018\u001a\u00020\u0003J\b\u0010\u001c\u001a\u00020\u0016H\u0007J\b\u0010\u001d\u001a\u00020\u0003H\u0016R'\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u000e\u001a\u00020\fX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u000e\u0010\u0013\u001a\u00020\u0003X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0003X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u001e", c = {"Lcom/obbelix/ailearn/android/event/UserEvent;", "Ljava/io/Serializable;", "eventName", "", "(Ljava/lang/String;)V", "eventArgs", "", "getEventArgs", "()Ljava/util/Map;", "eventArgs$delegate", "Lkotlin/Lazy;", "eventMTS", "", "lineType", "sequenceNumber", "getSequenceNumber$liblog_release", "()J", "setSequenceNumber$liblog_release", "(J)V", "studentEventNamePrefix", "teacherEventNamePrefix", "add", "", "addEventArgs", "key", "value", "getEventArgValue", "removeEventArgs", "submitForRecord", "toString", "liblog_release"})
public final class UserEvent
        implements Serializable {
    static final k[] eventArgsProperties = {
            (k) v.a(new t(v.a(UserEvent.class), "eventArgs", "getEventArgs()Ljava/util/Map;"))};
    private final g_2 eventArgsDelegate;
    private final String studentEventNamePrefix = "app.aixue.student.";
    private final String teacherEventNamePrefix = "app.aixue.teacher.";
    private String lineType = "record";
    private String eventName;
    private long sequenceNumber;
    private long eventMts = System.currentTimeMillis();

    public UserEvent(String eventName) {
        this.eventName = UserEventHelper.INSTANCE.isStudentClient() ? this.studentEventNamePrefix + eventName : this.teacherEventNamePrefix + eventName;
        // Event arguments are created on first use.
        this.eventArgsDelegate = h_2.a((b.f.a.a_2) () -> new LinkedHashMap<String, String>());
    }

    public final void setSequenceNumber$liblog_release(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public final void submitForRecord() {
        UserEventHelper.addEvent(this);
    }

    private final Map<String, String> getEventArgs() {
        return (Map<String, String>) this.eventArgsDelegate.a();
    }

    @Override
    public String toString() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("line_type", this.lineType);
            jo.put("sequence_number", this.sequenceNumber);
            jo.put("event_mts", this.eventMts);
            jo.put("event_name", this.eventName);
            JSONObject jsonObject = new JSONObject();
            Iterator<Entry<String, String>> iterator = this.getEventArgs().entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, String> it = iterator.next();
                jsonObject.put(it.getKey(), it.getValue());
            }

            jo.put("event_args", jsonObject);
            String result = jo.toString();
            return result;
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
