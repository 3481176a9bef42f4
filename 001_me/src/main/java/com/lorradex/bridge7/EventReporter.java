/*
 * Forwards JSON events to a handler that ConfigDispatcher.apply installs. report drops null
 * events, and it drops every event while AppConfig2 reports non-compliance. It wraps the rest as
 * {"event": original} and passes them to send. send serializes the wrapper to a string under key
 * 20003 of a request with id 10002 and Void return type. With no handler set, send drops the event
 * silently.
 */
package com.lorradex.bridge7;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.fe.EventBuilder;
import com.lorradex.init2.AppConfig2;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo(values = {0, 1, 418, 23})
public class EventReporter {
    // Hot-patch hook: when a patch is installed, calls are redirected to it
    private static transient IpChange $ipChange;

    public static Function<SparseArray<Object>, Object> handler;

    public static void setHandler(Function<SparseArray<Object>, Object> function) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200825")) {
            change.ipc$dispatch("200825", new Object[]{function});
        } else {
            handler = function;
        }
    }

    public static void report(JSONObject event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200835")) {
            change.ipc$dispatch("200835", new Object[]{event});
        } else {
            if (event == null) {
                return;
            }
            // Compliance is checked on every call, so events reported while it is false are lost,
            // not held back.
            if (!AppConfig2.getInstance().isCompliant()) {
                return;
            }
            // For an input {"a":1}, the handler receives the string {"event":{"a":1}}.
            event = wrapEvent(event);
            send(event);
        }
    }

    private static void send(JSONObject event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200793")) {
            change.ipc$dispatch("200793", new Object[]{event});
        } else {
            // The handler's return value is ignored, in line with the Void return type requested.
            if (handler != null) {
                EventBuilder builder = EventBuilder.builder();
                builder.setId(10002).setReturnType(Void.class);
                // The wrapper is passed as its JSON text, not as the JSONObject itself.
                builder.put(20003, event.toString());
                handler.apply(builder.build());
            }
        }
    }

    private static JSONObject wrapEvent(JSONObject event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200814")) {
            return (JSONObject) change.ipc$dispatch("200814", new Object[]{event});
        } else {
            JSONObject json = new JSONObject();
            // Any exception is swallowed, in which case the empty wrapper {} is returned and sent.
            try {
                json.put("event", event);
            } catch (Throwable e) {

            }
            return json;
        }
    }
}
