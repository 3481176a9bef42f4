/*
 * Sends Mist runtime errors and custom metrics to APFAnswers, and item errors to both
 * EventReporter count events and UT custom events named "MistItemError". reportMonitorError checks
 * the error name against RemoteConfigSwitch when UseEasyConfig is set and against the local
 * allowedErrorNames set otherwise. reportCustomMonitor sends only when UseEasyConfig is set and
 * the remote check passes. setAllowedErrorNames and allowInternalIdFailure fill the local set, and
 * skipped reports go to the debug log with their parameters.
 */
package me.ele.component.mist;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.RemoteConfigSwitch;
import com.lorrezo.android.mist.api.TemplateModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.tracking.CountEvent;
import me.ele.base.tracking.EventReporter;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MistReporter {
    /**
     * Local allow-list, read by reportMonitorError only while RemoteConfigSwitch.UseEasyConfig is
     * false; it is wrapped so callers on different threads can add to and read it.
     */
    static Set<String> allowedErrorNames = Collections.synchronizedSet(new HashSet<String>());
    
    /**
     * Replaces the whole list, so a name added earlier by allowInternalIdFailure is dropped unless
     * the new collection holds it; the collection must not be null.
     */
    public static void setAllowedErrorNames(Collection<String> collection) {
        allowedErrorNames.clear();
        allowedErrorNames.addAll(collection);
    }
    
    public static void allowInternalIdFailure() {
        allowedErrorNames.add("acc_internal_id_fail");
    }
    
    /**
     * params must carry err_type and err_name as non-empty strings; a value of another type makes
     * the cast throw.
     */
    public static void reportMonitorError(String traceName, String logType, Object beaviorId, Map params, String[] bizData) {
        if (params == null || params.isEmpty()) {
            return;
        }

        String errType = (String) params.get("err_type");
        String errName = (String) params.get("err_name");
    
        if(TextUtils.isEmpty(errType) || TextUtils.isEmpty(errName)){
            MagexLogger.logWarn("LMagex.MistMonitor","monitor info incorrect.");
            return;
        }
        // Only a Boolean true under force_report bypasses the name filter; the string "true" does
        // not.
        boolean forceReport = Boolean.TRUE.equals(params.get("force_report"));
        if (RemoteConfigSwitch.UseEasyConfig) {
            if (!forceReport && !RemoteConfigSwitch.checkReportErrorName(errName)) {
                LogUtil2.log("MIST", "MIST.Monitor", Log.DEBUG, "mist runtime error ignored:" + errName + " params=" + JSON.toJSONString(params) + " args=" + Arrays.deepToString(bizData));
                return;
            }
        } else {
            if (!forceReport && !allowedErrorNames.contains(errName)) {
                LogUtil2.log("MIST", "MIST.Monitor", Log.DEBUG, "mist runtime error ignored:" + errName + " params=" + JSON.toJSONString(params) + " args=" + Arrays.deepToString(bizData));
                return;
            }
        }
        // The flag is taken out of the caller's own map, so it neither reaches the report tags nor
        // stays in params afterwards.
        params.remove("force_report");
        Map<String, String> map = new HashMap<String, String>();
        // Written first, so a param with the key "window" overwrites it; a null beaviorId becomes
        // the string "null".
        map.put("window", String.valueOf(beaviorId));
        for (Map.Entry<?, ?> param: ((Map<?, ?>) params).entrySet()) {
            map.put(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        }
        if (bizData != null && bizData.length > 0) {
            // At most the first three entries are kept: with five strings only param1 to param3
            // are set, and a null entry becomes "null".
            int min = Math.min(bizData.length, 3);
            for (int i = 0; i < min; i++) {
                String data = bizData[i];
                map.put("param" + (i + 1), String.valueOf(data));
            }
        }
        
        Map<String, Number> fields = new HashMap<>();
        // Every report counts one failure at Error level, and the tags carry the detail.
        fields.put("fail",1.0);
        LogLevel2 logLevel2 = LogLevel2.Error;
        APFAnswers.getInstance().report(traceName,fields,map,null,"MIST",logLevel2);

    }

    public static void reportCustomMonitor(Map map){
        if (map == null || map.isEmpty()){
            return;
        }
        // "name" must be a non-empty string; it serves both as the trace name and as the name
        // checked remotely.
        String traceName = (String) map.get("name");
        if(TextUtils.isEmpty(traceName)){
            MagexLogger.logWarn("LMagex.MistMonitor","reportCustom monitor info incorrect.");
            return;
        }
        // Without UseEasyConfig nothing is ever sent from here, and the local allow-list is not
        // consulted.
        if (RemoteConfigSwitch.UseEasyConfig && RemoteConfigSwitch.checkReportErrorName(traceName)) {
            LogLevel2 level = LogLevel2.Info;
            // The tags, fields and extra maps are copied, so the report does not share the
            // caller's maps; an absent key passes null.
            Map mapTag = map.containsKey("tags") ? new HashMap((Map) map.get("tags")) : null;
            Map mapFields = map.containsKey("fields") ? new HashMap((Map) map.get("fields")) : null;
            Map mapExtras = map.containsKey("extra") ? new HashMap((Map) map.get("extra")) : null;

            if (map.containsKey("level")) {
                Object levelValue = map.get("level");
                if(levelValue instanceof Number){
                    // Numbers are truncated, so 1.7 gives Warning; any value other than 0, 1 or 2,
                    // or a non-number, keeps the Info default.
                    int levelInt = ((Number) levelValue).intValue();
                    switch (levelInt) {
                        case 0:
                            level = LogLevel2.Info;
                            break;
                        case 1:
                            level = LogLevel2.Warning;
                            break;
                        case 2:
                            level = LogLevel2.Error;
                            break;
                    }
                }
            }
            APFAnswers.getInstance().report(traceName,mapFields,mapTag,mapExtras,"MIST",level);
        } else {
            LogUtil2.log("MIST", "MIST.Monitor", Log.DEBUG, "reportCustom ignored:" + traceName + " params=" + JSON.toJSONString(map));
        }
    }

    public static void reportItemRenderError(TemplateModel model, JSONObject bizData, Throwable error) {
        if (error != null) {
            error.printStackTrace();
        }
        // Every step of building and sending is inside this block, so a failure in either reporter
        // is printed and not thrown back to the caller.
        try {
            String stackTrace = stackTraceOf(error);
    
            HashMap<String, Object> map = new HashMap<>();
            Map<String, String> modelMap = buildModelInfo(model);
            CountEvent.CountBuilder micBuilder = new CountEvent.CountBuilder("MistItemError", model != null ? model.getName() : "empty name");
            map.put("error", stackTrace);
            // The count event gets the JSONObject itself, while the UT map below takes only
            // strings, so it gets the JSON text and leaves out the key when bizData is null.
            map.put("bizData", bizData);
            map.putAll(modelMap);
            micBuilder.putAllExtra(map);
            EventReporter.getInstance().report(micBuilder.build());
    
            HashMap<String, String> utMap = new HashMap<>();
            utMap.put("error", stackTrace);
            if (bizData != null) {
                utMap.put("bizData", bizData.toJSONString());
            }
            utMap.putAll(modelMap);
            UTTrackerUtil.trackCustomEvent("MistItemError", utMap);
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * errorCode goes only into the error log line; both events carry just reason and mistName.
     */
    public static void reportMistItemError(String mistName, String reason, String errorCode) {
        CountEvent.CountBuilder micBuilder = new CountEvent.CountBuilder("MistItemError", mistName);
        HashMap<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        map.put("mistName", mistName);
        micBuilder.putAllExtra(map);
        EventReporter.getInstance().report(micBuilder.build());

        HashMap<String, String> utMap = new HashMap<>();
        utMap.put("reason", reason);
        utMap.put("mistName", mistName);
        UTTrackerUtil.trackCustomEvent("MistItemError", utMap);

        LogUtil2.log("mist", "mist error", Log.ERROR, "mistName:" + mistName + ", reason:" + reason + ", errorCode:" + errorCode);
    }

    /**
     * Renders the full printed stack trace, causes included, into one string; error must not be
     * null.
     */
    public static String stackTraceOf(Throwable error) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Returns an empty map for a null model, so callers can putAll without a check; extras are
     * added only when present, as their toString text.
     */
    private static Map<String, String> buildModelInfo(TemplateModel templateModel) {
        Map<String, String> map = new HashMap<>();
        if (templateModel == null) {
            return map;
        }
        map.put("name", templateModel.getName());
        Map<String, Object> extras = templateModel.getExtras();
        if (extras != null) {
            map.put("extras", extras.toString());
        }
        return map;
    }
}
