/*
 * Provides a placeholder statistics context: obtain hands out one shared instance, and the static
 * getters and toString return fixed sentinel values. Each method first asks AndroidInstantRuntime
 * whether $ipChange handles its key and, if so, returns the dispatched result instead.
 */
package com.taobao.android.launcher.statistics.common;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SimpleContext {
    // Hot-patch hook; when a patch is installed, calls are redirected through it.
    private static transient IpChange $ipChange;
    public static final String COMPONENT_UNKNOWN = "UNKNOWN";
    /**
     * The single instance obtain returns, so every caller shares it and its intent.
     */
    private static final SimpleContext EMPTY = new SimpleContext();
    /**
     * Extras written to this Intent by one caller are visible to every other caller of obtain.
     */
    public final Intent intent = new Intent();

    private SimpleContext() {

    }

    public static SimpleContext obtain() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37952")) {
            return (SimpleContext) change.ipc$dispatch("37952", new Object[0]);
        }
        return EMPTY;
    }

    /**
     * Without dispatch the argument is ignored, so null is accepted.
     */
    public static String getComponent(SimpleContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37945")) {
            return (String) change.ipc$dispatch("37945", new Object[]{context});
        }
        return COMPONENT_UNKNOWN;
    }

    public static int getIndex(SimpleContext ctx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37949")) {
            // Unboxing throws NullPointerException if the dispatch returns null.
            return (Integer) change.ipc$dispatch("37949", new Object[]{ctx});
        }
        // Integer.MIN_VALUE marks "no index", so callers should test for it rather than assume
        // non-negative values.
        return Integer.MIN_VALUE;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37955")) {
            return (String) change.ipc$dispatch("37955", new Object[]{this});
        }
        return "SimpleContext{empty}";
    }
}
