/*
 * Sends Mist template errors to the app's tracking channels as events named MistItemError.
 * reportError turns a Throwable into a stack-trace string with toStackTraceString, adds the
 * model's name and extras from buildModelInfo, and posts the result to both StatReporter and
 * UTTrackerUtil. reportFailure posts a plain reason string to those two plus AppMonitor and
 * LogFacade. All methods are static and keep no state.
 */
package me.ele.component.mist;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.stat.CountEvent;
import me.ele.base.stat.StatReporter;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;

public class MistErrorReporter {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1740962292);
    }

    public static void reportError(TemplateModel model, JSONObject bizData, Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48952")) {
            change.ipc$dispatch("48952", new Object[]{model, bizData, error});
            return;
        }

        // With a null error, toStackTraceString below throws inside the try, the catch prints that
        // exception, and neither event is sent.
        if (error != null) {
            error.printStackTrace();
        }
        try {
            String stacktrace = toStackTraceString(error);

            HashMap<String, Object> map = new HashMap<>();
            Map<String, String> info = buildModelInfo(model);
            // A null model gives an event labelled "empty name" and, through buildModelInfo, no
            // name or extras entries.
            CountEvent.Builder builder = new CountEvent.Builder("MistItemError", model != null ? model.getName() : "empty name");
            map.put("error", stacktrace);
            // StatReporter takes the JSON object itself, while the UT map holds only strings, so
            // there bizData is serialised and left out when null.
            map.put("bizData", bizData);
            map.putAll(info);
            builder.putExtras(map);
            StatReporter.getInstance().report(builder.build());

            Map<String, String> utMap = new HashMap<>();
            utMap.put("error", stacktrace);
            if (bizData != null) {
                utMap.put("bizData", bizData.toJSONString());
            }
            utMap.putAll(info);
            UTTrackerUtil.trackCustomEvent("MistItemError", utMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike reportError, this has no try/catch, so an exception from any sink reaches the caller
     * and skips the sinks after it; errorCode goes only to AppMonitor and the log.
     */
    public static void reportFailure(String templateName, String failure, String errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48946")) {
            change.ipc$dispatch("48946", new Object[]{templateName, failure, errorCode});
            return;
        }

        CountEvent.Builder builder = new CountEvent.Builder("MistItemError", templateName);
        HashMap<String, Object> map = new HashMap<>();
        map.put("reason", failure);
        map.put("mistName", templateName);
        builder.putExtras(map);
        StatReporter.getInstance().report(builder.build());

        Map<String, String> utMap = new HashMap<>();
        utMap.put("reason", failure);
        utMap.put("mistName", templateName);
        UTTrackerUtil.trackCustomEvent("MistItemError", utMap);

        AppMonitor.Alarm.commitFail("mist", "mist_show", templateName, errorCode, failure);
        LogFacade.logLong("mist", "mist error", Log.ERROR, "mistName:" + templateName + ", reason:" + failure + ", errorCode:" + errorCode);
    }

    /**
     * Requires a non-null throwable; the full printed trace is collected in memory and returned as
     * one string.
     */
    public static String toStackTraceString(Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48941")) {
            return (String) change.ipc$dispatch("48941", new Object[]{throwable});
        }

        StringWriter errors = new StringWriter();
        throwable.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    private static Map<String, String> buildModelInfo(TemplateModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48929")) {
            return (Map<String, String>) change.ipc$dispatch("48929", new Object[]{model});
        }

        // Keys here are name and extras, which do not collide with the error or bizData entries
        // reportError sets before putAll.
        Map<String, String> result = new HashMap<>();
        if (model == null) {
            return result;
        }
        result.put("name", model.getName());
        Map<String, Object> extras = model.getExtras();
        if (extras != null) {
            result.put("extras", extras.toString());
        }
        return result;
    }
}
