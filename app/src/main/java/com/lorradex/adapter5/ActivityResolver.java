/*
 * Walks from a View to the Activity that hosts it. findActivity tries the view's own context, then
 * recurses up through parent Views, then the root view's context, and finally reads a
 * DecorContext's mActivity field by reflection. findActivityFromContext unwraps ContextWrapper
 * chains for both context steps. Each method first offers the call to the shared static $ipChange
 * hook.
 */
package com.lorradex.adapter5;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.lang.reflect.Field;

@VersionInfo(version = {0, 1,1210,57})
public class ActivityResolver {
    private static transient IpChange $ipChange;

    /**
     * 从 View 解析其所属的 Activity
     */
    public static Activity findActivity(View view) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts this key for the current hook, the whole call
        // goes to ipc$dispatch and its result is returned cast; otherwise the code below runs.
        // Each method follows this pattern with its own key.
        if (AndroidInstantRuntime.support(change, "195424")) {
            return (Activity) change.ipc$dispatch("195424", new Object[]{view});
        }
        if (view == null) {
            return null;
        }
        // 1. view 自身 context
        Activity activity = findActivityFromContext(view.getContext());
        if (activity != null) {
            return activity;
        }
        // 2. 递归查找父 View
        ViewParent parent = view.getParent();
        // The upward walk stops at the first parent that is not a View, such as the top of the
        // hierarchy.
        if (parent instanceof View) {
            Activity candidate = findActivity((View) parent);
            if (candidate != null) {
                return candidate;
            }
        }
        // 3. rootView 的 context
        View root = view.getRootView();
        if (root != null) {
            Context rootCtx = root.getContext();
            activity = findActivityFromContext(rootCtx);
            if (activity != null) {
                return activity;
            }
            // 4. Decor context hack
            activity = findActivityFromDecorContext(rootCtx);
        }
        return activity;
    }

    private static Activity findActivityFromContext(Context ctx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195434")) {
            return (Activity) change.ipc$dispatch("195434", new Object[]{ctx});
        }
        if (ctx == null) {
            return null;
        }

        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }

        if (ctx instanceof ContextWrapper) {
            Context baseCtx = ((ContextWrapper) ctx).getBaseContext();
            // Skips a wrapper whose base is itself, which would otherwise recurse without end.
            if (baseCtx != null && baseCtx != ctx) {
                return findActivityFromContext(baseCtx);
            }
        }
        return null;
    }

    /**
     * Decor Context 特殊处理方式：
     * 通过反射读取 DecorContext 的 mActivity 字段
     */
    private static Activity findActivityFromDecorContext(Context ctx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195411")) {
            return (Activity) change.ipc$dispatch("195411", new Object[]{ctx});
        }
        try {
            // Matches on a substring of the runtime class name, so any class whose name contains
            // DecorContext is tried; a missing field or failed access throws, is ignored, and
            // yields null.
            if (ctx != null && ctx.getClass().getName().contains("DecorContext")) {
                Field field = ctx.getClass().getDeclaredField("mActivity");
                field.setAccessible(true);
                Object act = field.get(ctx);
                if (act instanceof Activity) {
                    return (Activity) act;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
