/*
 * Builds lists of authorization status entries for a mini app's settings screen. getAuthStatus
 * merges three sources in order: device permissions from AuthenticationProxy, entries from the
 * permission setting's "authSetting" object that are not already listed, and subscription domains
 * with their resource items. The deprecated get path lists AuthenticationProxy permissions, then
 * appends requestAuthCheck, which sends a token cached in KV storage to the
 * "mtop.taobao.miniapp.auth.check" API and adds stored scopes the server did not report. Display
 * names come from getLocalApiDisplayName, and the storage keys come from buildPermissionKey.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.PermissionSettingPointImpl;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.model.SubscribeDomainItemModel;
import com.alibaba.triver.kit.api.model.SubscribeResouceItemModel;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.support.ui.SupportUiUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;

/**
 * Every member is static, and the map below is filled only in the static block. Callers therefore
 * share no per-instance state.
 */
public class StatusGetter {

    /**
     * In each method, when this hook reports support for the method's id, the call is handed to it
     * and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Maps an API name or scope key to a string resource id. getLocalApiDisplayName uses it as the
     * last fallback for a display name.
     */
    private static final ConcurrentHashMap<String, Integer> SHOW_PERMISSION_DIALOG_API_MAP = new ConcurrentHashMap();

    static {
        SHOW_PERMISSION_DIALOG_API_MAP.put("getLocation", Integer.valueOf(R.string.triver_location));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.location", Integer.valueOf(R.string.triver_location));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.audioRecord", Integer.valueOf(R.string.triver_microphone));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.scan", Integer.valueOf(R.string.triver_camera));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.camera", Integer.valueOf(R.string.triver_camera));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.album", Integer.valueOf(R.string.triver_photo));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.saveImage", Integer.valueOf(R.string.triver_photo));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.stopAudioRecord", Integer.valueOf(R.string.triver_microphone));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.cancelAudioRecord", Integer.valueOf(R.string.triver_microphone));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.saveVideoToPhotosAlbum", Integer.valueOf(R.string.triver_photo));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.shareTokenImageSilent", Integer.valueOf(R.string.triver_photo));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.userInfo", Integer.valueOf(R.string.triver_userinfo));
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.addressList", Integer.valueOf(R.string.triver_addresslist));
    }

    /**
     * The result is empty when the permission setting is null. Otherwise it lists Device entries
     * first, then UserInfo entries, then Subscribe entries.
     */
    public static List<AuthStatusEntity> getAuthStatus(App app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173819")) {
            return (List) ipChange.ipc$dispatch("173819", new Object[]{app});
        }
        ArrayList arrayList = new ArrayList();
        PermissionSettingPointImpl permissionSettingPointImpl = new PermissionSettingPointImpl();
        permissionSettingPointImpl.setNode(new WeakReference(app));
        // The setting is read from the node set on the line above, so the node must be set before
        // this call.
        JSONObject setting = permissionSettingPointImpl.getSetting("", false);
        if (setting != null) {
            JSONObject authSetting = setting.getJSONObject("authSetting");
            JSONArray subscriptionsSetting = setting.getJSONArray("subscriptionsSetting");
            // Maps each device permission key to its granted flag for the current user and app. It
            // is keyed the same way as authSetting, which the duplicate check below relies on.
            Map<String, Boolean> allPermissions = RVProxy.get(AuthenticationProxy.class).getAllPermissions(RVProxy.get(RVAccountService.class).getUserId(app), app.getAppId(), (AppModel) app.getData(AppModel.class), app, app.getActivePage());
            for (String permissionKey : allPermissions.keySet()) {
                AuthStatusEntity authStatusEntity = new AuthStatusEntity();
                authStatusEntity.setType(AuthStatusEntity.AuthType.Device);
                authStatusEntity.setAuthed(allPermissions.get(permissionKey).booleanValue());
                authStatusEntity.setKey(permissionKey);
                authStatusEntity.setName(getLocalApiDisplayName(permissionKey, (AppModel) app.getData(AppModel.class), (DynamicPluginInfo) app.getData(DynamicPluginInfo.class)));
                arrayList.add(authStatusEntity);
            }
            if (authSetting != null) {
                for (String settingKey : authSetting.keySet()) {
                    // Keys already listed as device permissions are skipped, so each key appears
                    // once. Example: authSetting {"scope.userInfo":true, "scope.location":false}
                    // with "scope.location" in allPermissions adds only scope.userInfo.
                    if (!allPermissions.containsKey(settingKey)) {
                        AuthStatusEntity userInfoEntity = new AuthStatusEntity();
                        userInfoEntity.setType(AuthStatusEntity.AuthType.UserInfo);
                        userInfoEntity.setAuthed(authSetting.getBooleanValue(settingKey));
                        userInfoEntity.setKey(settingKey);
                        userInfoEntity.setName(getLocalApiDisplayName(settingKey, (AppModel) app.getData(AppModel.class), (DynamicPluginInfo) app.getData(DynamicPluginInfo.class)));
                        arrayList.add(userInfoEntity);
                    }
                }
            }
            if (subscriptionsSetting != null) {
                int size = subscriptionsSetting.size();
                for (int i = 0; i < size; i++) {
                    // Each array element is read back as a JSON string and parsed into the domain
                    // model.
                    SubscribeDomainItemModel subscribeDomainItemModel = (SubscribeDomainItemModel) JSONObject.parseObject(subscriptionsSetting.getString(i), SubscribeDomainItemModel.class);
                    AuthStatusEntity subscribeEntity = new AuthStatusEntity();
                    subscribeEntity.setName(subscribeDomainItemModel.getDomainName());
                    subscribeEntity.setType(AuthStatusEntity.AuthType.Subscribe);
                    subscribeEntity.setKey(subscribeDomainItemModel.getDomainKey());
                    // A status counts as granted only if it equals "accept", ignoring case, so
                    // "ACCEPT" is granted. Any other value, including null, is not granted.
                    subscribeEntity.setAuthed("accept".equalsIgnoreCase(subscribeDomainItemModel.getStatus()));
                    subscribeEntity.setTitle(subscribeDomainItemModel.getTipLabel());
                    // The nested list is set only when the domain has resource items. Each
                    // resource becomes a Subscribe entity keyed by its resource key.
                    if (subscribeDomainItemModel.getResourceItems() != null) {
                        ArrayList subStatusList = new ArrayList();
                        for (SubscribeResouceItemModel resourceItem : subscribeDomainItemModel.getResourceItems()) {
                            AuthStatusEntity resourceEntity = new AuthStatusEntity();
                            resourceEntity.setType(AuthStatusEntity.AuthType.Subscribe);
                            resourceEntity.setName(resourceItem.getName());
                            resourceEntity.setAuthed("accept".equalsIgnoreCase(resourceItem.getStatus()));
                            resourceEntity.setKey(resourceItem.getResourceKey());
                            subStatusList.add(resourceEntity);
                        }
                        subscribeEntity.setSubAuthStatusList(subStatusList);
                    }
                    arrayList.add(subscribeEntity);
                }
            }
        }
        return arrayList;
    }

    /**
     * Same as the three-argument form with useToken set to true, so the cached token is tried.
     */
    @Deprecated
    public static List<StatusItemEntity> get(AppModel appModel, @Nullable DynamicPluginInfo dynamicPluginInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173812")) {
            return (List) ipChange.ipc$dispatch("173812", new Object[]{appModel, dynamicPluginInfo});
        }
        return get(appModel, dynamicPluginInfo, true);
    }

    /**
     * Returns local API entries (isLocalApi true) followed by whatever requestAuthCheck returns.
     */
    @Deprecated
    public static List<StatusItemEntity> get(AppModel appModel, @Nullable DynamicPluginInfo dynamicPluginInfo, boolean useToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173815")) {
            return (List) ipChange.ipc$dispatch("173815", new Object[]{appModel, dynamicPluginInfo, Boolean.valueOf(useToken)});
        }
        ArrayList arrayList = new ArrayList();
        AuthenticationProxy authenticationProxy = (AuthenticationProxy) RVProxy.get(AuthenticationProxy.class);
        // When no AuthenticationProxy is registered, local entries are skipped but the server
        // check below still runs.
        if (authenticationProxy != null) {
            // No App or Page is available here, so null is passed for both, and the user id is
            // looked up with a null app.
            Map<String, Boolean> allPermissions = authenticationProxy.getAllPermissions(RVProxy.get(RVAccountService.class).getUserId((App) null), appModel.getAppId(), appModel, (App) null, (Page) null);
            if (allPermissions != null && allPermissions.size() > 0) {
                for (String permissionKey : allPermissions.keySet()) {
                    StatusItemEntity statusItemEntity = new StatusItemEntity();
                    statusItemEntity.isLocalApi = true;
                    statusItemEntity.appId = appModel.getAppId();
                    statusItemEntity.hasAccess = allPermissions.get(permissionKey).booleanValue();
                    statusItemEntity.scopeName = permissionKey;
                    statusItemEntity.displayName = getLocalApiDisplayName(permissionKey, appModel, dynamicPluginInfo);
                    arrayList.add(statusItemEntity);
                }
            }
        }
        arrayList.addAll(requestAuthCheck(appModel, dynamicPluginInfo, useToken));
        return arrayList;
    }

    /**
     * Resolves a human-readable scope name. It checks the app's own native API scope config, then
     * each app plugin's permission config, then each dynamic plugin's config, and finally the
     * resource map. It returns "" when none of them knows the scope.
     */
    private static String getLocalApiDisplayName(String scope, AppModel appModel, DynamicPluginInfo dynamicPluginInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173822")) {
            return (String) ipChange.ipc$dispatch("173822", new Object[]{scope, appModel, dynamicPluginInfo});
        }
        String displayName = null;
        try {
            // The config is a JSON object keyed by scope, and each value carries a "name" field.
            if (!(appModel == null || appModel.getPermissionModel() == null || appModel.getPermissionModel().getNativeApiScopeConfig() == null || appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(scope) == null)) {
                displayName = appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(scope).getString("name");
            }
            int i = 0;
            // Plugins are scanned in list order, and the first one whose permission config has the
            // scope supplies the name.
            if (displayName == null && appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
                List<PluginModel> appInfoPlugins = appModel.getAppInfoModel().getPlugins();
                int size = appInfoPlugins.size();
                while (true) {
                    if (i >= size) {
                        break;
                    }
                    PluginModel pluginModel = appInfoPlugins.get(i);
                    if (!(pluginModel == null || pluginModel.getPermission() == null)) {
                        // The plugin's permission JSON is parsed again on every lookup, and null
                        // plugins or permissions are skipped.
                        PermissionModel permissionModel = PermissionModel.generateFromJSON(pluginModel.getPermission());
                        if (!(permissionModel == null || permissionModel.getNativeApiScopeConfig() == null || permissionModel.getNativeApiScopeConfig().getJSONObject(scope) == null)) {
                            displayName = permissionModel.getNativeApiScopeConfig().getJSONObject(scope).getString("name");
                            break;
                        }
                    }
                    i++;
                }
            }
            // Dynamic plugins are consulted only if neither the app nor its bundled plugins named
            // the scope.
            if (displayName == null && dynamicPluginInfo != null && dynamicPluginInfo.getPluginModels() != null) {
                for (PluginModel dynamicPluginModel : dynamicPluginInfo.getPluginModels()) {
                    if (!(dynamicPluginModel == null || dynamicPluginModel.getPermission() == null)) {
                        PermissionModel dynamicPermissionModel = PermissionModel.generateFromJSON(dynamicPluginModel.getPermission());
                        if (!(dynamicPermissionModel == null || dynamicPermissionModel.getNativeApiScopeConfig() == null || dynamicPermissionModel.getNativeApiScopeConfig().getJSONObject(scope) == null)) {
                            displayName = dynamicPermissionModel.getNativeApiScopeConfig().getJSONObject(scope).getString("name");
                            break;
                        }
                    }
                }
            }
            // Example: "scope.camera" with no config anywhere yields the localized triver_camera
            // string. An unknown scope is logged and yields "".
            if (displayName == null) {
                if (SHOW_PERMISSION_DIALOG_API_MAP.get(scope) == null) {
                    RVLogger.d("Triver", "get" + scope + "scope info error");
                    return "";
                }
                displayName = InternationalUtil.getString(SHOW_PERMISSION_DIALOG_API_MAP.get(scope).intValue());
            }
            return displayName;
        } catch (Exception e) {
            if (SHOW_PERMISSION_DIALOG_API_MAP.get(scope) == null) {
                RVLogger.d("Triver", "get" + scope + "scope info error");
                return "";
            }
            return InternationalUtil.getString(SHOW_PERMISSION_DIALOG_API_MAP.get(scope).intValue());
        }
    }

    /**
     * Joins the current user id, app key and key into one storage key. For example, user "123",
     * appKey "abc" and key "abctoken" give "123_appid_abc_key_abctoken". A null user id is
     * concatenated as "null".
     */
    public static String buildPermissionKey(String appKey, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173810")) {
            return (String) ipChange.ipc$dispatch("173810", new Object[]{appKey, key});
        }
        return RVProxy.get(RVAccountService.class).getUserId((App) null) + "_appid_" + appKey + "_key_" + key;
    }

    /**
     * Returns server-reported scope statuses first, then stored scopes the server did not cover,
     * all with isLocalApi false.
     */
    @Deprecated
    public static List<StatusItemEntity> requestAuthCheck(final AppModel appModel, @Nullable DynamicPluginInfo dynamicPluginInfo, boolean useToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173824")) {
            return (List) ipChange.ipc$dispatch("173824", new Object[]{appModel, dynamicPluginInfo, Boolean.valueOf(useToken)});
        }
        ArrayList arrayList = new ArrayList();
        HashSet checkedScopes = new HashSet();
        TBAccessToken cachedToken = null;
        if (useToken) {
            // The token lives in the auth app key's namespace, under buildPermissionKey(appKey,
            // appKey + "token").
            String tokenValue = RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(appModel), buildPermissionKey(TRVOpenAuthHelper.getAuthAppkey(appModel), TRVOpenAuthHelper.getAuthAppkey(appModel) + "token"));
            if (!TextUtils.isEmpty(tokenValue)) {
                cachedToken = new TBAccessToken(tokenValue);
            }
        }
        final TBAccessToken token = cachedToken;
        // Without a stored token, or with one that reports failure, no request is sent. Only the
        // fallback loop at the end runs.
        if (!(token == null || token.isFailure())) {
            final DynamicPluginInfo pluginInfo = dynamicPluginInfo;
            // Anonymous params subclass. The fields it captures are final because toMap reads them
            // later.
            RequestParams params = new RequestParams(appModel.getAppId(), null) {
                private static transient IpChange $ipChange;

                @Override
                public Map<String, Object> toMap() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "173845")) {
                        return (Map) ipChange.ipc$dispatch("173845", new Object[]{this});
                    }
                    HashMap hashMap = new HashMap();
                    JSONArray scopes = new JSONArray();
                    // The scope list is deduplicated through a HashSet. Only scopes with a
                    // non-empty stored value under key scope + "scope" are sent.
                    for (String scope : new HashSet<String>(SupportUiUtils.getAllScopes(appModel, pluginInfo))) {
                        if (!TextUtils.isEmpty(RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(appModel), StatusGetter.buildPermissionKey(TRVOpenAuthHelper.getAuthAppkey(appModel), scope + "scope")))) {
                            scopes.add(scope);
                        }
                    }
                    // Scopes are sent as JSON array text, for example ["scope.userInfo"], together
                    // with the cached access token.
                    hashMap.put("scopes", scopes.toJSONString());
                    hashMap.put("accessToken", token.accessToken);
                    return hashMap;
                }
            };
            params.api = "mtop.taobao.miniapp.auth.check";
            params.version = "1.0";
            // The response is returned directly by execute and is read immediately below.
            ResponseDO response = ((INetworkProxy) RVProxy.get(INetworkProxy.class)).execute(params);
            if (response.success) {
                try {
                    // The expected body, decoded as UTF-8, is
                    // {"data":{"authStatus":{scope:boolean,...}}}. Any missing or empty level
                    // yields no server entries.
                    if (response.data != null && response.data.length > 0) {
                        String body = new String(response.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject data = JSON.parseObject(body).getJSONObject("data");
                            if (data != null && !data.isEmpty()) {
                                JSONObject authStatus = data.getJSONObject("authStatus");
                                if (authStatus != null && !authStatus.isEmpty()) {
                                    for (String scope : authStatus.keySet()) {
                                        StatusItemEntity statusItemEntity = new StatusItemEntity();
                                        statusItemEntity.scopeName = scope;
                                        statusItemEntity.displayName = getLocalApiDisplayName(scope, appModel, dynamicPluginInfo);
                                        // The server's boolean is taken as the access flag.
                                        // Display names are resolved locally even for server
                                        // entries.
                                        statusItemEntity.hasAccess = authStatus.getBoolean(scope).booleanValue();
                                        statusItemEntity.isLocalApi = false;
                                        arrayList.add(statusItemEntity);
                                        // Recording the scope keeps the fallback loop from adding
                                        // it a second time.
                                        checkedScopes.add(scope);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are logged and swallowed. Entries added before the error stay
                    // in the list.
                    RVLogger.e("StatusGetter", "requestRecentlyApp onSuccess parseObject error", e);
                }
            } else {
                // Two expiry signals are checked, the error code and the "ret" text. Either one
                // removes the token key, under the app id's namespace, from storage.
                if (TextUtils.equals(response.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                    RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), buildPermissionKey(TRVOpenAuthHelper.getAuthAppkey(appModel), TRVOpenAuthHelper.getAuthAppkey(appModel) + "token"));
                }
                // The whole "ret" value is compared as text against a one-element JSON array
                // string, so any other array content does not match.
                if (response.data != null && TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", JSONObject.parseObject(new String(response.data)).getString("ret"))) {
                    RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), buildPermissionKey(TRVOpenAuthHelper.getAuthAppkey(appModel), TRVOpenAuthHelper.getAuthAppkey(appModel) + "token"));
                }
            }
        }
        // Locally stored scopes the server did not report on are listed as not granted
        for (String scope : new HashSet<String>(SupportUiUtils.getAllScopes(appModel, dynamicPluginInfo))) {
            // When no request was sent or it failed, checkedScopes is empty, so every scope with a
            // stored value is listed here.
            if (!(checkedScopes.contains(scope) || TextUtils.isEmpty(RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(appModel), buildPermissionKey(TRVOpenAuthHelper.getAuthAppkey(appModel), scope + "scope"))))) {
                StatusItemEntity localEntity = new StatusItemEntity();
                localEntity.scopeName = scope;
                localEntity.displayName = getLocalApiDisplayName(scope, appModel, dynamicPluginInfo);
                localEntity.hasAccess = false;
                localEntity.isLocalApi = false;
                arrayList.add(localEntity);
            }
        }
        // Order is server entries in the order of the authStatus keys, then the unreported stored
        // scopes.
        return arrayList;
    }
}
