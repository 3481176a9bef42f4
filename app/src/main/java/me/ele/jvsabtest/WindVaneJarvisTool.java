/*
 * Answers WindVane JavaScript bridge calls with experiment data. execute switches on the action
 * name: getExperimentConfig looks up one experiment by the "name" field of the JSON params,
 * getLocalExperiments returns four locally cached JSON strings parsed into objects, and
 * requestExperiment starts AbTestConfig.refreshExperiments. Empty or unknown actions return false,
 * while handled actions return true.
 */
package me.ele.jvsabtest;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.request.JarvisSwitchConfig;
import me.ele.jvsabtest.utils.LocalCache;

import org.json.JSONException;

public class WindVaneJarvisTool extends WVApiPlugin {
    private static transient IpChange $ipChange;

    public WindVaneJarvisTool() {
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange $ipChange = WindVaneJarvisTool.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (Boolean)$ipChange.ipc$dispatch("", new Object[]{this, action, params, callback});
        } else if (TextUtils.isEmpty(action)) {
            return false;
        } else if (TextUtils.equals(action, "getExperimentConfig")) {
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(params);
                String key = jsonObject.getString("name");
                WVResult wvResult = WVResult.RET_SUCCESS;
                wvResult.addData("key", key);
                Object configValue;
                // JarvisSwitchConfig.supportVictoria selects the lookup: AbTestConfig.getValue
                // when set, getExperiment otherwise; the result may be a Map or another object.
                if (JarvisSwitchConfig.supportVictoria) {
                    configValue = AbTestConfig.getValue(key);
                } else {
                    configValue = AbTestConfig.getExperiment(key);
                }
                if (configValue != null) {
                    // Maps are wrapped in org.json.JSONObject so the bridge sends them as objects;
                    // a null lookup still adds an empty object, so on success the page gets a
                    // configValue field either way.
                    if (configValue instanceof Map) {
                        wvResult.addData("configValue", new org.json.JSONObject((Map) configValue));
                    } else {
                        wvResult.addData("configValue", configValue);
                    }
                } else {
                    wvResult.addData("configValue", new org.json.JSONObject());
                }
                callback.success(wvResult);
                return true;
            } catch (Exception e) {
                WVResult wvResult = WVResult.RET_FAIL;
                wvResult.addData("msg", e.getMessage());
                callback.error(wvResult);
                return true;
            }
        } else if (TextUtils.equals(action, "getLocalExperiments")) {
            WVResult wvResult = WVResult.RET_SUCCESS;
            // Each cached string is parsed as a JSON object; parse failures for the first two
            // entries are rethrown as RuntimeException, while those under the victoria keys only
            // print the stack trace and are left out of the result.
            String jarvisV1Data = LocalCache.getInstance().getString("", "");
            try {
                wvResult.addData("jarvis", new org.json.JSONObject(jarvisV1Data));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            String jarvisV1OverTime = LocalCache.getInstance().getString("jarvis2ClientExpiredExperimentsKey", "");
            try {
                wvResult.addData("jarvisOvertime", new org.json.JSONObject(jarvisV1OverTime));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            String victoriaData = LocalCache.getInstance().getString("victoriaExperimentsKey", "");
            try {
                wvResult.addData("victor", new org.json.JSONObject(victoriaData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String victoriaOverTimeData = LocalCache.getInstance().getString("victoriaExpiredExperimentsKey", "");
            try {
                wvResult.addData("victorOvertime", new org.json.JSONObject(victoriaOverTimeData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.success(wvResult);
            return true;
        } else if (TextUtils.equals(action, "requestExperiment")) {
            // Only starts a refresh; no callback is invoked, so the page receives no result data
            // for this action.
            AbTestConfig.refreshExperiments();
            return true;
        } else {
            return false;
        }
    }
}
