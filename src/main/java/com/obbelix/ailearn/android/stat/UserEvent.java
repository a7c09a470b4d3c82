package com.obbelix.ailearn.android.stat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import com.obbelix.ailearn.android.biupload.UserEventHelper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserEvent
        implements Serializable {
    private final Lazy eventArgsDelegate;
    private final String studentEventNamePrefix = "app.aixue.student.";
    private final String teacherEventNamePrefix = "app.aixue.teacher.";
    private String lineType = "record";
    private String eventName;
    private long sequenceNumber;
    private long eventMts = System.currentTimeMillis();

    public UserEvent(String eventName) {
        this.eventName = UserEventHelper.INSTANCE.isStudentClient() ? this.studentEventNamePrefix + eventName : this.teacherEventNamePrefix + eventName;
        // Event arguments are created on first use.
        this.eventArgsDelegate = LazyKt.lazy((Function0<LinkedHashMap<String, String>>) () -> new LinkedHashMap<String, String>());
    }

    public final void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public final void submitForRecord() {
        UserEventHelper.addEvent(this);
    }

    private final Map<String, String> getEventArgs() {
        return (Map<String, String>) this.eventArgsDelegate.getValue();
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
            return jo.toString();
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
