/*
 * Wraps LogUtil2 tag calls behind boolean switches so expression evaluation can mark trace
 * sections. beginSection(enable, section) sets the tag to section and endSection(enable) calls
 * init, and each does nothing when enable is false.
 */
package com.lorrezo.android.mist.core.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

/**
 * 标记位封装
 */
public class ExpressionNodeTrace {
    // hot-patch hook, dispatched to when a patch is installed
    private static transient IpChange $ipChange;

    /**
     * Compile-time constants: other classes get the value inlined, so changing one needs those
     * callers recompiled.
     */
    public static final boolean AST_ARR_TRACE = false;
    public static final boolean AST_FUN_TRACE = true;
    public static final boolean AST_LAM_TRACE = true;
    public static final boolean AST_OBJ_TRACE = false;
    public static final boolean AST_TRACE = false;

    public static void beginSection(boolean enable, String section) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82242")) {
            change.ipc$dispatch("82242", new Object[]{enable, section});
            return;
        }
        if (!enable) {
            return;
        }
        LogUtil2.setTag(section);
    }

    public static void endSection(boolean enable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82256")) {
            change.ipc$dispatch("82256", new Object[]{enable});
            return;
        }
        if (!enable) {
            return;
        }
        LogUtil2.init();
    }

    /**
     * Without a dispatched change this overload and the no-argument endSection have no effect.
     */
    public static void beginSection(String section) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82238")) {
            change.ipc$dispatch("82238", new Object[]{section});
        }
    }

    public static void endSection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82251")) {
            change.ipc$dispatch("82251", new Object[0]);
        }
    }
}
