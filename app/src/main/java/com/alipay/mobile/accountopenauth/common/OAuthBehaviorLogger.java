/*
 * Turns click, page-open and event calls into Behavior records and hands them to the logging
 * library's behavior logger. The click, open and event overloads all go through doLog, logBehavor
 * or logBehaviorEvent, which build the record with newBehavior, set the behavior type where
 * needed, and submit it via LoggerFactory.d(). Exceptions go to LoggerFactory.e(). logmtBiz sends
 * a grouped event with a message and the map's text, and reports its own failures through
 * LoggerFactory.f().
 */
package com.alipay.mobile.accountopenauth.common;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class OAuthBehaviorLogger {


    private static final String sTag = "OAuthBehaviorLogger";

    static {
        ReportUtil.addClassCallTime(-1460471141);
    }

    // start : logBehavorOpen and logBehavorClick
    public static void logBehavorOpen(String bizType, String targetPageVersion, String targetId) {
        // With null extra params, the optional fields of the record stay unset, because
        // newBehavior skips empty values.
        doLog(bizType, targetPageVersion, targetId, BehaviorType.OPENPAGE, null, null, null);
    }

    public static void logBehavorOpen(String bizType, String targetPageVersion, String targetId,
                                      String param1, String param2,String param3) {
        doLog(bizType, targetPageVersion, targetId, BehaviorType.OPENPAGE, param1, param2, param3);
    }

    public static void logBehavorClick(String bizType, String pageVersion, String controlId) {
        doLog(bizType, pageVersion, controlId, BehaviorType.CLICK, null, null, null);
    }

    public static void logBehavorClickParams(String bizType, String pageVersion, String controlId,
                                      String param1, String param2, String param3) {
        doLog(bizType, pageVersion, controlId, BehaviorType.CLICK, param1, param2, param3);
    }

    public static void logBehaviorEvent(String sceneName, String taskID, String action,
                                        String param1, String param2, Map<String, String> map) {
        // Arguments go straight to newBehavior: sceneName becomes field a and taskID field c.
        // action, param1 and param2 fill the three optional fields, and the map entries are added.
        // No behavior type is set on this path.
        Behavior nestCallBehavior = newBehavior(sceneName, taskID, action, param1, param2, map);
        LoggerFactory.d().a(nestCallBehavior);
    }

    /**
     * Unlike logBehavor, this path also stores the target id in field e; the page version goes
     * into field c.
     */
    public static void doLog(String bizType, String targetPageVersion, String targetId,
                              BehaviorType type, String param1, String param2,String param3) {
        // The map is null here, so only the three params can add extra data.
        Behavior behav = newBehavior(bizType, targetPageVersion, param1, param2, param3, null);
        behav.e = targetId;
        behav.b = type;
        LoggerFactory.d().a(behav);
    }

    // start : logClick, logOpenPage, logEvent
    public static void logClick(String from, String target) {
        logBehavor(from, target, null, null, null, BehaviorType.CLICK);
    }

    public static void logClick(String from, String target, String param1, String param2, String param3) {
        logBehavor(from, target, param1, param2, param3, BehaviorType.CLICK);
    }

    public static void logOpenPage(String from, String target) {
        logBehavor(from, target, null, null, null, BehaviorType.OPENPAGE);
    }

    public static void logOpenPage(String from, String target, String param1, String param2, String param3) {
        logBehavor(from, target, param1, param2, param3, BehaviorType.OPENPAGE);
    }

    public static void logEvent(String event, String args) {
        logBehavor(event, args, null, null, null, BehaviorType.EVENT);
    }

    public static void logEvent(String event, String args, String param1, String param2, String param3) {
        logBehavor(event, args, param1, param2, param3, BehaviorType.EVENT);
    }

    /**
     * The scene type goes to field a and the control id to field c. Nothing is written to field e.
     */
    public static void logBehavor(String sceneType, String controlID, String param1,
                                   String param2, String param3, BehaviorType behaviorType) {
        Behavior behavor = newBehavior(sceneType, controlID, param1, param2, param3, null);
        behavor.b = behaviorType;
        LoggerFactory.d().a(behavor);
    }
    //end: logClick, logOpenPage, logEvent

    /**
     * 构造统一的Behavior
     */
    public static Behavior newBehavior(String sceneType, String seed, String param1, String param2, String param3,
                                       Map<String, String> map) {
        Behavior behav = new Behavior();
        behav.a = sceneType;
        behav.c = seed;
        // Null or empty params leave g, h and i untouched. For example, with param2 = "" and
        // non-empty param1 and param3, only g and i are set.
        if (!TextUtils.isEmpty(param1)) {
            behav.g = param1;
        } //end if
        if (!TextUtils.isEmpty(param2)) {
            behav.h = param2;
        } //end if
        if (!TextUtils.isEmpty(param3)) {
            behav.i = param3;
        } //end if
        if (map != null) {
            // Each key is added with its value through Behavior.a(k, v); an empty map adds
            // nothing.
            for (String k : map.keySet()) {
                behav.a(k, map.get(k));
            } //end for
        } //end if
        return behav;
    }
    
    public static void addException(String module, String processInfo, Throwable e) {
        LoggerFactory.e().a(module, processInfo, e);
    }
    
    public static void logmtBiz(final String group, final String eventId, String message, final Map<String, String> args) {
        String[] strValues = null;
        try {
            // With a non-empty map, the extra values are the message and the map's toString text,
            // for example {"ok", "{k=v}"}. With a null or empty map, the array is null and the
            // message is not sent.
            String[] appendValues = args != null && !args.isEmpty()
                    ? new String[]{message, args.toString()} : strValues;
            LoggerFactory.e().a(group, eventId, appendValues);
        } catch (Throwable t) {
            // Any failure while reporting is logged to the trace logger instead of propagating.
            LoggerFactory.f().b("mtBizReport", "error", t);
        }
    }
}
