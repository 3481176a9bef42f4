/*
 * Reports success and failure events for dynamic pages, templates, template downloads, parsing and
 * rendering to the monitor held by the MistCore singleton's config. Every method first checks the
 * static $ipChange field: when AndroidInstantRuntime.support accepts it for the method's key, the
 * arguments are handed to ipc$dispatch and the normal body is skipped. Otherwise most failure
 * methods build a tag map and send a "mtBizReport" event under "BIZ_O2O". The success methods and
 * the download-failure method send a "behavior" event instead, and a boolean flag picks the plain
 * or the "_Qp" event name. Nothing is shared between calls except that field and the singleton.
 */
package com.lorrezo.android.mist.core.internal;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

public class MonitorUtils {
    private static transient IpChange $ipChange;

    private static final String KEY_TYPE = "templateType";
    private static final String KEY_TYPE_BIRDNEST = "BirdNest";

    public static void failedDynamicPageRpc(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81587")) {
            change.ipc$dispatch("81587", new Object[]{msg});
            return;
        }
        // The "msg" tag is always "none_blocks". The caller's msg is passed as the event's final
        // argument instead.
        Map<String, String> tags = new ArrayMap<>();
        tags.put("msg", "none_blocks");
        MistCore.getInstance().getConfig().getMonitor().monitor("mtBizReport", "BIZ_O2O", "O2O_Dynamic_Page", tags,
            msg);
    }

    public static void failedDynamicPage(Env env, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81581")) {
            change.ipc$dispatch("81581", new Object[]{env, msg});
            return;
        }
        // Falls back to "MIST_DEF" when env is null or its bizCode is empty. For example, a
        // bizCode of "" still reports "MIST_DEF".
        String pageName = "MIST_DEF";
        if (null != env && !TextUtils.isEmpty(env.bizCode)) {
            pageName = env.bizCode;
        }

        // Only an env whose "templateType" entry equals "BirdNest" selects "O2O_Dynamic_Page". A
        // null env, or any other value, selects the "_Qp" name.
        boolean isBirdNest = (env != null && KEY_TYPE_BIRDNEST.equals(env.get(KEY_TYPE)));
        Map<String, String> tags = new ArrayMap<>();
        // A null or empty msg adds no "failIds" tag, so the event can be sent with an empty map.
        if (!TextUtils.isEmpty(msg)) {
            tags.put("failIds", msg);
        }

        MistCore.getInstance().getConfig().getMonitor().monitor("mtBizReport", "BIZ_O2O", isBirdNest
            ? "O2O_Dynamic_Page" : "O2O_Dynamic_Page_Qp", tags, pageName);
    }

    public static void failedDynamicTemplate(String templateId, Map<String, String> params, boolean isFormal,
                                             String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81599")) {
            change.ipc$dispatch("81599", new Object[]{templateId, params, isFormal,
                pageName});
            return;
        }

        Map<String, String> tags = new ArrayMap<>();
        // pageName goes in first, so a "pageName" key in params overwrites it. For example, params
        // {pageName=x} reports x.
        tags.put("pageName", pageName);
        if (null != params) {
            tags.putAll(params);
        }

        MistCore.getInstance().getConfig().getMonitor().monitor("mtBizReport", "BIZ_O2O", isFormal
            ? "O2O_Dynamic_Template" : "O2O_Dynamic_Template_Qp", tags, templateId);
    }

    public static void failedDynamicTemplateDownload(String templateId, Map<String, String> params, boolean isFormal,
                                                     String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81608")) {
            change.ipc$dispatch("81608", new Object[]{templateId, params, isFormal,
                pageName});
            return;
        }

        // A download failure with a null or empty page name is dropped without any report.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        Map<String, String> tags = new HashMap<>();
        tags.put("pageName", pageName);
        tags.put("templateId", templateId);
        // params are copied last, so any "pageName" or "templateId" entries in them replace the
        // values set above.
        if (null != params) {
            tags.putAll(params);
        }

        // isFormal true gives "O2O_Dynamic_Template_Failure"; false gives the "_Qp" name.
        String mpSpm = isFormal ? "O2O_Dynamic_Template_Failure" : "O2O_Dynamic_Template_Failure_Qp";
        MistCore.getInstance().getConfig().getMonitor().monitor("behavior", mpSpm, null, tags);

    }

    public static void failedDynamicParse(String templateId, Map<String, String> params, String
        msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81590")) {
            change.ipc$dispatch("81590", new Object[]{templateId, params, msg});
            return;
        }

        Map<String, String> tags = new ArrayMap<>();
        if (null != params) {
            tags.putAll(params);
        }
        // msg is put after params, so it replaces any "msg" entry the caller passed.
        tags.put("msg", msg);

        MistCore.getInstance().getConfig().getMonitor().monitor("mtBizReport", "BIZ_O2O", "O2O_Dynamic_Parse",
            tags, templateId);
        // Besides the monitor event, a warning with the templateId and msg is logged. The render
        // variant below logs only the templateId.
        KbdLog.w("failedDynamicParse, templateId: " + templateId + " msg: " + msg);
    }

    public static void failedDynamicRender(String templateId, Map<String, String> params, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81595")) {
            change.ipc$dispatch("81595", new Object[]{templateId, params, msg});
            return;
        }

        Map<String, String> tags = new ArrayMap<>();
        if (null != params) {
            tags.putAll(params);
        }
        tags.put("msg", msg);
        MistCore.getInstance().getConfig().getMonitor().monitor("mtBizReport", "BIZ_O2O", "O2O_Dynamic_Render",
            tags, templateId);
        KbdLog.w("failedDynamicRender, templateId: " + templateId);
    }

    public static void successDynamicPage(Env env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81621")) {
            change.ipc$dispatch("81621", new Object[]{env});
            return;
        }
        String pageName = "MIST_DEF";
        if (null != env && !TextUtils.isEmpty(env.bizCode)) {
            pageName = env.bizCode;
        }

        boolean isBirdNest = (env != null && KEY_TYPE_BIRDNEST.equals(env.get(KEY_TYPE)));

        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        Map<String, String> variableMap = new HashMap<>();
        variableMap.put("pageName", pageName);
        String mpSpm = isBirdNest ? "O2O_Dynamic_Page" : "O2O_Dynamic_Page_Qp";
        MistCore.getInstance().getConfig().getMonitor().monitor("behavior", mpSpm, null, variableMap);

    }

    public static void successDynamicTemplate(String templateId, boolean isAdd, Map<String,
        String> params, boolean isFormal, String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81626")) {
            change.ipc$dispatch("81626", new Object[]{templateId, isAdd, params,
                isFormal, pageName});
            return;
        }

        Map<String, String> tags = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            tags.putAll(params);
        }

        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        tags.put("pageName", pageName);
        // isAdd true reports state "add"; false reports "update".
        String state = isAdd ? "add" : "update";
        Map<String, String> variableMap = new HashMap<>();
        variableMap.put("pageName", pageName);
        variableMap.put("templateId", templateId);
        variableMap.put("state", state);
        // params are merged after the fixed keys, so params entries named "pageName", "templateId"
        // or "state" win.
        if (null != params) {
            variableMap.putAll(params);
        }
        String mpSpm = isFormal ? "O2O_Dynamic_Template" : "O2O_Dynamic_Template_Qp";
        MistCore.getInstance().getConfig().getMonitor().monitor("behavior", mpSpm, null, variableMap);
    }

    public static void report(String bizType, String data, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81613")) {
            change.ipc$dispatch("81613", new Object[]{bizType, data, params});
            return;
        }
        // The same arguments are sent twice: once as a "behavior" event and once as a
        // "mtBizReport" event.
        MistCore.getInstance().getConfig().getMonitor().monitor("behavior", bizType, data, params);
        MistCore.getInstance().getConfig().getMonitor().monitor("mtBizReport", bizType, data, params);
    }

}
