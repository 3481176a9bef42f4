/*
 * Registers and unregisters a ServiceHandler in CommonService under each key the handler reports.
 * dispatchEvent registers the handler for its keys. dispatchKeys and dispatchKey remove
 * registrations by key. No state is kept here; all registration state lives in CommonService.
 */
package me.ele.flutter.services;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

public class ServiceEventDispatcher {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1248409038);
    }

    /**
     * 注册指定Service的所有Key，遇到空Key即停止
     *
     * @param handler ServiceHandler
     */
    public static void dispatchEvent(ServiceHandler handler) {
        IpChange ipChange  = $ipChange;
        // When the runtime reports support for this method id, the call and its arguments go to
        // ipc$dispatch and the local body is skipped; every method here follows this pattern.
        if (AndroidInstantRuntime.support(ipChange,"36512")) {
            ipChange.ipc$dispatch("36512", new Object[]{handler});
            return;
        }
        if (handler == null) {
            return;
        }
        Set<String> keys = handler.getKeys();
        // The result of getKeys is used without a null check, so a handler must return a set,
        // possibly empty, and never null.
        if (keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            // An empty key ends the whole loop, so later keys are never registered: if the set
            // iterates "a", "", "b", only "a" is registered. The order depends on the set the
            // handler returns.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            CommonService.registerHandler(key, handler);
        }

    }


    /**
     * 释放指定Service的所有的Key
     *
     * @param handler ServiceHandler
     */
    public static void dispatchKeys(ServiceHandler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36521")) {
            ipChange.ipc$dispatch("36521", new Object[]{handler});
            return;
        }
        if (handler == null) {
            return;
        }
        Set<String> keys = handler.getKeys();
        if (keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            // dispatchKey only skips empty keys and the loop goes on, so unlike registration,
            // every non-empty key is released.
            dispatchKey(key);
        }
    }

    /**
     * 释放Service指定的某个key
     *
     * @param key key
     */
    public static void dispatchKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36533")) {
            ipChange.ipc$dispatch("36533", new Object[]{key});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        CommonService.unregisterHandler(key);
    }
}
