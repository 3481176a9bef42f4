/*
 * Bridges a web page's "queryFeature" call to RTFeature. Each call to execute is first logged
 * through LTracker with the action name and the URL-encoded page address. The JSON params are then
 * read for a page name and a scene list, blank scenes are dropped, and the remaining list goes to
 * RTFeature.inst().queryFeature. The answer arrives later in a FeatureCallback, which fills a
 * WVResult and reports it to the page; an empty scene list is answered at once with an
 * HY_PARAM_ERR error. Any other action, or any exception thrown inside execute, makes execute
 * return false.
 */
package com.ralrolia.android.feature.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.RTFeature;
import com.ralrolia.android.feature.query.FeatureCallback;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WVLBehavorAPI extends WVApiPlugin {
    private static transient IpChange $ipChange;

    /**
     * 子类处理事件入口。
     *
     * @param action   事件名称
     * @param params   事件参数
     * @param callback 事件回调
     * @return 是否处理了该事件
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        // When the runtime reports a replacement for method id "92777", the call is forwarded
        // there and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "92777")) {
            return (boolean) change.ipc$dispatch("92777", new Object[]{this, action, params, callback});
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("action_called", action);
            // A missing web view or URL throws here, and the catch below then turns the whole call
            // into an unhandled false, including for "queryFeature".
            map.put("url_called", LTrackerUtils.urlEncode(callback.getWebview().getUrl()));
            LTracker.trackEvent("WVLBehavorAPI_CALLED", 0L, map);

            if ("queryFeature".equals(action)) {
                final WVResult wvResult = new WVResult();
                // Params that are not a JSON object fail here or on the next reads and end in the
                // same catch.
                JSONObject obj = JSON.parseObject(params);
                String pageName = obj.getString("pageName");
                JSONArray sceneListArray = obj.getJSONArray("sceneList");
                List<String> sceneList = new ArrayList<String>();

                // Blank entries are filtered out: ["home", "", " "] leaves only ["home"], while
                // ["", " "] leaves an empty list and takes the error branch.
                if (sceneListArray != null && !sceneListArray.isEmpty()) {
                    for (int i = 0; i < sceneListArray.size(); i++) {
                        String s = sceneListArray.getString(i);
                        if (StringUtils.isNotBlank(s)) {
                            sceneList.add(s);
                        }
                    }
                }

                if (!sceneList.isEmpty()) {
                    // The query answers asynchronously, so execute returns true before the page
                    // gets any result.
                    RTFeature.inst().queryFeature(sceneList, pageName, new FeatureCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onCallback(boolean success, String msg) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "92756")) {
                                change.ipc$dispatch("92756", new Object[]{this, success, msg});
                                return;
                            }
                            wvResult.addData("data", msg);
                            // Both outcomes are reported through callback.success; only the
                            // "result" field tells "success" from "fail", with msg passed back
                            // unchanged as "data".
                            wvResult.addData("result", success ? "success" : "fail");
                            callback.success(wvResult);
                        }
                    });

                } else {
                    wvResult.addData("message", "sceneList params error, has no valid value.");
                    wvResult.addData("result", "fail");
                    wvResult.setResult("HY_PARAM_ERR");
                    callback.error(wvResult);
                }

                return true;
            }
        } catch (Throwable e) {
        }
        // Reached for every action other than "queryFeature" and after any caught exception.
        return false;
    }
}
