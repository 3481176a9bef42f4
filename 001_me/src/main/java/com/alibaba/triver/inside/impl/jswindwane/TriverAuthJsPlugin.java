/*
 * Handles WindVane bridge calls that read, update and revoke mini-app authorization scopes.
 * execute checks the callback, action and webview, parses params as JSON, reads appKey and appId,
 * and dispatches on the action name. Status reads and local storage cleanup run on the NETWORK
 * executor, and deauthorization goes through an async mtop request. Every result goes back to the
 * page through the WVCallBackContext, either directly or from a later callback. For
 * deauthorizeAll, the "type" field decides which local data is cleared: "platform" is cleared
 * before the request, and "top" is cleared only after the server reports success.
 */
package com.alibaba.triver.inside.impl.jswindwane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.extension.auth.TRVInnerAuthHelper;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.permission.util.AppAuthUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.support.ui.auth.newsetting.AuthStatusGetter;
import com.alibaba.triver.support.ui.auth.newsetting.model.ScopeSettingEntity;
import com.alibaba.triver.support.ui.auth.settings.StatusUpdaterNew;

import java.util.List;
import java.util.Set;

/**
 * WindVane bridge for reading, updating and revoking mini-app authorization scopes.
 */
public class TriverAuthJsPlugin extends WVApiPlugin {

    /**
     * The next two constants are compared against the "type" field of the deauthorizeAll params.
     */
    private static final String TAG = "TriverAuthJsPlugin";
    private static final String TYPE_PLATFORM = "platform";
    private static final String TYPE_TOP = "top";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        // With no callback context there is nothing to report an error through, so this only logs
        // and declines the call.
        if (callbackContext == null) {
            RVLogger.e(TAG, "execute: wvCallBackContext is null");
            return false;
        }
        if (TextUtils.isEmpty(action)) {
            callbackContext.error("invalid action");
            RVLogger.e(TAG, "execute: action is null");
            return false;
        }
        if (callbackContext.getWebview() == null) {
            callbackContext.error("system error");
            RVLogger.e(TAG, "execute: wvCallBackContext.getWebview() is null");
            return false;
        }
        // Default so later getString calls have an object even when parsing throws on malformed
        // params.
        JSONObject paramJSON = new JSONObject();

        try {
            paramJSON = JSONObject.parseObject(params);
        } catch (Throwable e) {
            // malformed params fall back to an empty object
        }
        // Parsing can also return null without throwing, so this second guard is needed alongside
        // the catch.
        if (paramJSON == null) {
            paramJSON = new JSONObject();
        }
        final String appKey = paramJSON.getString("appKey");
        final String appId = paramJSON.getString("appId");

        // Returning true means this plugin handled the action, even when it answered with an
        // error. Only unknown actions return false.
        switch (action) {
            case "updateAuthStatus":
                // scopes is a JSON array string that is parsed into ScopeSettingEntity items. An
                // empty value gets a bare error, but the call still counts as handled.
                String scopes = paramJSON.getString("scopes");
                if (TextUtils.isEmpty(scopes)) {
                    callbackContext.error();
                    return true;
                }
                List<ScopeSettingEntity> settingEntities = JSONArray.parseArray(scopes, ScopeSettingEntity.class);
                // The reply is sent from the update callback, so execute returns before the page
                // is answered.
                AuthStatusGetter.updateSubscribe(appKey, appId, settingEntities, "miniapp-vision", null, new StatusUpdaterNew.Callback() {
                    @Override
                    public void onResult(boolean success, String errMsg) {
                        WVResult result = new WVResult();
                        result.setSuccess();
                        result.addData("data", "success");
                        callbackContext.success(result);
                    }
                });

                break;

            case "getAuthAll":
                // Both ids are needed to look up status. A missing one gets the message from
                // sendError.
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
                    sendError(callbackContext);
                    break;
                }
                // The lookup runs off the calling thread, and callbackContext is answered from the
                // executor thread.
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Serializing to a JSON string and parsing it back turns the status
                        // objects into a JSONArray, which is then sent as a string under "data".
                        final JSONArray scopeList = JSONArray.parseArray(JSON.toJSONString(AuthStatusGetter.getAuthStatus(appKey, appId, "client-vision", null)));
                        WVResult result = new WVResult();
                        result.setSuccess();
                        result.addData("data", scopeList.toJSONString());
                        callbackContext.success(result);
                    }
                });
                break;

            case "deauthorizeAll":
                deauthorizeAll(appId, appKey, paramJSON, callbackContext);
                break;

            case "getAuthorizeAssociatedApps":
                JSONArray appInfos = AppAuthUtils.getAllAuthApp();
                // Unlike the other branches, this reply is serialized with toJsonString before it
                // is passed to success.
                WVResult result = new WVResult("HY_SUCCESS");
                result.addData("appInfos", appInfos);
                callbackContext.success(result.toJsonString());
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * The whole params object, including appKey, appId and type, becomes the single element of the
     * scopesAuth array. One call therefore cancels one entry.
     */
    private void deauthorizeAll(final String appId, final String appKey, JSONObject jsonObject, final WVCallBackContext callbackContext) {
        SendMtopParams mtopParams = new SendMtopParams(appId, null);
        mtopParams.api = "mtop.taobao.openlink.miniapp.auth.batch.cancel";
        mtopParams.needLogin = false;
        mtopParams.v = "1.0";

        JSONArray scopesAuth = new JSONArray();
        scopesAuth.add(jsonObject);
        mtopParams.addData("scopesAuth", scopesAuth.toJSONString());
        final String type = jsonObject.getString("type");
        // Platform scene-code scope is cleared right away, before the server answers, so it stays
        // cleared even if the request fails.
        if (TYPE_PLATFORM.equals(type)) {
            clearSceneCodeScope(appId);
        }
        RVProxy.get(IMtopProxy.class).requestInnerAsync(mtopParams, new IMtopProxy.Callback() {
            @Override
            public void onResult(SendMtopResponse mtopResponse) {
                if (mtopResponse != null && mtopResponse.success) {
                    // The response bytes are decoded with the platform default charset and
                    // forwarded unchanged as "data".
                    String data = new String(mtopResponse.data);
                    // Only the "top" type clears the authorized-app record, the stored scopes, the
                    // scene codes and the failure list.
                    if (TYPE_TOP.equals(type)) {
                        AppAuthUtils.clearAuthApp(appId);
                        // Storage removals run on the NETWORK executor, while clearAuthApp and the
                        // inner-helper clear run directly on the mtop callback thread.
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                            @Override
                            public void run() {
                                clearTopScope(appKey, appId);
                                clearSceneCodeAppId(appId);
                                clearFailureScopeList(appId);
                            }
                        });
                        TRVInnerAuthHelper.clearSceneCodeScopeWithAppId(appId);
                    }
                    WVResult wvResult = new WVResult();
                    wvResult.addData("data", data);
                    callbackContext.success(wvResult);
                } else {
                    WVResult wvResult = new WVResult();
                    wvResult.addData("message", mtopResponse.errorMsg);
                    callbackContext.error(wvResult);
                }
            }
        });


    }

    /**
     * Sends the fixed missing-id message as an error result. It is used by getAuthAll.
     */
    public void sendError(WVCallBackContext callBackContext) {
        WVResult result = new WVResult();
        result.addData("message", "empty appKey or empty appId");
        callBackContext.error(result);
    }

    /**
     * Removes the stored token and every per-scope entry from the appKey namespace. For example,
     * appKey "k" and scope "s" remove the key built from ("k", "ktoken"), the local key built from
     * ("k", appId, "s") and the key built from ("k", "sscope").
     */
    public void clearTopScope(String appKey, String appId) {
        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        // Returns without doing anything when no storage proxy is registered. The removals below
        // fetch the proxy again.
        if (kvStorageProxy == null) {
            return;
        }
        // Each key is built twice, once to test and once to remove, and an empty key is skipped.
        if (!TextUtils.isEmpty(AuthStatusGetter.buildPermissionKey(appKey, appKey + "token"))) {
            RVProxy.get(KVStorageProxy.class).remove(appKey,
                    AuthStatusGetter.buildPermissionKey(appKey, appKey + "token"));
        }
        Set<String> scopes = AuthStatusGetter.getRemoteScopeConfigs(appKey, appId);
        if (scopes.size() > 0) {
            for (String scope : scopes) {
                if (!TextUtils.isEmpty(AuthStatusGetter.buildLocalPermissionKey(appKey, appId, scope))) {
                    RVProxy.get(KVStorageProxy.class).remove(appKey,
                            AuthStatusGetter.buildLocalPermissionKey(appKey, appId, scope));
                }
                if (!TextUtils.isEmpty(AuthStatusGetter.buildPermissionKey(appKey, scope + "scope"))) {
                    RVProxy.get(KVStorageProxy.class).remove(appKey,
                            AuthStatusGetter.buildPermissionKey(appKey, scope + "scope"));
                }
            }
        }
    }

    public void clearSceneCodeScope(String appId) {
        TRVOpenAuthHelper.clearSceneCodeScope(appId);
    }


    public void clearSceneCodeAppId(String appId) {
        TRVInnerAuthHelper.clearSceneCodeScopeWithAppId(appId);
    }

    public void clearFailureScopeList(String appId) {
        // The key joins the prefix, the appId and the current user id. For example, appId "A" and
        // user "U" give "key_auth_failureAU", which is removed from the namespace named by appId.
        String key = "key_auth_failure" + appId + RVProxy.get(RVAccountService.class).getUserId(null);
        RVProxy.get(KVStorageProxy.class).remove(appId, key);
    }


}
