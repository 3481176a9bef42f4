/*
 * Passes a boolean to a static handler function as a request carrying id 10000, Boolean as the
 * return type, and the flag under key 20000; whatever the handler returns is ignored. Nothing is
 * sent until setHandler installs a non-null function. Each method defers to the $ipChange hook
 * when it supports that method's key.
 */
package com.lorradex.bridge7;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.fe.EventBuilder;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

@VersionInfo(values = {0, 1, 418, 39})
public class FlagSender {
    // Hot-patch hook: when a patch is installed, calls are redirected to it
    private static transient IpChange $ipChange;

    public static Function<SparseArray<Object>, Object> handler;

    public static void setHandler(Function<SparseArray<Object>, Object> function) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200792")) {
            change.ipc$dispatch("200792", new Object[]{function});
        } else {
            handler = function;
        }
    }

    public static void sendFlag(boolean on) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200797")) {
            change.ipc$dispatch("200797", new Object[]{on});
        } else {
            // With no handler installed the flag is dropped silently, and nothing queues it for a
            // handler set later.
            if (handler != null) {
                EventBuilder builder = EventBuilder.builder();
                builder.setId(10000).setReturnType(Boolean.class);
                // The boolean is autoboxed and stored under key 20000, alongside the id and return
                // type set on the line above.
                builder.put(20000, on);
                handler.apply(builder.build());
            }
        }
    }
}
