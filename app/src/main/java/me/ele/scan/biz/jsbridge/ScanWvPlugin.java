/*
 * Exposes a WindVane JS-bridge plugin that answers page requests for a scan scheme. register()
 * installs the class under the name "ScanWvPlugin". WindVane then routes calls to execute, which
 * handles only the "scanModule" action and hands it to apply. apply reads an optional "scene" from
 * the JSON params and replies through the callback, adding a "scheme" entry only when
 * SchemeManager.showTab() allows it. Each method first asks AndroidInstantRuntime whether its id
 * has a replacement and, if so, forwards the call through $ipChange instead of running its own
 * body.
 */
package me.ele.scan.biz.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.scan.util.SchemeManager;
import me.ele.scan.util.log.Logger2;

public class ScanWvPlugin extends WVApiPlugin {
    private static final String TAG = "ScanWvPlugin";
    /**
     * Each method reads this once into a local, and AndroidInstantRuntime.support decides from it
     * whether the body runs or the call is dispatched.
     */
    private static transient IpChange $ipChange;

    public static void register() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "133849")) {
            // Pages reach the plugin by the name TAG, so registration has to happen before a page
            // invokes it.
            WVPluginManager.registerPlugin(TAG, ScanWvPlugin.class);
            Logger2.info(TAG, "register", "ScanWvPlugin succeed!");
            return;
        }
        ipChange.ipc$dispatch("133849", new Object[0]);
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133844")) {
            return ((Boolean) ipChange.ipc$dispatch("133844", new Object[]{this, action, params, callback})).booleanValue();
        } else if ("scanModule".equals(action)) {
            try {
                apply(params, callback);
                return true;
            } catch (Throwable err) {
                // Failures on this path answer the page with a bare callback.error() and report
                // the action as unhandled.
                Logger2.error(TAG, "execute", err.getMessage());
                WVResult wvResult = new WVResult();
                wvResult.addData("code", "-1");
                wvResult.addData("msg", err.getMessage());
                wvResult.addData("ret", action);
                callback.error();
                return false;
            }
        } else {
            return false;
        }
    }

    @WindVaneInterface
    public void apply(String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "133843")) {
            try {
                // Default scene used when params are empty or carry no "scene" key.
                int scene = 1;
                if (!TextUtils.isEmpty(params)) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    Object sceneStrObj = jsonObject.get("scene");
                    if (sceneStrObj != null) {
                        // The value must be a JSON string of digits: {"scene":"2"} gives 2, while
                        // a numeric 2 or "abc" throws and is answered through callback.error with
                        // the exception text.
                        scene = Integer.parseInt((String) sceneStrObj);
                    }
                    Logger2.error(TAG, "jsParams", jsonObject.toString());
                }
                WVResult wvResult = new WVResult();
                // When showTab() is false the page still gets a success result, only without
                // "scheme"; with it true, scene 2 adds getScheme(3, 2) under that key.
                if (SchemeManager.showTab()) {
                    wvResult.addData("scheme", SchemeManager.getScheme(3, scene));
                }
                callback.success(wvResult);
            } catch (Throwable err) {
                callback.error(err.toString());
            }
        } else {
            ipChange.ipc$dispatch("133843", new Object[]{this, params, callback});
        }
    }
}
