/*
 * Reads feature switches, allow-lists and fallback app or plugin data from remote config groups
 * through IConfigProxy, and falls back to fixed defaults when a group, key or value is missing or
 * fails to parse. Most methods read the "triver_common_config" or "triver_white_list_config"
 * group; downgradePluginRelationCheck reads "ariver_common_config", and getTopPublishConfig reads
 * a custom group. The two static error-code lists are the only shared state: the error-code checks
 * add them to any configured list and use them alone as a fallback. Publish checks run in a chain:
 * isAppHasNewPublish gets the top publish config from getTopPublishConfig, then hands it to
 * hasNewVersionByConfig, which reports each decision to AppInfoMonitorUtils.
 */
package com.alibaba.triver.appinfo.utils;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AppInfoConfigUtils {
    /**
     * Hook checked at the start of every method: when AndroidInstantRuntime.support accepts it for
     * the method's key, the call is forwarded to ipc$dispatch and the body below does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Built-in template error codes, filled by an instance initializer of an anonymous ArrayList
     * subclass; isErrorCodeMatch always counts these as matches, with or without a configured
     * list.
     */
    private static final List<String> TEMPLATE_ERROR_CODE = new ArrayList() {
        {
            this.add("ANDROID_SYS_NO_NETWORK");
            this.add("ANDROID_SYS_NETWORK_ERROR");
            this.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
            this.add("ANDROID_SYS_JSONDATA_PARSE_ERROR");
            this.add("101");
        }
    };
    /**
     * Same as the template list minus "101"; isPluginInfoErrorCode always counts these as matches.
     */
    private static final List<String> PLUGININFO_ERROR_CODE = new ArrayList() {
        {
            this.add("ANDROID_SYS_NO_NETWORK");
            this.add("ANDROID_SYS_NETWORK_ERROR");
            this.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
            this.add("ANDROID_SYS_JSONDATA_PARSE_ERROR");
        }
    };


    public static boolean useDeveloperVersionForDB() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173721")) {
            return (boolean) ipChange.ipc$dispatch("173721",new Object[]{});
        } else {
            // Defaults to true when the group or key is missing or empty. A present value is read
            // by Boolean.parseBoolean, so only "true" in any letter case gives true and every
            // other text gives false.
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String useDeveloperVersionForDB = configs.get("useDeveloperVersionForDB");
                if (!TextUtils.isEmpty(useDeveloperVersionForDB)) {
                    try {
                        return Boolean.parseBoolean(useDeveloperVersionForDB);
                    } catch (Exception e) {
                        RVLogger.e("AriverTriver", "useDeveloperVersionForDB error", e);
                    }
                }
            }
            return true;
        }
    }

    public static boolean closeAppInfoManagerDeepClone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173646")) {
            return (boolean) ipChange.ipc$dispatch("173646",new Object[]{});
        } else {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String closeAppInfoManagerDeepClone = configs.get("closeAppInfoManagerDeepClone");
                // Exact, case-sensitive match: "true" gives true, while "TRUE", an empty value or
                // a missing key gives false.
                return "true".equals(closeAppInfoManagerDeepClone);
            }
            return false;
        }
    }


    public static void changeAppInfoVHost(AppInfoModel appInfoModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173643")) {
            ipChange.ipc$dispatch("173643",new Object[]{appInfoModel});
            return;
        }
        // Null models are left alone. The vhost is replaced only when render preload is on for
        // this app and template id, and "closeChangeVHost" is not exactly "true".
        if (appInfoModel != null) {
            // Stays null when the model has no template config, so the preload check then runs on
            // the app id alone.
            String templateId = null;
            if (appInfoModel.getTemplateConfig() != null) {
                templateId = appInfoModel.getTemplateConfig().getTemplateId();
            }
            boolean enableRenderPreload = TROrangeController.enableRenderPreload(appInfoModel.getAppId(), templateId);
            if (!enableRenderPreload) {
                return;
            }
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String closeChangeVHost = configs.get("closeChangeVHost");
                if ("true".equals(closeChangeVHost)) {
                    return;
                }
            }

            // Overwrites any vhost the model already had with the fixed host string.
            appInfoModel.setVhost("https://hybrid.miniapp.example");

        }
    }


    public static boolean closeOfflineOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173655")) {
            return (boolean) ipChange.ipc$dispatch("173655",new Object[]{});
        } else {
            // Missing group or key means the switch is off; only the exact string "true" turns it
            // on.
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String closeOfflineOpen = configs.get("closeOfflineOpen");
                return "true".equals(closeOfflineOpen);
            }
            return false;
        }

    }


    public static boolean closeAssembleAppInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173649")) {
            return (boolean) ipChange.ipc$dispatch("173649",new Object[]{});
        } else {
            // Read from the white-list group, not the common group; an empty value and a missing
            // value both give false.
            Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configsByGroup != null) {
                String close = configsByGroup.get("closeAssembleAppInfo");
                if (!TextUtils.isEmpty(close)) {
                    return ("true".equals(close));
                }
            }
            return false;
        }

    }


    public static AppModel getTemplateInfo(String templateId) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173675")) {
            return (AppModel) ipChange.ipc$dispatch("173675",new Object[]{templateId});
        } else {
            try {
                // "templateInfo" holds a JSON object keyed by template id. The entry for
                // templateId is serialized again and parsed into an AppModel, so {"t1":{...}} with
                // templateId "t1" yields an AppModel built from the inner object.
                Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
                if (configsByGroup != null) {
                    String templateInfo = configsByGroup.get("templateInfo");
                    if (!TextUtils.isEmpty(templateInfo)) {
                        JSONObject jsonObject = JSON.parseObject(templateInfo);
                        if (jsonObject != null && jsonObject.containsKey(templateId)) {
                            return JSONObject.parseObject(JSONObject.toJSONString(jsonObject.get(templateId)), AppModel.class);
                        }
                    }
                }

            } catch (Exception e) {
                RVLogger.e("AriverTriver", "get templateInfo error", e);
            }
            return null;
        }
    }


    public static boolean isErrorCodeMatch(String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173706")) {
            return (boolean) ipChange.ipc$dispatch("173706",new Object[]{errorCode});
        } else {
            try {
                // "templateErrorCodes" is a JSON string array. The parsed list gets the built-in
                // codes appended before the lookup, so a configured ["X"] matches "X" and every
                // code in TEMPLATE_ERROR_CODE.
                Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
                if (configsByGroup != null) {
                    String whiteList = configsByGroup.get("templateErrorCodes");
                    if (!TextUtils.isEmpty(whiteList)) {
                        List<String> errorCodeList = JSON.parseObject(whiteList, new TypeReference<List<String>>() {
                        });
                        if (errorCodeList != null) {
                            errorCodeList.addAll(TEMPLATE_ERROR_CODE);
                            // Only the freshly parsed list is extended, so TEMPLATE_ERROR_CODE
                            // keeps its own contents between calls.
                            return errorCodeList.contains(errorCode);
                        }
                    }
                }

            } catch (Exception e) {
                RVLogger.e("AriverTriver", "get ErrorCodes failed", e);
            }

            // Reached when the config is missing, empty, parses to null or throws; only the
            // built-in codes then match.
            return TEMPLATE_ERROR_CODE.contains(errorCode);
        }

    }

    public static boolean isTemplateIdInWhiteList(String templateId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173716")) {
            return (boolean) ipChange.ipc$dispatch("173716",new Object[]{templateId});
        } else {
            try {
                // Unlike the other checks, this one lets a template through by default: it returns
                // true unless a non-empty "templateIdWhiteList" array parses and lacks templateId.
                // For example, ["a","b"] gives false for "c" and true for "a".
                Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
                if (configsByGroup != null) {
                    String whiteList = configsByGroup.get("templateIdWhiteList");
                    if (!TextUtils.isEmpty(whiteList)) {
                        JSONArray jsonArray = JSON.parseArray(whiteList);
                        if (jsonArray != null) {
                            return jsonArray.contains(templateId);
                        }
                    }

                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver", "get templateIdWhiteList error", e);
                //发生异常直接通过
            }
            // Also reached when the list parses to null, so a missing list allows every template
            // id.
            return true;
        }
    }


    public static List<String> necessaryParamArray() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173718")) {
            return (List<String>) ipChange.ipc$dispatch("173718",new Object[]{});
        } else {
            // "templateId" is always in the result: alone by default, or added after the
            // configured entries, so a configured ["appId"] gives ["appId","templateId"].
            List<String> resultList = Arrays.asList("templateId");
            try {
                Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
                if (configsByGroup != null) {
                    String json = configsByGroup.get("necessaryParam");
                    if (!TextUtils.isEmpty(json)) {
                        List<String> necessaryParam = JSON.parseObject(json, new TypeReference<List<String>>() {
                        });
                        if (necessaryParam != null) {
                            // The parsed list is extended instead of the fixed-size Arrays.asList
                            // result, which would not accept addAll.
                            necessaryParam.addAll(resultList);
                            return necessaryParam;
                        }
                    }
                }

            } catch (Exception e) {
                RVLogger.e("AriverTriver", "get necessaryParam failed", e);
            }

            // Also returned after a parse failure, which is logged and not rethrown.
            return resultList;
        }

    }

    public static PluginModel getPluginInfo(String pluginId, String requestVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173667")) {
            return (PluginModel) ipChange.ipc$dispatch("173667",new Object[]{pluginId, requestVersion});
        } else {
            try {
                // "pluginInfo" is a JSON object that maps plugin id to PluginModel; a plugin id
                // without an entry gives null.
                Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
                if (configsByGroup != null) {
                    String pluginInfo = configsByGroup.get("pluginInfo");
                    if (!TextUtils.isEmpty(pluginInfo)) {
                        Map<String, PluginModel> pluginModelMap = JSON.parseObject(pluginInfo, new TypeReference<Map<String, PluginModel>>() {
                        });
                        if (pluginModelMap != null) {
                            PluginModel pluginModel = pluginModelMap.get(pluginId);
                            if (pluginModel != null) {
                                // An empty or null requested version counts as the wildcard "*",
                                // which accepts any entry. Otherwise the request must equal the
                                // entry's required version exactly: "1.2" matches a required
                                // version of "1.2" but not "1.2.0".
                                String currentRequestVersion = requestVersion;
                                if (TextUtils.isEmpty(currentRequestVersion)) {
                                    currentRequestVersion = "*";
                                }
                                boolean pluginMatch = "*".equals(currentRequestVersion) || currentRequestVersion.equals(pluginModel.getRequireVersion());
                                if (pluginMatch) {
                                    return pluginModel;
                                }
                            }

                        }
                    }
                }

            } catch (Exception e) {
                RVLogger.e("AriverTriver", "get pluginInfo error", e);
            }

            return null;
        }

    }

    public static boolean isPluginInfoErrorCode(String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173712")) {
            return (boolean) ipChange.ipc$dispatch("173712",new Object[]{errorCode});
        } else {
            try {
                // Works like isErrorCodeMatch but reads "pluginInfoErrorCodes" and merges
                // PLUGININFO_ERROR_CODE, so "101" matches here only when the config lists it.
                Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
                if (configsByGroup != null) {
                    String pluginInfoErrorCodes = configsByGroup.get("pluginInfoErrorCodes");
                    if (!TextUtils.isEmpty(pluginInfoErrorCodes)) {
                        List<String> errorCodeList = JSON.parseObject(pluginInfoErrorCodes, new TypeReference<List<String>>() {
                        });
                        if (errorCodeList != null) {
                            errorCodeList.addAll(PLUGININFO_ERROR_CODE);
                            return errorCodeList.contains(errorCode);
                        }
                    }
                }

            } catch (Exception e) {
                RVLogger.e("AriverTriver", "get PluginInfo ErrorCodes failed", e);
            }

            // Fallback used when the config is missing, empty, unparsable or parses to null.
            return PLUGININFO_ERROR_CODE.contains(errorCode);

        }
    }

    public static boolean closePluginInfoBackUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173659")) {
            return (boolean) ipChange.ipc$dispatch("173659",new Object[]{});
        } else {
            // Missing or empty value gives false; only the exact string "true" turns the switch
            // on.
            Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configsByGroup != null) {
                String closePluginInfoBackUp = configsByGroup.get("closePluginInfoBackUp");
                if (!TextUtils.isEmpty(closePluginInfoBackUp)) {
                    return ("true".equals(closePluginInfoBackUp));
                }
            }
            return false;
        }

    }

    public static boolean downgradePluginRelationCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173663")) {
            return (boolean) ipChange.ipc$dispatch("173663",new Object[]{});
        } else {
            // This switch lives in the "ariver_common_config" group, unlike the other switches in
            // this class.
            Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
            if (configsByGroup != null) {
                String downgradePluginRelationCheck = configsByGroup.get("downgradePluginRelationCheck");
                if (!TextUtils.isEmpty(downgradePluginRelationCheck)) {
                    return ("true".equals(downgradePluginRelationCheck));
                }
            }
            return false;
        }

    }

    /**
     * Scans the config's "appList" for the first entry whose "id" equals appId and decides from
     * that entry alone; later entries with the same id are never looked at. No matching entry, an
     * empty config or a missing list gives false without reporting to the monitor.
     */
    public static boolean hasNewVersionByConfig(JSONObject config, String appId, String developerVersion, long record) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173684")) {
            return (boolean) ipChange.ipc$dispatch("173684",new Object[]{config, appId, developerVersion, record});
        } else {
            try {
                if (config != null && !config.isEmpty()) {
                    JSONArray appList = config.getJSONArray("appList");
                    if (appList != null && !appList.isEmpty()) {
                        for (int i = 0; i < appList.size(); i++) {
                            JSONObject jsonObject = appList.getJSONObject(i);
                            if (jsonObject != null && TextUtils.equals(jsonObject.getString("id"), appId)) {
                                String timestampStr = jsonObject.getString("timestamp");
                                // A missing timestamp stays -1, so any record of 0 or more is
                                // newer and the entry is treated as no update.
                                long timestamp = -1L;
                                if (!TextUtils.isEmpty(timestampStr)) {
                                    // A non-numeric timestamp or type throws
                                    // NumberFormatException, which the outer catch turns into
                                    // false.
                                    timestamp = Long.parseLong(timestampStr);
                                }

                                String type = jsonObject.getString("type");
                                int appType = 0;
                                if (!TextUtils.isEmpty(type)) {
                                    appType = Integer.parseInt(type);
                                }

                                // No update when the local record is strictly newer than the entry
                                // or the developer version already equals the entry's "v". For
                                // example, record 50 against timestamp 100 with local "1.0" and
                                // remote "1.1" gives true, while record 150 gives false whatever
                                // the versions.
                                if (record > timestamp || TextUtils.equals(developerVersion, jsonObject.getString("v"))) {
                                    // Both outcomes are reported with the timestamp and record as
                                    // strings, and the first argument tells whether an update was
                                    // found.
                                    AppInfoMonitorUtils.monitorAppInfoPushUpdate(false, appId, appType, jsonObject.getString("v"), developerVersion, String.valueOf(timestamp), String.valueOf(record));
                                    return false;
                                }

                                AppInfoMonitorUtils.monitorAppInfoPushUpdate(true, appId, appType, jsonObject.getString("v"), developerVersion, String.valueOf(timestamp), String.valueOf(record));
                                return true;
                            }
                        }
                    }
                }

                return false;
            } catch (Exception e) {
                RVLogger.e("AriverTriver", "getNewVersionByConfig error", e);
                return false;
            }
        }

    }

    public static JSONObject getTopPublishConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173681")) {
            return (JSONObject) ipChange.ipc$dispatch("173681",new Object[]{});
        } else {
            // The config read can be switched off as a whole through CommonUtils, in which case
            // callers see no publish config.
            if (CommonUtils.closeGetTopPublishConfig()) {
                return null;
            }

            // The group's value is a single JSON text, not a key map. Empty text or a parse
            // failure gives null.
            String customConfigsByGroup = RVProxy.get(IConfigProxy.class).getCustomConfigsByGroup("miniapp_top_publish_config");
            if (!TextUtils.isEmpty(customConfigsByGroup)) {
                try {
                    JSONObject topPublishConfig = JSON.parseObject(customConfigsByGroup);
                    return topPublishConfig;
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "getPublishConfig error", e);
                }
            }
            return null;
        }

    }


    public static boolean isAppHasNewPublish(AppModel app, PluginModel pluginModel, long updateRecord) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"173696")) {
            return (boolean) ipChange.ipc$dispatch("173696",new Object[]{app, pluginModel, updateRecord});
        } else {
            // With both arguments null there is nothing to check, so the answer is no new publish.
            if (app != null || pluginModel != null) {
                JSONObject config = getTopPublishConfig();
                if (config != null && !config.isEmpty()) {
                    // Global gate: a record at or past the config's top-level timestamp means
                    // nothing newer was published, so with timestamp "1000" a record of 1000
                    // returns false. A missing or unparsable timestamp is only logged, and the
                    // per-app check still runs.
                    String timestampStr = config.getString("timestamp");
                    try {
                        if (updateRecord >= Long.parseLong(timestampStr)) {
                            return false;
                        }
                    } catch (Exception e) {
                        RVLogger.e("AriverTriver", "time parse error", e);
                    }

                    String appId;

                    String version;

                    // Plugins are checked by their own app id and developer version whenever no
                    // app model is given.
                    if (app == null) {

                        appId = pluginModel.getAppId();

                        version = pluginModel.getDeveloperVersion();

                        return hasNewVersionByConfig(config, appId, version, updateRecord);
                    }

                    appId = app.getAppId();
                    // An app without an AppInfoModel has no developer version to compare, so it
                    // never reports a new publish.
                    if (app.getAppInfoModel() != null) {
                        TemplateConfigModel templateInfoModel = app.getAppInfoModel().getTemplateConfig();
                        // A valid template app is checked only when its extend infos are absent or
                        // set "extendLatestTemplate" to true. Extend infos with the flag missing
                        // or false return false before the version check.
                        boolean isTemplate = templateInfoModel != null && templateInfoModel.isTemplateValid();
                        if (isTemplate) {
                            JSONObject extendInfo = app.getExtendInfos();
                            if (extendInfo != null && !extendInfo.getBooleanValue("extendLatestTemplate")) {
                                return false;
                            }
                        }

                        version = app.getAppInfoModel().getDeveloperVersion();

                        // The per-entry check in hasNewVersionByConfig uses a strict comparison,
                        // so a record equal to the entry's timestamp can still report an update
                        // there.
                        return hasNewVersionByConfig(config, appId, version, updateRecord);
                    }

                    return false;
                }

                return false;
            } else {
                return false;
            }
        }

    }

}
