package com.alipay.user.mobile.log;

import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

/**
 * Writes one behaviour record through LogAgent; type names the BehaviorType ("event", "click",
 * "openPage").
 */
public class LoggerUtils {

    public static void writeUpdateBehaviorLog(String type, String action, String label, String param) {
        LogAgent.logBehavor(action, label, null, null, param, BehaviorType.valueOf(type.toUpperCase()));
    }
}
