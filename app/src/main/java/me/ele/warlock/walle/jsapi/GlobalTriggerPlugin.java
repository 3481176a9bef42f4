/*
 * Exposes two JavaScript bridge actions to web pages: "engine" returns the engine biz map and
 * "serverApi" returns the server API event map, both read from JarvisAB. execute picks the handler
 * by action name. Each handler copies every map entry into a WVResult and reports it through the
 * callback's success. An empty or unknown action returns false without touching the callback.
 */
package me.ele.warlock.walle.jsapi;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.AppLogger;
import me.ele.warlock.walle.util.JarvisAB;

public class GlobalTriggerPlugin extends WVApiPlugin {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "GlobalTriggerPlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Starts at a value no case assigns, so an action that matches neither name falls through
        // to the default branch.
        char c = 65535;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145486")) {
            return ((Boolean) ipChange.ipc$dispatch("145486", new Object[]{this, action, params, callbackContext})).booleanValue();
        }
        AppLogger.logInfoFormat("ELMWalle", TAG, "action: %s, params: %s", new Object[]{action, params});
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // Each hash case is confirmed with equals, so a different string with the same hash code
        // still ends up in the default branch.
        switch (action.hashCode()) {
            case -1298662846:
                if (action.equals("engine")) {
                    c = 0;
                    break;
                }
                break;
            case -197466153:
                if (action.equals("serverApi")) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                handleEngineAction(callbackContext);
                // Returns true only after the handler has already answered through the callback.
                return true;
            case 1:
                handleServerApiAction(callbackContext);
                return true;
            default:
                return false;
        }
    }

    private void handleEngineAction(WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145503")) {
            ipChange.ipc$dispatch("145503", new Object[]{this, callbackContext});
            return;
        }
        WVResult callbackResult = new WVResult();
        // engineBizMap loads and caches on first use, so the first call from a page may read
        // AbTestConfig and SharedPreferences on this thread.
        Map<String, String> map = JarvisAB.get().engineBizMap();
        // A null or empty map still leads to success, just with no data keys, so the page gets a
        // reply in every case.
        if (CollectionUtils2.isMapNotEmpty(map)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                callbackResult.addData(entry.getKey(), entry.getValue());
            }
        }
        callbackContext.success(callbackResult);
    }

    private void handleServerApiAction(WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145516")) {
            ipChange.ipc$dispatch("145516", new Object[]{this, callbackContext});
            return;
        }
        WVResult callbackResult = new WVResult();
        // Values arrive as strings because JarvisAB stringifies every experiment value while
        // loading.
        Map<String, String> map = JarvisAB.get().serverApiEventMap();
        if (CollectionUtils2.isMapNotEmpty(map)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                callbackResult.addData(entry.getKey(), entry.getValue());
            }
        }
        callbackContext.success(callbackResult);
    }
}
