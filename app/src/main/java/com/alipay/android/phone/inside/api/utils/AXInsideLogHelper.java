/*
 * Routes app events to the shared loggers. logBehavor builds a Behavior record through
 * newBehavior, tags it with the given BehaviorType and hands it to the behavior logger. The
 * tag-and-text methods pass their message straight to the trace logger's info method.
 */
package com.alipay.android.phone.inside.api.utils;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class AXInsideLogHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1849674159);
    }

    public static void logBehavor(String appId, String seedId, String operationId, String subOperationId, String descript, Map<String, String> params, BehaviorType behaviorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159707")) {
            // Forwards all seven arguments to $ipChange when it supports this id, skipping the
            // local Behavior construction and logging entirely.
            change.ipc$dispatch("159707", new Object[]{appId, seedId, operationId, subOperationId, descript, params, behaviorType});
            return;
        }
        Behavior behavior = newBehavior(appId, seedId, operationId, subOperationId, descript, params);
        // newBehavior never sets behaviorType, so this assignment is the only place the caller's
        // type reaches the record before it is logged.
        behavior.behaviorType = behaviorType;
        LoggerFactory.getBehaviorLogger().logBehavior(behavior);
    }

    private static Behavior newBehavior(String appId, String seedId, String operationId, String subOperationId, String descript, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159730")) {
            return (Behavior) change.ipc$dispatch("159730", new Object[]{appId, seedId, operationId, subOperationId, descript, params});
        }
        Behavior behavior = new Behavior();
        // appId and seedId are copied as given, even when null or empty, unlike the optional
        // fields checked below.
        behavior.appId = appId;
        behavior.seedId = seedId;
        // Null or empty ids and description are skipped, leaving those Behavior fields as Behavior
        // itself initialises them; an operationId of "" is therefore never written.
        if (!TextUtils.isEmpty(operationId)) {
            behavior.operationId = operationId;
        }

        if (!TextUtils.isEmpty(subOperationId)) {
            behavior.subOperationId = subOperationId;
        }

        if (!TextUtils.isEmpty(descript)) {
            behavior.descript = descript;
        }

        // A null params map adds nothing; otherwise every key is added through addParam in the
        // map's iteration order, with its value looked up by get, including null values.
        if (params != null) {
            for (String key : params.keySet()) {
                behavior.addParam(key, params.get(key));
            }
        }
        return behavior;
    }

    public static void info(String tag, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159698")) {
            change.ipc$dispatch("159698", new Object[]{tag, content});
            return;
        }
        // Every text message, whatever the calling method, ends up in the trace logger under the
        // caller's tag.
        LoggerFactory.getTraceLogger().info(tag, content);
    }

    public static void debug(String tag, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159676")) {
            change.ipc$dispatch("159676", new Object[]{tag, content});
            return;
        }
        LoggerFactory.getTraceLogger().info(tag, content);
    }

    public static void warn(String tag, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159740")) {
            change.ipc$dispatch("159740", new Object[]{tag, content});
            return;
        }
        LoggerFactory.getTraceLogger().info(tag, content);
    }

    public static void error(String tag, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159687")) {
            change.ipc$dispatch("159687", new Object[]{tag, content});
            return;
        }
        LoggerFactory.getTraceLogger().info(tag, content);
    }
}
