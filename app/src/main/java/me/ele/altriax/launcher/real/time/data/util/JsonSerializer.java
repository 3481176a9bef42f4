/*
 * Turns launch metrics into JSON text with a Gson supplied by the caller: maps of string to
 * object, and lists of Event or Stage records. Each method builds a TypeToken for its exact
 * generic type so that Gson serializes the declared shape. Any Throwable from serialization is
 * caught and becomes the EMPTY string, so callers get text rather than an exception.
 */
package me.ele.altriax.launcher.real.time.data.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonSerializer {
    private static transient IpChange $ipChange;

    /**
     * Returned in place of JSON whenever Gson throws.
     */
    private static final String EMPTY = "";

    static {
        ReportUtil.addClassCallTime(-1345458693);
    }

    public static String mapToJson(@NonNull Gson gson, @NonNull Map<String, Object> map) {
        IpChange change = $ipChange;
        // If $ipChange reports a handler for this method id, the arguments go to that handler and
        // its result is returned, skipping the code below.
        if (AndroidInstantRuntime.support(change, "110424")) {
            return (String) change.ipc$dispatch("110424", new Object[]{gson, map});
        }
        // The anonymous TypeToken subclass keeps Map<String, Object> available at runtime despite
        // erasure; Gson then writes each value by its runtime class, e.g. a map of a to 1 and b to
        // "x" becomes {"a":1,"b":"x"}.
        Type type = new TypeToken<Map<String, Object>>() {
            static {
                ReportUtil.addClassCallTime(-200646712);
            }
        }.getType();
        try {
            return gson.toJson(map, type);
        } catch (Throwable e) {
            return EMPTY;
        }
    }

    /**
     * Performs the same conversion as mapToJson, with its own TypeToken and dispatch id; a failure
     * also yields EMPTY.
     */
    public static String mapToJsonFallback(@NonNull Gson gson, @NonNull Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110439")) {
            return (String) change.ipc$dispatch("110439", new Object[]{gson, map});
        }
        Type type = new TypeToken<Map<String, Object>>() {
            static {
                ReportUtil.addClassCallTime(-200646711);
            }
        }.getType();
        try {
            return gson.toJson(map, type);
        } catch (Throwable e) {
            return EMPTY;
        }
    }

    public static String eventsToJson(@NonNull Gson gson, @NonNull List<Event> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110416")) {
            return (String) change.ipc$dispatch("110416", new Object[]{gson, list});
        }
        // Serializes each element with the adapter Gson derives for Event; an empty list gives
        // "[]".
        Type type = new TypeToken<List<Event>>() {
            static {
                ReportUtil.addClassCallTime(-200646710);
            }
        }.getType();
        try {
            return gson.toJson(list, type);
        } catch (Throwable e) {
            return EMPTY;
        }
    }

    /**
     * Works like eventsToJson for Stage records. Because the catch takes any Throwable, errors as
     * well as exceptions, every failure yields EMPTY.
     */
    public static String stagesToJson(@NonNull Gson gson, @NonNull List<Stage> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110431")) {
            return (String) change.ipc$dispatch("110431", new Object[]{gson, list});
        }
        Type type = new TypeToken<List<Stage>>() {
            static {
                ReportUtil.addClassCallTime(-200646709);
            }
        }.getType();
        try {
            return gson.toJson(list, type);
        } catch (Throwable e) {
            return EMPTY;
        }
    }
}
