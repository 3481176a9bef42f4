/*
 * Exposes two actions to WindVane web pages: addAction triggers a Jarvis engine action for a page
 * and event and relays its outcome to the page, and cacheValueForKey returns one value read from
 * WalleSharedKVStore. execute dispatches on the action name and validates the JSON params with
 * fastjson before doing any work. For addAction the page is answered later from the
 * DagResultListener given to triggerAction, while cacheValueForKey answers at once. Any exception
 * is printed and execute then returns false.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.WalleSharedKVStore;

import java.util.HashMap;
import java.util.Map;

public class JarvisJSBridge extends WVApiPlugin {
    private static transient IpChange $ipChange;

    public static final String API_NAME = "JarvisJSBridge";

    static {
        ReportUtil.addClassCallTime(-338187893);
    }

    /**
     * Returns true only when addAction was handed to the engine or a cache value was sent back; in
     * every other case it returns false.
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (AndroidInstantRuntime.support($ipChange, "164048")) {
            return (boolean)$ipChange.ipc$dispatch("164048", new Object[]{this, action, params, callback});
        }
        try {
            // action is checked for null here; an unknown action matches neither branch and
            // returns false without touching the callback.
            if (action != null && action.equals("addAction")) {
                JSONObject json = JSON.parseObject(params);
                // A null result from JSON.parseObject is reported to the page as a parameter
                // error.
                if (json == null) {
                    callback.error(WVResult.RET_PARAM_ERR);
                    return false;
                } else if (TextUtils.isEmpty(json.getString("pageName"))
                        || TextUtils.isEmpty(json.getString("eventName"))
                        || !(json.get("inputData") == null
                        || json.get("inputData").getClass() == JSONObject.class)) {
                    // pageName and eventName must be non-empty, and inputData, if present, must be
                    // a fastjson JSONObject; e.g. "inputData":[1] or "inputData":"x" fails the
                    // class check and is rejected.
                    callback.error(WVResult.RET_PARAM_ERR);
                    return false;
                } else {
                    String pageName = json.getString("pageName");
                    String eventName = json.getString("eventName");
                    JSONObject inputJson = json.getJSONObject("inputData");
                    // A missing inputData becomes an empty map; otherwise the JSONObject's own
                    // backing map from getInnerMap is passed, so the engine sees the parsed values
                    // directly.
                    Map<String, Object> inputData = inputJson == null ? new HashMap<String, Object>() : inputJson.getInnerMap();
                    JarvisEngine.getInstance().triggerAction(pageName, eventName, inputData, new DagResultListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1418950488);
                            ReportUtil.addClassCallTime(20055365);
                        }

                        @Override
                        public void notify(String resultType, String data) {
                            if (AndroidInstantRuntime.support($ipChange, "164011")) {
                                $ipChange.ipc$dispatch("164011", new Object[]{this, resultType, data});
                                return;
                            }
                            WVResult wvResult = new WVResult();
                            // The result type becomes the key and the data string its value in the
                            // WVResult sent to the page.
                            wvResult.addData(resultType, data);
                            callback.success(wvResult);
                        }

                        @Override
                        public void errorReport(String code, String resultType, String data) {
                            if (AndroidInstantRuntime.support($ipChange, "164004")) {
                                $ipChange.ipc$dispatch("164004", new Object[]{this, code, resultType, data});
                                return;
                            }
                            WVResult wvResult = new WVResult();
                            // Engine errors reach the page the same way as results, but through
                            // callback.error; the error code argument is not forwarded.
                            wvResult.addData(resultType, data);
                            callback.error(wvResult);
                        }
                    });
                    // true here means only that the action was handed off; the page is answered
                    // later by the listener.
                    return true;
                }
            } else if ("cacheValueForKey".equals(action)){
                // A null params string is rejected before parsing.
                if (params == null) {
                    callback.error(WVResult.RET_PARAM_ERR);
                    return false;
                }
                JSONObject json = JSON.parseObject(params);
                // Both key and subKey must be non-empty; on failure the error is sent and
                // execution falls through to return false.
                if (TextUtils.isEmpty(json.getString("key")) || TextUtils.isEmpty(json.getString("subKey"))) {

                    callback.error(WVResult.RET_PARAM_ERR);
                }
                else {
                    String result = WalleSharedKVStore.getValue(json.getString("key"), json.getString("subKey"));
                    WVResult wvResult = new WVResult();
                    // The looked-up value is sent back under the "result" field.
                    wvResult.addData("result",result);
                    callback.success(wvResult);
                    return true;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
