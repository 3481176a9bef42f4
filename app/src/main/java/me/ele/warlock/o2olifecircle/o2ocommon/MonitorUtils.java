/*
 * Static helpers that build string-keyed field maps for dynamic page and template events and pass
 * them to monitor, which swaps a null map for an empty one and adds a pageName entry only when its
 * third argument is a String. The Env overloads take the page name from env.bizCode and choose
 * event names by the env's templateType. The template overloads take isStandard and pageName from
 * the caller. No state is shared apart from the constants.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

import android.text.TextUtils;

import com.lorrezo.android.mist.api.Env;

import java.util.HashMap;
import java.util.Map;

/**
 * mist Monitor Report
 */

public class MonitorUtils {
    public static final String detailPage = "O2O_DetailPage";
    public static final String homePage = "O2O_HomePage";

    public static void failedDynamicPageRpc(String name) {
        Map<String, String> exArgs = new HashMap<String, String>();
        exArgs.put("msg", "none_blocks");
        exArgs.put("pageName", name);
    }

    public static void successDynamicPage(String actionId) {
    }

    public static void failedDynamicPage(String actionId, String failTemplates) {
    }

    public static void successDynamicTemplate(String templateName, boolean isDownloadSuccess, String actionId) {
    }

    public static void failedDynamicTemplate(String templateName, String actionId) {
    }

    public static void successDynamicPage(Env env) {
        // fall back to the default biz code when the env carries none
        String pageName = env != null && !TextUtils.isEmpty(env.bizCode) ? env.bizCode : "MIST_DEF";
        // Only an env whose templateType equals "BirdNest" exactly counts as standard; a null env
        // or any other value selects the "_Qp" event name, e.g. a null env gives pageName
        // "MIST_DEF" and "O2O_Dynamic_Page_Qp".
        boolean isStandard = env != null && "BirdNest".equals(env.get("templateType"));
        // Because of the "MIST_DEF" fallback, pageName is never empty here, so this branch always
        // runs.
        if (!TextUtils.isEmpty(pageName)) {
            Map<String, String> exArgs = new HashMap<String, String>();
            exArgs.put("pageName", pageName);
            // Passing null as the third argument makes monitor add no pageName of its own, so the
            // entry put above is the one kept.
            monitor("behavior", isStandard ? "O2O_Dynamic_Page" : "O2O_Dynamic_Page_Qp", null, exArgs);
        }
    }

    public static void failedDynamicPage(Env env, String failtemplateName) {
        String pageName = env != null && !TextUtils.isEmpty(env.bizCode) ? env.bizCode : "MIST_DEF";
        boolean isStandard = env != null && "BirdNest".equals(env.get("templateType"));
        Map<String, String> exArgs = new HashMap<String, String>();
        // An empty or null failtemplateName just omits failIds; the event is still built with an
        // empty map.
        if (!TextUtils.isEmpty(failtemplateName)) {
            exArgs.put("failIds", failtemplateName);
        }
        // The page name travels as the trailing varargs value rather than as a map entry.
        monitor("mtBizResport", "BIZ_O2O", isStandard ? "O2O_Dynamic_Page" : "O2O_Dynamic_Page_Qp", exArgs, pageName);
    }

    public static void successDynamicTemplate(String templateName, boolean isAdd, Map<String, String> kvMap, boolean isStandard, String pageName) {
        // A null or empty pageName skips the event entirely.
        if (!TextUtils.isEmpty(pageName)) {
            String templateState = isAdd ? "add" : "update";
            Map<String, String> exArgs = new HashMap<String, String>();
            exArgs.put("pageName", pageName);
            exArgs.put("templateId", templateName);
            exArgs.put("state", templateState);
            // kvMap is merged after the fixed keys, so a clashing key wins; for example, kvMap
            // {"state":"x"} replaces "add" or "update" with "x".
            if (null != kvMap && !kvMap.isEmpty()) {
                exArgs.putAll(kvMap);
            }
            monitor("behavior", isStandard ? "O2O_Dynamic_Template" : "O2O_Dynamic_Template_Qp", null, exArgs);
        }
    }

    public static void failedDynamicTemplateDownload(String templateName, Map<String, String> kvMap, boolean isStandard, String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            Map<String, String> exArgs = new HashMap<String, String>();
            exArgs.put("pageName", pageName);
            exArgs.put("templateId", templateName);
            // As above, caller entries here can overwrite pageName or templateId.
            if (null != kvMap && !kvMap.isEmpty()) {
                exArgs.putAll(kvMap);
            }
            monitor("behavior", isStandard ? "O2O_Dynamic_Template_Failure" : "O2O_Dynamic_Template_Failure_Qp", null, exArgs);
        }
    }

    /**
     * There is no pageName guard here, so a null pageName is stored as a null value, which HashMap
     * accepts.
     */
    public static void failedDynamicTemplate(String templateName, Map<String, String> kvMap, boolean isStandard, String pageName) {
        Map<String, String> exArgs = new HashMap<String, String>();
        exArgs.put("pageName", pageName);
        if (null != kvMap && !kvMap.isEmpty()) {
            exArgs.putAll(kvMap);
        }
        // templateId is put after the merge, so a templateId key in kvMap never survives.
        exArgs.put("templateId", templateName);
        monitor("mtBizResport", "BIZ_O2O", isStandard ? "O2O_Dynamic_Template" : "O2O_Dynamic_Template_Qp", exArgs);
    }

    public static void failedDynamicParse(String pageName, Map<String, String> kvMap, String templateIds, boolean isStandard) {
    }

    public static void failedDynamicParse(String pageName, String templateId, String msgType) {
    }

    public static void failedDynamicRender(String pageName, Map<String, String> kvMap, String templateIds) {
    }

    public static void failedDynamicRender(String pageName, String templateId, String msgType) {
    }

    public static void monitor(String tag, String type, Object pageName, Map<String, String> exArgs, String... sub) {
        // Lets callers pass a null map.
        if (exArgs == null) {
            exArgs = new HashMap<String, String>();
        }
        // Null or non-String values leave the map unchanged.
        if (pageName instanceof String) {
            exArgs.put("pageName", (String) pageName);
        }
    }
}
