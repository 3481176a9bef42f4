/*
 * Builds monitoring reports for dynamic page and template loading outcomes. The methods that
 * report put page name, template id and similar fields into a string map, then pass it through
 * monitor, which hands it to MonitorLogWrap.reportEvent. Where a template-type flag is involved,
 * the event key is picked from a BirdNest key or a "_Qp" key. failedDynamicPageRpc instead reports
 * straight to the LoggerFactory monitor logger. monitor writes into the map it is given and
 * creates one when null is passed.
 */
package me.ele.warlock.o2okb.o2ocommon;

import android.text.TextUtils;

import com.ralrolia.android.ltracker.utils.MonitorLogWrap;
import com.lorrezo.android.mist.api.Env;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2okb.util.LoggerFactory;

public class MonitorUtils {
    public static final String homePage = "O2O_HomePage";
    public static final String detailPage = "O2O_DetailPage";

    /**
     * Reports a page whose RPC result had no blocks, using "none_blocks" as the message and
     * pageName both as the event key and inside the map.
     */
    public static void failedDynamicPageRpc(String pageName) {
        Map<String, String> failIds = new HashMap<>();
        failIds.put("msg", "none_blocks");
        failIds.put("pageName", pageName);
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_O2O", "O2O_Dynamic_Page",pageName, failIds);
    }

    public static void failedDynamicPage(String pageName, String e) {
    }
    public static void failedDynamicTemplate(String pageName, String templateId) {
    }
    public static void failedDynamicParse(String pageName, String templateId, String e) {
    }
    public static void failedDynamicParse(String pageName, Map<String, String> extraMap, String templateId, boolean isBirdNest) {
    }
    public static void failedDynamicRender(String pageName, String templateId, String e) {
    }

    public static void failedDynamicRender(String pageName, Map<String, String> extraMap, String templateId) {
    }

    public static void successDynamicPage(String pageName) {
    }
    public static void successDynamicTemplate(String templateId, boolean isAdd, String pageName) {
    }
    /**
     * Only rpcKey and actionParams reach MonitorLogWrap.reportEvent; the caller's map is changed
     * in place rather than copied.
     */
    public static void monitor(String type,String rpcKey,Object params,Map<String, String> actionParams, String... extras) {
        if (actionParams == null) {
            actionParams = new HashMap<>();
        }
        // A String params replaces any "pageName" already in the map; null or non-String params
        // leave the map's own "pageName" as it is.
        if(params instanceof String){
            actionParams.put("pageName", (String) params);
        }
        MonitorLogWrap.reportEvent(rpcKey,actionParams);
    }
    public static void successDynamicPage(Env env) {
        // Falls back to "MIST_DEF" when env is null or its bizCode is empty, so an env with
        // bizCode "" is reported under "MIST_DEF".
        String pageName = env!=null&&!TextUtils.isEmpty(env.bizCode)?env.bizCode:"MIST_DEF";
        // BirdNest is detected only from an exact "BirdNest" value under "templateType" in the
        // env; a null env counts as not BirdNest.
        boolean isBirdNest = env!=null&&"BirdNest".equals(env.get("templateType"));
        if (TextUtils.isEmpty(pageName))
            return;
        String extra0 = pageName;
        String category = "behavior";
        // BirdNest templates report under "O2O_Dynamic_Page", all others under
        // "O2O_Dynamic_Page_Qp".
        String spmId = isBirdNest?"O2O_Dynamic_Page":"O2O_Dynamic_Page_Qp";
        Map<String, String> extras = new HashMap<>();
        extras.put("pageName", extra0);
        monitor(category, spmId,null, extras);
    }

    public static void failedDynamicPage(Env env, String e) {
        String pageName = env!=null&&!TextUtils.isEmpty(env.bizCode)?env.bizCode:"MIST_DEF";
        boolean isBirdNest = env!=null&&"BirdNest".equals(env.get("templateType"));
        Map<String, String> extras = new HashMap<>();
        // An empty or null error text leaves out the "failIds" entry entirely rather than storing
        // an empty value.
        if(!TextUtils.isEmpty(e))
            extras.put("failIds", e);
        monitor("mtBizResport", "BIZ_O2O", isBirdNest?"O2O_Dynamic_Page":"O2O_Dynamic_Page_Qp",extras,pageName);
    }
    /**如果成功更新或者添加了新的模板，记录一次*/
    public static void successDynamicTemplate(String templateId, boolean isAdd, Map<String, String> extras0, boolean isBirdNest, String pageName) {
        // Without a page name nothing is reported.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // isAdd true gives state "add", false gives "update".
        String state = isAdd ? "add" : "update";
        String extra0 = templateId;
        String extra1 = pageName;
        String category = "behavior";
        String spmId = isBirdNest ? "O2O_Dynamic_Template" : "O2O_Dynamic_Template_Qp";
        Map<String, String> extras = new HashMap<>();
        extras.put("pageName", extra1);
        extras.put("templateId", extra0);
        extras.put("state", state);
        // The caller's extras are merged after the fixed keys, so an entry such as "state" in
        // extras0 replaces the computed one.
        if (extras0!= null && !extras0.isEmpty()) {
            extras.putAll(extras0);
        }
        monitor(category, spmId,null, extras);
    }
    /**template在模板下载过程中出错*/
    public static void failedDynamicTemplateDownload(String templateId, Map<String, String> extras0, boolean isBirdNest, String pageName) {
        // A missing page name drops the failure report entirely.
        if (TextUtils.isEmpty(pageName))
            return;
        String extra1 = pageName;
        String extra0 = templateId;
        String category = "behavior";
        String spmId = isBirdNest?"O2O_Dynamic_Template_Failure":"O2O_Dynamic_Template_Failure_Qp";
        Map<String, String> extras = new HashMap<>();
        extras.put("pageName", extra1);
        extras.put("templateId", extra0);
        if (extras0!= null && !extras0.isEmpty()){
            extras.putAll(extras0);
        }
        monitor(category, spmId,null, extras);
    }

    public static void failedDynamicTemplate(String templateId, Map<String, String> extras0, boolean isBirdNest, String pageName) {
        String extra0 = pageName;
        String extra1 = templateId;
        Map<String, String> extras = new HashMap<>();
        extras.put("pageName", extra0);
        if (extras0!= null && !extras0.isEmpty()){
            extras.putAll(extras0);
        }
        // templateId is written after the merge, so it always wins over a "templateId" in extras0,
        // while "pageName" can still be replaced by extras0.
        extras.put("templateId", extra1);
        monitor("mtBizResport","BIZ_O2O", isBirdNest?"O2O_Dynamic_Template":"O2O_Dynamic_Template_Qp", extras);
    }
}
