/*
 * Collects a mini app's permissions and user account data by calling backend mtop APIs.
 * getTBJsApiInvoke starts from the permission map that the authentication proxy returns. For
 * callers that are not official and need auth, it also marks as granted each scope that the remote
 * auth check reports as true. requestAuthCheck runs that check with an access token read from
 * key-value storage. getTBAccountInfo sends a user-info request with headers and auth flags taken
 * from the app, its model and the plugin id. It returns either the response's "data" object or an
 * error object with success set to false and a numeric error code.
 */
package com.alibaba.ariver.jsapi.security;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TBPermissionHelper {
    /**
     * Returns the scopes that the server reports as granted. The list is empty when there is no
     * stored token, the token reports failure, the request fails, or parsing throws before any
     * scope is added.
     */
    private static List<String> requestAuthCheck(App app) {
        AppModel appInfo = app.getData(AppModel.class);
        List<String> authcheckList = new ArrayList<>();
        TBAccessToken accessToken = null;
        // The auth appkey is the storage namespace, and the key is built from the appkey followed
        // by "token".
        String storageToken = RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(app), TRVOpenAuthHelper.buildPermissionKey(app, TRVOpenAuthHelper.getAuthAppkey(app) + "token"));
        if (!TextUtils.isEmpty(storageToken)) {
            accessToken = new TBAccessToken(storageToken);
        }
        // A token whose isFailure is true skips the network call altogether.
        if (accessToken != null && !accessToken.isFailure()) {
            final SendMtopParams sendMtopParams = new SendMtopParams(app.getAppId(), app.getStartParams());
            sendMtopParams.addData("accessToken", accessToken.accessToken);
            sendMtopParams.api = "mtop.taobao.miniapp.auth.check";
            sendMtopParams.v = "1.0";
            sendMtopParams.needLogin = true;
            Map<String, String> headers = new HashMap<>();
            headers.put(MtopHeadUtils.KEY_APP_ID, app.getAppId());
            sendMtopParams.setHeaders(headers);
            AppPermissionUtils.addSiteParams(sendMtopParams, app, "");
            SendMtopResponse sendMtopResponse = RVProxy.get(IMtopProxy.class).requestInnerSync(sendMtopParams);
            if (sendMtopResponse.success) {
                try {
                    byte[] returnData = sendMtopResponse.data;
                    if (returnData != null && returnData.length > 0) {
                        // 将byte[]流转成字符串
                        String returnDataStr = new String(returnData, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(returnDataStr)) {
                            // 返回值先转为一个JSON
                            JSONObject returnDataJson = JSON.parseObject(returnDataStr);
                            JSONObject dataJSON = returnDataJson.getJSONObject("data");
                            // Expects {"data":{"authStatus":{scope:boolean}}}; for example,
                            // {"scope.a":true,"scope.b":false} gives ["scope.a"].
                            if (dataJSON!=null && !dataJSON.isEmpty()) {
                                JSONObject  authStatusJSON= dataJSON.getJSONObject("authStatus");
                                if (authStatusJSON!= null && !authStatusJSON.isEmpty()) {
                                    Set<String> authKeySet = authStatusJSON.keySet();
                                    Iterator<String> itor = authKeySet.iterator();
                                    while (itor.hasNext()) {
                                        String permissionScope = itor.next();
                                        // getBoolean returns a Boolean, so a null value throws
                                        // NullPointerException on unboxing. The catch below
                                        // swallows it, and the scopes added so far are still
                                        // returned.
                                        if (authStatusJSON.getBoolean(permissionScope)) {
                                            authcheckList.add(permissionScope);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return authcheckList;
    }

    /**
     * Returns the server's data object on success, or an error object. An empty object comes back
     * when the call succeeds but the body is empty.
     */
    public static JSONObject getTBAccountInfo(App app, ApiContext apiContext) {
        AppModel appInfo = app.getData(AppModel.class);
        JSONObject resultJson = new JSONObject();
        SendMtopParams sendMtopParams = new SendMtopParams(apiContext.getAppId(), app.getStartParams());
        sendMtopParams.api = "mtop.taobao.openlink.fusionapp.user.get";
        sendMtopParams.v = "1.0";

        Map<String, String> headers = MtopHeadUtils.genMtopHead(app, appInfo, apiContext);

        sendMtopParams.isAddISVHeader = AppPermissionUtils.isAddThirdHeader(app, "", apiContext.getPluginId());

        // Official plugins never need auth; for other callers, MtopHeadUtils.needAuth decides.
        boolean isOfficial = ExtensionPoint.as(OfficialAppPoint.class).node(app).create().isOfficial(apiContext.getPluginId());
        sendMtopParams.needAuth = !isOfficial && MtopHeadUtils.needAuth(app, appInfo, apiContext.getPluginId());
        sendMtopParams.ignoreAuth = MtopHeadUtils.ignoreAuth(appInfo, apiContext.getPluginId(), sendMtopParams.api);

        sendMtopParams.needLogin = true;
        // Adds a data flag that marks the request as a user-auth mtop call.
        sendMtopParams.addData("mtopRequestForUserAuth", "true");
        sendMtopParams.setHeaders(headers);

        SendMtopResponse sendMtopResponse = RVProxy.get(IMtopProxy.class).requestSync(app, sendMtopParams);
        // A null response is reported as error 2 with an "invalid parameter!" message.
        if (sendMtopResponse == null) {
            resultJson.put("success", false);
            resultJson.put("error", 2);
            resultJson.put("message", "invalid parameter!");
            resultJson.put("errorMessage", "invalid parameter!");
            return resultJson;
        }

        if (sendMtopResponse.success) {
            try {
                byte[] returnData = sendMtopResponse.data;
                if (returnData != null && returnData.length > 0) {
                    // 将byte[]流转成字符串
                    String returnDataStr = new String(returnData, Charset.forName("UTF-8"));
                    if (!TextUtils.isEmpty(returnDataStr)) {
                        // 返回值先转为一个JSON
                        JSONObject returnDataJson = JSON.parseObject(returnDataStr);
                        // Returns the inner "data" object as it is, with no "success" key; this
                        // can be null if the body has no "data" field.
                        return returnDataJson.getJSONObject("data");
                    }
                }
            } catch (Exception e) {
                // Error 6 means the body could not be decoded or parsed, and the exception message
                // is passed on.
                resultJson.put("success", false);
                resultJson.put("error", 6);
                resultJson.put("message", e.getMessage());
                resultJson.put("errorMessage", e.getMessage());
            }
        } else {
            // Error -1 means the server reported failure, and the server's own errorCode and
            // errorMsg are passed on.
            resultJson.put("success", false);
            resultJson.put("error", -1);
            resultJson.put("errorCode", sendMtopResponse.errorCode);
            resultJson.put("message", sendMtopResponse.errorMsg);
            resultJson.put("errorMessage", sendMtopResponse.errorMsg);
        }
        // Also reached with an empty object when the call succeeded but the data bytes were null
        // or empty.
        return resultJson;
    }

    public static Map<String, Boolean> getTBJsApiInvoke(App app, JsApiInvokeRequestModel jsApiPermission, String pluginId) {
        AppModel appInfo = app.getData(AppModel.class);
        String userId = RVProxy.get(RVAccountService.class).getUserId(app);
        // Base permission map from the authentication proxy, keyed by the current user and the
        // requested appId. The entries below are written into this same map.
        Map<String, Boolean> jsApi = RVProxy.get(AuthenticationProxy.class).getAllPermissions(userId, jsApiPermission.getAppId(), appInfo, app, app.getActivePage());
        boolean isOfficial = ExtensionPoint.as(OfficialAppPoint.class).node(app).create().isOfficial(pluginId);
        // The remote check only adds entries set to true; it never revokes a permission the proxy
        // already returned.
        if (!isOfficial && MtopHeadUtils.needAuth(app, appInfo, pluginId)) {
            List<String> auth = requestAuthCheck(app);
            if (auth != null && auth.size() > 0) {
                Iterator<String> itor = auth.iterator();
                while (itor.hasNext()) {
                    jsApi.put(itor.next(), true);
                }
            }
        }
        return jsApi;
    }

}
