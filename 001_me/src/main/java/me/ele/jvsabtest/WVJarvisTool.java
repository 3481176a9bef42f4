/*
 * Gives H5 pages the experiment data through a WindVane JS bridge plugin. execute branches on the
 * action string. For "getExpriments" it reads switches and experiment maps from JarvisTools and
 * its cache, converts them with fastjson and replies through the callback. Other actions switch
 * the cache's debug flag on or off, or return the static ExperimentConfig.allExperiments. An empty
 * or unknown action returns false.
 */
package me.ele.jvsabtest;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.jvsabtest.config.ExperimentConfig;

/**
 * h5获取灰度数据
 */

public class WVJarvisTool extends WVApiPlugin {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1044276057);
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // When the IpChange handler reports support for this method's key, the whole call goes to
        // it and its result is returned. Every method in these files starts with this same check.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61615")) {
            return (Boolean) change.ipc$dispatch("61615", new Object[]{this, action, params, callback});
        }
        // A null or empty action is turned away before any comparison is made.
        if (TextUtils.isEmpty(action)) {
            return false;
        } else if (TextUtils.equals(action, "getExpriments")) {
            // Any Throwable raised while reading or converting the cache is caught and sent
            // through callback.error with its message. The page still gets a reply, and true is
            // returned either way.
            try {
                WVResult ret = WVResult.RET_SUCCESS;
                JSONObject result = new JSONObject();
                JSONObject enableData = new JSONObject();
                enableData.put("jarvisEnable", JarvisTools.isEnabled());
                enableData.put("componentEnbale", JarvisTools.isComponentEnable());
                enableData.put("routeEnbale", JarvisTools.isRouteEnabled());
                result.put("enableData", enableData);
                result.put("version", JarvisTools.getCache().getVersion());
                // Each result of JSON.toJSON is cast to JSONObject, so each collection must
                // convert to a JSON object. A list would give a JSONArray, throw
                // ClassCastException and end up in the catch.
                JSONObject clientDatas = (JSONObject)JSON.toJSON(JarvisTools.getCache().getClientExperiments());
                JSONObject routeDatas = (JSONObject)JSON.toJSON(JarvisTools.getCache().getRouteExperiments());
                JSONObject activeData = (JSONObject)JSON.toJSON(JarvisTools.getCache().getActiveExperiments());
                result.put("clientExpriments", clientDatas);
                result.put("routeExpriments", routeDatas);
                result.put("activeExperiments", activeData);
                // Debug logs are added only when non-null, so otherwise the key is absent rather
                // than null.
                Object debugLogs = JarvisTools.getCache().getDebugLogs();
                if (debugLogs != null) {
                    result.put("debugLogs", JSON.toJSON(debugLogs));
                }
                ret.addData("data", result);
                callback.success(ret);
            } catch (Throwable e) {
                WVResult ret = WVResult.RET_FAIL;
                ret.addData("msg", e.getMessage());
                callback.error(ret);
            }
            return true;
        } else if (TextUtils.equals(action, "openDebug")) {
            JarvisTools.getCache().setDebug(true);
            callback.success(WVResult.RET_SUCCESS);
            return true;
        } else if (TextUtils.equals(action, "closeDebug")) {
            JarvisTools.getCache().setDebug(false);
            callback.success(WVResult.RET_SUCCESS);
            return true;
        } else if (TextUtils.equals(action, "getAllExperiments")) {
            WVResult wvr = WVResult.RET_SUCCESS;
            // The static config goes through a JSON string and back to get a fastjson object for
            // the result data.
            wvr.addData("data", JSON.parseObject(JSONObject.toJSONString(ExperimentConfig.allExperiments)));
            callback.success(wvr);
            return false;
        } else {
            return false;
        }
    }

}
