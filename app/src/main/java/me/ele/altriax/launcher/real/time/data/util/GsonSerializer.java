/*
 * Turns maps of values and lists of monitor Event and Stage objects into JSON strings with a Gson
 * instance the caller supplies, so the caller controls its settings. Each method builds a generic
 * Type token, passes it with the input to Gson.toJson, and returns an empty string when
 * serialization throws, so callers always get a String rather than an exception.
 */
package me.ele.altriax.launcher.real.time.data.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonSerializer {

    /**
     * When this is set and the runtime supports a method's key, that method passes its arguments
     * to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String emptyValue = "";

    public static String mapToJson(@NonNull Gson gson, @NonNull Map<String, Object> values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232317")) {
            return (String) change.ipc$dispatch("232317", new Object[]{gson, values});
        }
        // The anonymous TypeToken subclass keeps the full generic type Map<String, Object>, which
        // erasure would otherwise lose at runtime.
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        try {
            return gson.toJson(values, type);
        } catch (Throwable e) {
            return emptyValue;
        }
    }

    public static String stringMapToJson(@NonNull Gson gson, @NonNull Map<String, Object> values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232338")) {
            return (String) change.ipc$dispatch("232338", new Object[]{gson, values});
        }
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        try {
            return gson.toJson(values, type);
        } catch (Throwable e) {
            return emptyValue;
        }
    }

    public static String eventsToJson(@NonNull Gson gson, @NonNull List<Event> events) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232298")) {
            return (String) change.ipc$dispatch("232298", new Object[]{gson, events});
        }
        Type type = new TypeToken<List<Event>>() {
        }.getType();
        try {
            return gson.toJson(events, type);
        } catch (Throwable e) {
            return emptyValue;
        }
    }

    public static String stagesToJson(@NonNull Gson gson, @NonNull List<Stage> stages) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232325")) {
            return (String) change.ipc$dispatch("232325", new Object[]{gson, stages});
        }
        Type type = new TypeToken<List<Stage>>() {
        }.getType();
        try {
            return gson.toJson(stages, type);
        } catch (Throwable e) {
            return emptyValue;
        }
    }
}
