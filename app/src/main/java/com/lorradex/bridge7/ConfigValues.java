/*
 * Three static getters each ask one shared, replaceable handler function for a string, passing it
 * a request built with its own id (10004, 10005 or 10006) and String as the expected return type.
 * setHandler has to run first; until then, or whenever the handler returns something other than a
 * String, each getter returns null. Every method first checks the $ipChange hook, and when that
 * hook supports the method's key it forwards the call there instead of running the local body.
 */
package com.lorradex.bridge7;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.fe.EventBuilder;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

@VersionInfo(values = {0, 1, 418, 72})
public class ConfigValues {
    // Hot-patch hook: when a patch is installed, calls are redirected to it
    private static transient IpChange $ipChange;

    // Shared by all three getters and public, so it can be replaced directly or through
    // setHandler; while it is null every getter returns null.
    public static Function<SparseArray<Object>, Object> handler;

    public static void setHandler(Function<SparseArray<Object>, Object> function) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200815")) {
            change.ipc$dispatch("200815", new Object[]{function});
        } else {
            handler = function;
        }
    }

    public static String getFirstString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200823")) {
            return (String) change.ipc$dispatch("200823", new Object[0]);
        } else {
            // Copied into a local once so the null check and the apply call use the same function
            // even if handler is replaced in between.
            Function<SparseArray<Object>, Object> function = handler;
            if (function != null) {
                Object result = function.apply(EventBuilder.builder().setId(10004).setReturnType(String.class).build());
                // instanceof is also false for null, so a handler returning null or, for example,
                // an Integer yields null instead of a ClassCastException.
                if (result instanceof String) {
                    return result.toString();
                }
            }

            return null;
        }
    }

    public static String getSecondString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200804")) {
            return (String) change.ipc$dispatch("200804", new Object[0]);
        } else {
            Function<SparseArray<Object>, Object> function = handler;
            if (function != null) {
                // Same request as in getFirstString, except that the id is 10005.
                Object result = function.apply(EventBuilder.builder().setId(10005).setReturnType(String.class).build());
                if (result instanceof String) {
                    return result.toString();
                }
            }

            return null;
        }
    }

    public static String getThirdString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "200811")) {
            return (String) change.ipc$dispatch("200811", new Object[0]);
        } else {
            Function<SparseArray<Object>, Object> function = handler;
            if (function != null) {
                // Same request again, with id 10006.
                Object result = function.apply(EventBuilder.builder().setId(10006).setReturnType(String.class).build());
                if (result instanceof String) {
                    return result.toString();
                }
            }

            return null;
        }
    }
}
