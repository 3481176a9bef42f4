/*
 * Decides whether a mini-app authorization request can skip the user prompt.
 * buildSecondPartyResultModel splits the requested scopes into device and other kinds, then drops
 * those already granted according to local key-value storage: per-scope flags, the per-user
 * scene-code share list, and a cached access token. If nothing remains it succeeds at once;
 * otherwise it sends a blocking mtop check, caches the returned token and scope flags, and fills
 * either prompt content or a success or error result through the two private builders. The
 * remaining helpers build per-user storage keys from the RVAccountService user id, and keep a
 * per-app JSON list of scene-code scope entries that can be merged or cleared.
 */
package com.alibaba.ariver.permission.extension.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.permission.model.SceneScopeEntity;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthAgreementModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthContentResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.permission.util.AppAuthUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TRVInnerAuthHelper {
    /**
     * Checked at the start of every method in this class. When AndroidInstantRuntime.support
     * accepts it for a method's key, the call goes to ipc$dispatch with the same arguments, and
     * the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Fills and returns the same authSkipResultModel it is given. Four lists track scopes:
     * arrayList holds device-typed scopes and arrayList2 holds all others. arrayList3 starts with
     * every requested scope and shrinks to those still needing a grant. arrayList4 collects scopes
     * found granted by per-scope flags. requestInnerSync returns its response directly, so the
     * caller waits on storage and network.
     */
    public static AuthSkipResultModel buildSecondPartyResultModel(AuthSkipResultModel authSkipResultModel, App app, AuthSkipRequestModel authSkipRequestModel, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "241161")) {
            return (AuthSkipResultModel) ipChange.ipc$dispatch("241161", new Object[]{authSkipResultModel, app, authSkipRequestModel, bundle});
        }
        AppModel appModel = (AppModel) app.getData(AppModel.class);
        // If the app's own map is empty, the shared map from AppAuthUtils is used instead. A scope
        // missing from the map is treated as non-device.
        Map<String, String> scopeTypeMap = TRVOpenAuthHelper.getScopeTypeMap(appModel, authSkipRequestModel.getScopeNicks(), authSkipRequestModel.getIsvAppId());
        if (scopeTypeMap.size() == 0) {
            scopeTypeMap = AppAuthUtils.getScopeTypeMap();
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        // Example: for requested ["location","userInfo"] where only location maps to "device",
        // location goes to arrayList, userInfo to arrayList2, and both to arrayList3.
        for (String str : authSkipRequestModel.getScopeNicks()) {
            arrayList3.add(str);
            if ("device".equals(scopeTypeMap.get(str))) {
                arrayList.add(str);
            } else {
                arrayList2.add(str);
            }
        }
        KVStorageProxy kVStorageProxy = (KVStorageProxy) RVProxy.get(KVStorageProxy.class);
        String str2 = null;
        // Without a storage proxy, no local grant can be checked. Every requested scope then stays
        // in arrayList3, so the remote check runs.
        if (kVStorageProxy != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str3 = (String) it.next();
                // Device scopes count as granted only when the stored value is exactly "1", while
                // non-device scopes below need "true".
                if ("1".equals(RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(appModel), TRVOpenAuthHelper.buildPermissionKey(app, null, str3)))) {
                    arrayList3.remove(str3);
                    arrayList4.add(str3);
                }
            }
            // A non-empty sceneCode is copied to the result, where the share-scene branch later
            // reads it. Each stored entry with status true removes its scope from arrayList3, but
            // these scopes are not added to arrayList4.
            if (!(bundle == null || TextUtils.isEmpty(bundle.getString("sceneCode")))) {
                String string = bundle.getString("sceneCode");
                authSkipResultModel.setSceneCode(string);
                String string2 = kVStorageProxy.getString("", buildShareScopeLocalKey(string));
                if (!TextUtils.isEmpty(string2)) {
                    List<ScopeEntity> parseArray = JSON.parseArray(string2, ScopeEntity.class);
                    if (parseArray != null && parseArray.size() > 0) {
                        for (int i = 0; i < parseArray.size(); i++) {
                            if (parseArray.get(i).isStatus()) {
                                arrayList3.remove(parseArray.get(i).getScope());
                            }
                        }
                    }
                }
            }
            // The cached token is JSON with accessToken and expirationTime in milliseconds. An
            // empty token, or a time at or before now, clears the app's local auth instead of
            // reusing it.
            String string3 = kVStorageProxy.getString(TRVOpenAuthHelper.getAuthAppkey(appModel), TRVOpenAuthHelper.buildPermissionKey(app, TRVOpenAuthHelper.getAuthAppkey(appModel) + "token"));
            if (!TextUtils.isEmpty(string3)) {
                JSONObject parseObject = JSONObject.parseObject(string3);
                String cachedToken = parseObject.getString("accessToken");
                long longValue = parseObject.getLong("expirationTime").longValue();
                if (TextUtils.isEmpty(cachedToken) || longValue <= System.currentTimeMillis()) {
                    TRVOpenAuthHelper.clearLocalUserAuth(app);
                } else {
                    Iterator it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        String str4 = (String) it2.next();
                        if (TextUtils.equals("true", RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(appModel), TRVOpenAuthHelper.buildPermissionKey(app, str4 + "scope")))) {
                            arrayList3.remove(str4);
                            arrayList4.add(str4);
                        }
                    }
                    // only a still valid token is handed on
                    str2 = cachedToken;
                }
            }
            // Runs whether or not a valid token was cached, so stored "true" flags free non-device
            // scopes even without a token.
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                String str5 = (String) it3.next();
                if (TextUtils.equals("true", RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(appModel), TRVOpenAuthHelper.buildPermissionKey(app, str5 + "scope")))) {
                    arrayList3.remove(str5);
                    arrayList4.add(str5);
                }
            }
        }
        // A fresh execute result replaces any earlier one on this model. A null ext info is
        // replaced by a new map.
        authSkipResultModel.setAuthExecuteResult(new AuthExecuteResultModel());
        Map<String, String> extInfo = authSkipResultModel.getAuthExecuteResult().getExtInfo();
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        if (!TextUtils.isEmpty(str2)) {
            extInfo.put("accessToken", str2);
        }
        authSkipResultModel.getAuthExecuteResult().setExtInfo(extInfo);
        if (arrayList3.size() == 0) {
            // keeps the execute result built above, with its ext info
            authSkipResultModel.setSuccess(true);
            authSkipResultModel.setCanSkipAuth(true);
            // Reports the full requested list as successful, since every scope was cleared locally
            // above.
            authSkipResultModel.getAuthExecuteResult().setSuccessScopes(authSkipRequestModel.getScopeNicks());
            return authSkipResultModel;
        }
        // Only the scopes left in arrayList3 are sent, as a JSON array string under scopeNames.
        SendMtopParams sendMtopParams = new SendMtopParams(appModel.getAppId(), app.getStartParams());
        sendMtopParams.addData("mainAppId", appModel.getAppId());
        sendMtopParams.addData("invokerAppId", appModel.getAppId());
        sendMtopParams.addData("scopeNames", JSON.toJSONString(arrayList3));
        sendMtopParams.api = "mtop.taobao.openlink.miniapp.auth.check.alert";
        sendMtopParams.needLogin = true;
        sendMtopParams.v = "1.0";
        sendMtopParams.addData("authChannel", "getAuthorize");
        // sceneCode is sent only when non-empty. Site params from the bundle's accountSite are
        // added whenever a bundle exists.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("sceneCode"))) {
                sendMtopParams.addData("sceneCode", bundle.getString("sceneCode"));
            }
            AppPermissionUtils.addSiteParams(sendMtopParams, app, bundle.getString("accountSite"));
        }
        SendMtopResponse requestInnerSync = ((IMtopProxy) RVProxy.get(IMtopProxy.class)).requestInnerSync(sendMtopParams);
        if (requestInnerSync.success) {
            String str6 = new String(requestInnerSync.data, Charset.forName("UTF-8"));
            // An empty body returns the model with the execute result built before the request;
            // neither success nor skip is set at this point.
            if (TextUtils.isEmpty(str6)) {
                return authSkipResultModel;
            }
            AppAuthUtils.addAuthApp(app);
            // The payload sits under data. Its accessToken, expirationTime, showAlert, authType,
            // isShareScene, scopes and alertInfo fields drive the steps below.
            JSONObject jSONObject = JSON.parseObject(str6).getJSONObject("data");
            String string4 = jSONObject.getString("accessToken");
            String string5 = jSONObject.getString("expirationTime");
            authSkipResultModel.setAuthExecuteResult(new AuthExecuteResultModel());
            Map<String, String> extInfo2 = authSkipResultModel.getAuthExecuteResult().getExtInfo();
            if (extInfo2 == null) {
                extInfo2 = new HashMap<>();
            }
            if (!TextUtils.isEmpty(str2)) {
                extInfo2.put("accessToken", str2);
            }
            authSkipResultModel.getAuthExecuteResult().setExtInfo(extInfo2);
            // A new token is cached only when both fields are present. It is stored in the same
            // JSON shape the cache check above reads, so a later call can reuse it until it
            // expires.
            if (!TextUtils.isEmpty(string4) && !TextUtils.isEmpty(string5)) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("accessToken", string4);
                jSONObject2.put("expirationTime", string5);
                ((KVStorageProxy) RVProxy.get(KVStorageProxy.class)).putString(TRVOpenAuthHelper.getAuthAppkey(app), TRVOpenAuthHelper.buildPermissionKey(app, TRVOpenAuthHelper.getAuthAppkey(app) + "token"), jSONObject2.toJSONString());
            }
            boolean booleanValue = jSONObject.getBoolean("showAlert").booleanValue();
            String string6 = jSONObject.getString("authType");
            // The share-scene path is taken only when authType is "platform", isShareScene is true
            // and a sceneCode came from the bundle. Otherwise each non-device scope the server
            // returns is stored as the string of its value, such as "true", which the local flag
            // check reads back.
            if (TextUtils.isEmpty(string6) || !"platform".equals(string6) || !jSONObject.getBoolean("isShareScene").booleanValue() || TextUtils.isEmpty(authSkipResultModel.getSceneCode())) {
                JSONObject jSONObject3 = jSONObject.getJSONObject("scopes");
                if (jSONObject3 != null) {
                    for (String str7 : jSONObject3.keySet()) {
                        if (!"device".equals(scopeTypeMap.get(str7)) && jSONObject3.get(str7) != null) {
                            ((KVStorageProxy) RVProxy.get(KVStorageProxy.class)).putString(TRVOpenAuthHelper.getAuthAppkey(app), TRVOpenAuthHelper.buildPermissionKey(app, str7 + "scope"), String.valueOf(jSONObject3.get(str7)));
                        }
                    }
                }
            } else {
                // Here every requested scope is recorded as false, both in the platform scene list
                // and in this app's scene list, instead of as per-scope flags.
                authSkipResultModel.setShareScene(true);
                TRVOpenAuthHelper.updateSceneCodeScopes(authSkipRequestModel.getScopeNicks(), authSkipResultModel.getSceneCode(), "platform", false);
                updateSceneCodeScopesWithAppId(appModel.getAppId(), authSkipRequestModel.getScopeNicks(), authSkipResultModel.getSceneCode(), false);
            }
            // With showAlert set, the model is filled for a prompt: the app name, logo, alias (in
            // ext info), auth texts and agreements all come from alertInfo.
            if (booleanValue) {
                JSONObject jSONObject4 = jSONObject.getJSONObject("scopes");
                JSONObject jSONObject5 = jSONObject.getJSONObject("alertInfo");
                authSkipResultModel.setSuccess(true);
                authSkipResultModel.setAuthContentResult(new AuthContentResultModel());
                authSkipResultModel.getAuthContentResult().setAppName(jSONObject5.getString("appName"));
                authSkipResultModel.getAuthContentResult().setAppLogoLink(jSONObject5.getString("appLogoLink"));
                authSkipResultModel.getAuthContentResult().setAgreements(new ArrayList());
                authSkipResultModel.getAuthContentResult().setIsvAgent(false);
                String string7 = jSONObject5.getString("appAlias");
                if (!TextUtils.isEmpty(string7)) {
                    Map<String, String> extInfo3 = authSkipResultModel.getAuthContentResult().getExtInfo();
                    if (extInfo3 == null) {
                        extInfo3 = new HashMap<>();
                    }
                    extInfo3.put("appAlias", string7);
                    authSkipResultModel.getAuthContentResult().setExtInfo(extInfo3);
                }
                authSkipResultModel.getAuthContentResult().setAuthText(JSONUtils.toStringArray(jSONObject5.getJSONArray("authTextList")));
                authSkipResultModel.getAuthContentResult().setSuccess(true);
                JSONArray jSONArray = jSONObject5.getJSONArray("agreements");
                if (jSONArray != null) {
                    int size = jSONArray.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        AuthAgreementModel authAgreementModel = new AuthAgreementModel();
                        authAgreementModel.setLink(jSONArray.getJSONObject(i2).getString("link"));
                        authAgreementModel.setName(jSONArray.getJSONObject(i2).getString("name"));
                        authSkipResultModel.getAuthContentResult().getAgreements().add(authAgreementModel);
                    }
                }
                // Example: requested [a,b] with server scopes {a:true,b:false} leaves arrayList3
                // as [b]. The prompt data is then returned and canSkipAuth is not set. If every
                // scope is true, the prompt is skipped.
                for (String str8 : jSONObject4.keySet()) {
                    if (jSONObject4.getBoolean(str8).booleanValue()) {
                        arrayList3.remove(str8);
                    }
                }
                if (arrayList3.size() == 0) {
                    authSkipResultModel.setSuccess(true);
                    authSkipResultModel.setCanSkipAuth(true);
                    authSkipResultModel.getAuthExecuteResult().setSuccessScopes(authSkipRequestModel.getScopeNicks());
                    return authSkipResultModel;
                }
                authSkipResultModel.setAlreadyAuthedScopeNicks(arrayList4);
                authSkipResultModel.setRequestScopeNicks(arrayList3);
                authSkipResultModel.setScopeTypeMap(scopeTypeMap);
                return authSkipResultModel;
            }
            // Without showAlert, the request counts as fully granted for every requested scope.
            return buildSuccessResultModel(authSkipResultModel, authSkipRequestModel.getScopeNicks());
        }
        return buildErrorResultModel(authSkipResultModel, requestInnerSync.errorCode, requestInnerSync.errorMsg, authSkipRequestModel.getScopeNicks());
    }

    /**
     * Sets a new execute result, so ext info placed on the model earlier, such as a cached
     * accessToken, is not carried over.
     */
    private static AuthSkipResultModel buildSuccessResultModel(AuthSkipResultModel authSkipResultModel, List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "241203")) {
            return (AuthSkipResultModel) ipChange.ipc$dispatch("241203", new Object[]{authSkipResultModel, list});
        }
        authSkipResultModel.setSuccess(true);
        authSkipResultModel.setCanSkipAuth(true);
        authSkipResultModel.setAuthExecuteResult(new AuthExecuteResultModel());
        authSkipResultModel.getAuthExecuteResult().setSuccessScopes(list);
        return authSkipResultModel;
    }

    /**
     * Every scope in list is mapped to the string "false" in errorScopes. A null or empty list
     * gives an empty map.
     */
    private static AuthSkipResultModel buildErrorResultModel(AuthSkipResultModel authSkipResultModel, String str, String str2, List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "241146")) {
            return (AuthSkipResultModel) ipChange.ipc$dispatch("241146", new Object[]{authSkipResultModel, str, str2, list});
        }
        authSkipResultModel.setSuccess(false);
        authSkipResultModel.setCanSkipAuth(false);
        authSkipResultModel.setErrorCode(str);
        authSkipResultModel.setErrorMsg(str2);
        AuthExecuteResultModel authExecuteResultModel = new AuthExecuteResultModel();
        HashMap hashMap = new HashMap();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                hashMap.put(list.get(i), "false");
            }
        }
        authExecuteResultModel.setErrorScopes(hashMap);
        authSkipResultModel.setAuthExecuteResult(authExecuteResultModel);
        return authSkipResultModel;
    }

    /**
     * The key is userId + "_key_" + scene code, so share lists are kept per user; for user u1 and
     * scene s1 it is "u1_key_s1".
     */
    public static String buildShareScopeLocalKey(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "241198")) {
            return (String) ipChange.ipc$dispatch("241198", new Object[]{str});
        }
        return ((RVAccountService) RVProxy.get(RVAccountService.class)).getUserId(null) + "_key_" + str;
    }

    /**
     * Uses the same prefix as buildShareScopeLocalKey with "sceneCode" appended; for user u1 and
     * app a1 the key is "u1_key_a1sceneCode".
     */
    public static String buildAppIdShareScopeLocalKey(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "241134")) {
            return (String) ipChange.ipc$dispatch("241134", new Object[]{str});
        }
        return ((RVAccountService) RVProxy.get(RVAccountService.class)).getUserId(null) + "_key_" + str + "sceneCode";
    }

    /**
     * Merges one scene's scopes into the JSON list stored for an app. str is the app id, used as
     * both storage group and key part; list holds the scopes; str2 is the scene code; z is the
     * value given to each scope.
     */
    public static void updateSceneCodeScopesWithAppId(String str, List<String> list, String str2, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "241210")) {
            ipChange.ipc$dispatch("241210", new Object[]{str, list, str2, Boolean.valueOf(z)});
            return;
        }
        SceneScopeEntity sceneScopeEntity = new SceneScopeEntity();
        sceneScopeEntity.sceneCode = str2;
        HashMap hashMap = new HashMap();
        // A null or empty list leaves dataKeyDiffs unset. A matching stored entry is then
        // unchanged, but the list is still written back.
        if (list != null && list.size() > 0) {
            for (String str3 : list) {
                hashMap.put(str3, Boolean.valueOf(z));
            }
            sceneScopeEntity.dataKeyDiffs = hashMap;
        }
        String string = ((KVStorageProxy) RVProxy.get(KVStorageProxy.class)).getString(str, buildAppIdShareScopeLocalKey(str));
        if (!TextUtils.isEmpty(string)) {
            List<SceneScopeEntity> parseArray = JSONObject.parseArray(string, SceneScopeEntity.class);
            if (parseArray != null && parseArray.size() > 0) {
                // Only entries with the same scene code and non-null dataKeyDiffs are updated in
                // place, and shared scope keys are overwritten. Entries for other scenes stay as
                // they are, and no new entry is added to an existing list.
                for (SceneScopeEntity sceneScopeEntity2 : parseArray) {
                    String sceneCode = sceneScopeEntity.sceneCode;
                    String storedSceneCode = sceneScopeEntity2.sceneCode;
                    if (sceneCode.equals(storedSceneCode) && sceneScopeEntity2.dataKeyDiffs != null) {
                        Map<String, Boolean> dataKeyDiffs = sceneScopeEntity.dataKeyDiffs;
                        if (dataKeyDiffs != null) {
                            for (String str4 : dataKeyDiffs.keySet()) {
                                sceneScopeEntity2.dataKeyDiffs.put(str4, sceneScopeEntity.dataKeyDiffs.get(str4));
                            }
                        }
                    }
                }
            }
            ((KVStorageProxy) RVProxy.get(KVStorageProxy.class)).putString(str, buildAppIdShareScopeLocalKey(str), JSONObject.toJSONString(parseArray));
            return;
        }
        // With nothing stored yet, the list starts with just this entry.
        ArrayList arrayList = new ArrayList();
        arrayList.add(sceneScopeEntity);
        ((KVStorageProxy) RVProxy.get(KVStorageProxy.class)).putString(str, buildAppIdShareScopeLocalKey(str), JSONObject.toJSONString(arrayList));
    }

    /**
     * Removes the whole scene list for the app id, when a storage proxy exists.
     */
    public static void clearSceneCodeScopeWithAppId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "241206")) {
            ipChange.ipc$dispatch("241206", new Object[]{str});
            return;
        }
        KVStorageProxy kVStorageProxy = (KVStorageProxy) RVProxy.get(KVStorageProxy.class);
        if (kVStorageProxy != null) {
            kVStorageProxy.remove(str, buildAppIdShareScopeLocalKey(str));
        }
    }
}
