/*
 * Bridges web-page logging and monitoring calls to native loggers. Each call is first logged with
 * its raw params. The action string then picks a branch that parses the JSON params, passes the
 * fields to LogUtil2 or MonitorReporter and answers the callback. Unknown actions, and any
 * exception thrown inside a branch (bad JSON or a logger error), go through failed, which logs the
 * message and returns it to the page.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;

public class ELMWVTrackerAPI extends WVApiPlugin {
    public static final String TAG = "ELMWVTrackerAPI";

    @Override
    public boolean execute(String api, String paramsValue, WVCallBackContext callback) {
        String action = StringUtils2.nullToEmpty(api);

        try {
            LogUtil2.log("WindVane",
                         TAG,
                         2,
                         String.format("execute:action=%s,params=%s", action, paramsValue));

            // Two spellings are accepted for each log action, and the level string is turned into
            // a numeric level by LogUtil2.parseLevel.
            if ("logLocal".equals(action) || "localLog".equals(action)) {
                //local log
                JSONObject params = JSON.parseObject(paramsValue);
                String module = params.getString("module");
                String tag = params.getString("tag");
                String level = params.getString("level");
                String logParams = params.getString("params");
                LogUtil2.log(module, tag, LogUtil2.parseLevel(level), logParams);
                callback.success();
                return true;
            } else if ("logRealtime".equals(action) || "realtimeLog".equals(action)) {
                //realtime log
                JSONObject params = JSON.parseObject(paramsValue);
                String module = params.getString("module");
                String tag = params.getString("tag");
                String level = params.getString("level");
                String logParams = params.getString("params");
                callback.success();
                LogUtil2.logContent(module, tag, LogUtil2.parseLevel(level), logParams);
                return true;
            } else if ("monitorCount".equals(action)) {
                JSONObject params = JSON.parseObject(paramsValue);
                String module = params.getString("module");
                String point = params.getString("point");
                // getDoubleValue returns a primitive, so a missing "value" commits a count of 0
                // instead of failing.
                double value = params.getDoubleValue("value");
                String logParams = params.getString("params");

                // A counter is committed only when both module and point are non-empty; otherwise
                // the callback gets no answer and control drops to the final return.
                if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(point)) {
                    callback.success();

                    MonitorReporter.commitCounter(module, point, value, logParams, null);

                    return true;
                }
            } else if ("monitorAlarm".equals(action)) {
                JSONObject params = JSON.parseObject(paramsValue);
                String module = params.getString("module");
                String point = params.getString("point");
                // A missing isSuccess reads as false, so such a call is committed as a failure
                // with whatever errorCode and errorMsg were given, which may be null.
                boolean isSuccess = params.getBooleanValue("isSuccess");
                String errorCode = params.getString("errorCode");
                String errorMsg = params.getString("errorMsg");
                String monitorParams = params.getString("params");

                if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(point)) {
                    callback.success();

                    if (isSuccess) {
                        MonitorReporter.commitAlarmSuccess(module, point, monitorParams, null);
                    } else {
                        MonitorReporter.commitAlarmFail(module, point, errorCode, errorMsg, monitorParams, null);
                    }
                    return true;
                }
            } else {
                // Returns false even though the page has already been sent an error.
                failed(callback, String.format("execute:action=%s, api not supported", action));
                return false;
            }
        } catch (Throwable t) {
            failed(callback, "Throwable," + LogUtil2.stackToString(t));
        }
        //参数错误。没进行处理。
        return false;
    }

    /**
     * Does nothing for a null callback; otherwise it logs the message and sends it as an error,
     * wrapped in a WVResult under "result".
     */
    private static final void failed(WVCallBackContext cb, String msg) {
        if (cb == null) {
            return;
        }
        LogUtil2.log("WindVane", TAG, 6, "execute: failed, msg:" + msg);

        WVResult ret = new WVResult();
        ret.addData("result", msg);
        cb.error(ret);
    }
}
