/*
 * Turns the raw text of a server app-info response into an AppRes. It also maps result codes to
 * success or UpdateAppException. A "protocol" JSON string with version "1.0" selects the nested
 * per-app format, parsed by NXResourceUtils.fromStringV1, and anything else selects the flat
 * "data" format parsed by fromJSON. On success it also collects the ids of apps to remove and,
 * unless turned off by config, lists of discarded data grouped by key.
 */
package com.alibaba.lriver.pullpkg.pkgcore.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.pullpkg.pkgcore.appinfo.AppRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestUtils {
    private static final String TAG = "LRiver_AriverRes:RequestUtils";

    /**
     * Uses the ONLINE scene and the reqmode "unknown".
     */
    public static AppRes parseAppRes(String result) {
        return parseAppRes(AppInfoScene.ONLINE, result, "unknown");
    }

    /**
     * 解析RPC的返回数据，包含Mac的额外数据
     */
    public static AppRes parseAppRes(AppInfoScene scene, String result, String reqmode) {
        JSONObject jsonObject = JSONUtils.parseObject(result);
        // Empty or unparseable text gives null instead of throwing.
        if (null == jsonObject || jsonObject.isEmpty()) {
            return null;
        }
        //100 成功
        int resultCode = JSONUtils.getInt(jsonObject, "resultCode", 0);
        String resultMsg = JSONUtils.getString(jsonObject, "resultMsg");

        String protocol = JSONUtils.getString(jsonObject, "protocol", null);
        JSONObject protocolMap = JSONUtils.parseObject(protocol);
        String version = JSONUtils.getString(protocolMap, "version");
        boolean useNewProtocol = "1.0".equals(version);

        if (resultCode == 100) {
            AppRes appRes = new AppRes();
            appRes.resultCode = resultCode;
            appRes.resultMsg = resultMsg;

            RVLogger.d(TAG, "parseAppRes useNewProtocol: " + useNewProtocol);
            if (useNewProtocol) {
                JSONArray appInfoBMPArray = JSONUtils.getJSONArray(jsonObject, "appInfoList", null);
                // Indexes the parsed models by app id so that macAppInfoList entries can be
                // matched to them. With duplicate ids the later model wins here, while both stay
                // in the list.
                Map<String, AppModel> macAppInfoMap = new HashMap<>();
                if (null != appInfoBMPArray) {
                    List<AppModel> appModels = new ArrayList<>();
                    for (int i = 0; i <= appInfoBMPArray.size() - 1; i++) {
                        AppModel appModel = NXResourceUtils.fromStringV1(appInfoBMPArray.getString(i), scene);
                        if (null != appModel) {
                            appModels.add(appModel);
                            macAppInfoMap.put(appModel.getAppId(), appModel);
                        }
                    }
                    RVLogger.d(TAG, "get rpc result appInfo size:" + appModels.size());
                    appRes.data = appModels;
                }

                JSONArray macAppArray = JSONUtils.getJSONArray(jsonObject, "macAppInfoList", null);
                // In this format, reqmode and slogan are set only on apps named in macAppInfoList,
                // and entries for unknown ids are ignored.
                if (null != macAppArray && ! macAppArray.isEmpty()) {
                    int size = macAppArray.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject macAppInfo = macAppArray.getJSONObject(i);
                        String appId = JSONUtils.getString(macAppInfo, "appId");
                        if (TextUtils.isEmpty(appId)) {
                            continue;
                        }
                        String slogan = JSONUtils.getString(macAppInfo, "slogan");
                        AppModel appModel = macAppInfoMap.get(appId);
                        if (null != appModel && null != appModel.getAppInfoModel()) {
                            appModel.getAppInfoModel().setSlogan(slogan);
                            appModel.getAppInfoModel().setReqmode(reqmode);
                        }
                    }
                }
            } else {
                JSONArray data = JSONUtils.getJSONArray(jsonObject, "data", null);
                if (data != null) {
                    List<AppModel> appModels = new ArrayList<>();
                    for (int i = 0; i <= data.size() - 1; i++) {
                        JSONObject each = (JSONObject)data.get(i);
                        AppModel appModel = NXResourceUtils.fromJSON(each, scene);
                        if (appModel != null) {
                            if (null != appModel.getAppInfoModel()) {
                                // Unlike the new protocol, every parsed model gets the reqmode.
                                appModel.getAppInfoModel().setReqmode(reqmode);
                            }
                            appModels.add(appModel);
                        }
                    }
                    RVLogger.d(TAG, "get rpc result appInfo size:" + appModels.size());
                    appRes.data = appModels;
                }
            }

            // 解析要删除的应用列表
            JSONArray removeAppIdList = JSONUtils.getJSONArray(jsonObject, "removeAppIdList", null);
            RVLogger.d(TAG, "removeAppIdList" + ":" + removeAppIdList);
            if (removeAppIdList != null && !removeAppIdList.isEmpty()) {
                List<String> deleteAppList = new ArrayList<>();
                for (int i = 0; i <= removeAppIdList.size() - 1; i++) {
                    // Entries that are not strings are dropped: ["a", 1] gives ["a"]. An absent or
                    // empty list leaves removeAppIdList unset.
                    if (removeAppIdList.get(i) instanceof String) {
                        deleteAppList.add((String) removeAppIdList.get(i));
                    }
                }
                appRes.removeAppIdList = deleteAppList;
            }

            // 解析废弃数据
            if (!"no".equalsIgnoreCase(NXResourceUtils.getConfig("h5_handleDiscardData"))) {
                JSONObject discardDataObj = JSONUtils.getJSONObject(jsonObject, "discardData", null);
                RVLogger.d(TAG, "discardData" + ": " + discardDataObj);
                if (discardDataObj != null && discardDataObj.size() > 0) {
                    Map<String, List<String>> data = new HashMap<>();
                    Set<String> keys = discardDataObj.keySet();
                    for (String key : keys) {
                        JSONArray discardList = JSONUtils.getJSONArray(discardDataObj, key, null);
                        // Keys whose array is missing or empty are left out of the result map.
                        if (discardList != null && discardList.size() > 0) {
                            data.put(key, JSONUtils.toStringArray(discardList));
                        }
                    }
                    appRes.discardData = data;
                }
            }
            return appRes;
        } else if (resultCode == 225) {
            throw new UpdateAppException("1", resultMsg);
        } else {
            throw new UpdateAppException("2", resultMsg);
        }
    }
}
