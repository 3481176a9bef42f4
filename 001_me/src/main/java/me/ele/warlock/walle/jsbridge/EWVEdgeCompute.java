/*
 * Exposes two bridge calls from web pages to native code. "jarvisTrigger" forwards a page event
 * and its input data to the Jarvis engine and answers later through a JarvisCallback, while
 * "slsLog" turns a JSON record into an ApfAnswers log entry and answers at once. execute
 * dispatches on the action name, and each handler first checks its Switcher flag and then parses
 * params as JSON. Any failed check sends an error result back to the page. ERROR_TYPE and
 * ERROR_MSG are shared with JarvisCallback so both paths use the same error keys.
 */
package me.ele.warlock.walle.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.ElemLogger;
import me.ele.warlock.walle.ElemeJarvis;
import me.ele.warlock.walle.util.Switcher;
import me.ele.warlock.walle.util.Utils;
import me.ele.wp.apfanswers.ApfAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EWVEdgeCompute extends WVApiPlugin {
    private static final String TAG = "EWVEdgeCompute";

    public static final String ERROR_TYPE = "errorType";
    public static final String ERROR_MSG = "errorMsg";

    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {
        ElemLogger.b("eleme_walle", TAG, String.format("action: %s, callback: %s",
                action, context));

        // An empty action is the only case reported as unhandled; every other action, known or
        // not, returns true.
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        switch (action) {
            case "jarvisTrigger":
                handleJarvisTrigger(params, context);
                break;
            case "slsLog":
                handleSLSLog(params, context);
                break;
            // An unknown action is accepted but gets no callback, so the page receives no result
            // for that call.
            default:
                break;
        }
        return true;
    }

    private void handleJarvisTrigger(String params, WVCallBackContext context) {
        if (!Switcher.get().jarvisTriggerBridge()) {
            ElemLogger.a("eleme_walle", TAG, "jarvisTrigger bridge was disable by switcher");
            WVResult jsResult = new WVResult();
            jsResult.addData(ERROR_TYPE, "eleme walle error");
            jsResult.addData(ERROR_MSG, "jarvisTrigger bridge was disable by switcher");
            Utils.jsError(jsResult, context);
            return;
        }
        JSONObject jsonObject = null;
        //Parse parameter.
        try {
            // A parse exception is logged and leaves jsonObject null, so it ends in the same "must
            // be JSON" error as a null parse result.
            jsonObject = JSON.parseObject(params);
        } catch (Throwable throwable) {
            ElemLogger.a("eleme_walle", TAG, true, throwable, "jarvisTrigger, parse json params fail");
        }
        if (jsonObject == null) {
            WVResult jsResult = new WVResult();
            jsResult.addData(ERROR_TYPE, "eleme walle error");
            jsResult.addData(ERROR_MSG, "The params must be JSON");
            Utils.jsError(jsResult, context);
            return;
        }
        // Missing keys come through as null; pageName and event are passed on without a check.
        String pageName = jsonObject.getString("pageName");
        String event = jsonObject.getString("event");
        // Nothing is sent to the page on this path. The JarvisCallback built next keeps pageName,
        // event and the context, and it replies when Jarvis reports success or failure, after this
        // method has returned.
        HashMap<String,Object> inputData = Utils.jsonObjectToHasMap(jsonObject.getJSONObject("inputData"));

        //Trigger the Jarvis action.
        ElemeJarvis.get().triggerAction(pageName, event, inputData, new JarvisCallback(pageName, event, context));
    }

    private void handleSLSLog(String params, WVCallBackContext context) {
        if (!Switcher.get().slsLogBridge()) {
            ElemLogger.a("eleme_walle", TAG, "slsLog bridge was disable by switcher");
            WVResult jsResult = new WVResult();
            // Error results from this handler carry only errorMsg, while jarvisTrigger errors also
            // set errorType.
            jsResult.addData(ERROR_MSG, "slsLog bridge was disable by switcher");
            Utils.jsError(jsResult, context);
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(params);
        } catch (Throwable throwable) {
            ElemLogger.a("eleme_walle", TAG, true, throwable, "slsLog, parse json params fail");
        }
        if (jsonObject == null) {
            WVResult jsResult = new WVResult();
            jsResult.addData(ERROR_MSG, "The params must be JSON");
            Utils.jsError(jsResult, context);
            return;
        }

        String id = jsonObject.getString("id");
        String module = jsonObject.getString("module");
        // Both id and module are passed to the ApfAnswers call, so a missing or empty value stops
        // here; for example {"id":"x"} fails with "module: null".
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(module)) {
            WVResult jsResult = new WVResult();
            jsResult.addData(ERROR_MSG, String.format("id: %s, module: %s, Missing required parameters", id, module));
            Utils.jsError(jsResult, context);
            return;
        }
        HashMap<String, Number> fields = new HashMap<>();
        HashMap<String, String> tags = new HashMap<>();
        HashMap<String, Object> extras = new HashMap<>();
        JSONObject fieldsJson = jsonObject.getJSONObject("fields");
        if (fieldsJson != null && !fieldsJson.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = fieldsJson.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                try {
                    // Each value must be a Number. A value like "3" throws ClassCastException,
                    // which is logged, and only that entry is skipped, so {"a":1,"b":"3"} keeps
                    // just a. A JSON null casts without error and is stored as a null value.
                    fields.put(entry.getKey(), (Number) entry.getValue());
                } catch (Throwable throwable) {
                    ElemLogger.a("eleme_walle", TAG, throwable);
                }
            }
        }
        JSONObject tagsJson = jsonObject.getJSONObject("tags");
        if (tagsJson != null && !tagsJson.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = tagsJson.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                try {
                    // The same rule applies with String values: {"t":5} drops t, because a number
                    // does not cast to String.
                    tags.put(entry.getKey(), (String) entry.getValue());
                } catch (Throwable throwable) {
                    ElemLogger.a("eleme_walle", TAG, throwable);
                }
            }
        }
        JSONObject extrasJson = jsonObject.getJSONObject("extras");
        if (extrasJson != null && !extrasJson.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = extrasJson.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                try {
                    // Extras are copied without any type check.
                    extras.put(entry.getKey(), entry.getValue());
                } catch (Throwable throwable) {
                    ElemLogger.a("eleme_walle", TAG, throwable);
                }
            }
        }
        ApfAnswers.getInstance().log(id, fields, tags, extras, module, LogLevel2.Info);
        // Success is reported to the page as soon as the log call returns.
        Utils.jsSuccess(context);
    }
}
