/*
 * Forwards MTOP request events to ApmGodEye. init registers an IMtopMonitor with MtopMonitor; each
 * onCommit passes through onDispatchCommit, which copies the map, into onInnerCommit. That method
 * reports request and response types as stages and both error types as errors. For errors the code
 * is read from the map, then parsed from the key_data_response string, and replaced by a
 * placeholder if still empty.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.ApmGodEye;

import java.util.HashMap;

import mtopsdk.mtop.stat.IMtopMonitor;
import mtopsdk.mtop.stat.MtopMonitor;

public class TBMtopMonitor {
    private static transient IpChange $ipChange;

    /**
     * 初始化Mtop的全局监听器
     */
    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[0]);
        } else {
            // Each call to init adds a new anonymous listener instance.
            MtopMonitor.addMtopMonitor(new IMtopMonitor() {
                private static transient IpChange $ipChange;

                @Override
                public void onCommit(String type, HashMap<String, String> map) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "")) {
                        change.ipc$dispatch("", new Object[]{this, type, map});
                        return;
                    }
                    // The raw cast lets the String-valued map pass into the Object-valued
                    // signature used downstream.
                    onDispatchCommit(type, (HashMap) map);
                }
            });
        }
    }

    private static void onDispatchCommit(String type, HashMap<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{type, map});
            return;
        }
        // The shallow HashMap copy is handed on, so downstream code works on its own map rather
        // than the instance supplied by the MTOP layer.
        onInnerCommit(type, new HashMap(map));
    }

    private static void onInnerCommit(final String type, HashMap<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{type, map});
            return;
        }
        // Request
        if ("TYPE_REQUEST".equals(type)) {
            // Request and response events are reported the same way, as MTOP stages named by their
            // type; any type other than the four listed matches no branch and is dropped.
            ApmGodEye.onStage("MTOP", type, map);
        } else if ("TYPE_RESPONSE".equals(type)) { // Response
            ApmGodEye.onStage("MTOP", type, map);
        } else if ("TYPE_ERROR_REQUEST".equals(type) ||
                "TYPE_ERROR_RESPONSE".equals(type)) { // Error
            // The code is looked up directly in the map first; the response text is parsed only
            // when that lookup gives null or an empty string.
            String errorCode = (String) map.get("");
            if (TextUtils.isEmpty(errorCode)) {
                Object dataResponse = map.get("key_data_response");
                if (dataResponse instanceof String) {
                    errorCode = getMtopErrorCode((String) dataResponse);
                }
            }
            ApmGodEye.onError("MTOP",
                    type,
                    getSafeStatus(errorCode),
                    map);
        }
    }

    /**
     * Maps a null or empty code to "NoStatusCode" so onError always receives a non-empty status.
     */
    private static String getSafeStatus(String statusCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{statusCode});
        }
        return TextUtils.isEmpty(statusCode) ? "NoStatusCode" : statusCode;
    }

    /**
     * 获取错误码
     */
    private static String getMtopErrorCode(String dataResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{dataResponse});
        }
        // Splits the text into comma-separated fragments, splits each on "=", and returns the
        // value of the first pair whose key matches. Fragments that do not give exactly two parts,
        // such as "a=b=c" or "flag", are skipped. Returns null when nothing matches.
        String[] tmp = dataResponse.split(",");
        String[] tmp1;
        for (int i = 0; i < tmp.length; i++) {
            tmp1 = tmp[i].split("=");
            if (tmp1.length == 2) {
                if ("".equals(tmp1[0])) {
                    return tmp1[1];
                }
            }
        }
        return null;
    }
}
