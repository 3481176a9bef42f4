/*
 * Builds behavior log records from operation strings and an optional parameter map and hands them
 * to LoggerFactory.d().a; logBehavor delegates construction to newBehavior and then sets the
 * behavior type.
 */
package com.alipay.mobile.transfer.Util;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 行为埋点
 */
public class TransferBehaviorLog {

    static {
        ReportUtil.addClassCallTime(-1614713304);
    }

    public static void logBehavor(String seedID, String operationType , String appId , String page , String transferId, Map<String, String> param, BehaviorType type){
        // Arguments map by position, not by name: seedID fills a, operationType fills c, appId
        // fills g, page fills h and transferId fills i.
        Behavior behavior = newBehavior(seedID , operationType , appId , page , transferId , param);
        behavior.b = type;
        LoggerFactory.d().a(behavior);
    }

    /**
     * 创建一个Behavior，空的可选字段不设置，param 逐项加入
     */
    public static Behavior newBehavior(String operationType, String behaviourPro, String behaviourId, String type, String businessId, Map<String, String> param) {
        Behavior behavior = new Behavior();
        behavior.a = operationType;
        behavior.c = behaviourPro;
        // Empty or null optional values leave their field unset, so passing an empty transferId
        // adds nothing.
        if (!TextUtils.isEmpty(behaviourId)) {
            behavior.g = behaviourId;
        }
        if (!TextUtils.isEmpty(type)) {
            behavior.h = type;
        }

        if (!TextUtils.isEmpty(businessId)) {
            behavior.i = businessId;
        }

        // A null map adds no entries; otherwise each key is added once with its value.
        if (param != null) {
            for (String key : param.keySet()) {
                behavior.a(key, param.get(key));
            }
        }
        return behavior;
    }
}
