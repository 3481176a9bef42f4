/*
 * Keeps a JSON list of apps that have been granted at least one permission, one list per user in
 * key-value storage, and maps permission scopes to a type. addAuthApp appends an app id once,
 * clearAuthApp removes its first match, and getAllAuthApp returns the stored list as a raw JSON
 * array. All three build the storage key from the account service's user id with buildUserIdKey.
 * When no storage proxy is registered they write nothing, and getAllAuthApp returns an empty
 * array. getScopeTypeMap prefers a comma-separated scope list from remote config and falls back to
 * LOCAL_API_MAP.
 */
package com.alibaba.ariver.permission.util;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.model.AuthAppInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppAuthUtils {
    /**
     * When this hook supports a method's key, that method forwards its call through ipc$dispatch
     * and returns without running its own body.
     */
    private static transient IpChange $ipChange;


    private static final String TAG = AppAuthUtils.class.getSimpleName();

    /**
     * 授权应用信息
     */
    public static final String AUTH_APP = "auth_app";
    /**
     * Config key whose value, if not empty, is a comma-separated list of scopes that
     * getScopeTypeMap marks as "device".
     */
    public static final String ORANGE_DEVICE_LOCAL_MAP = "auth_device_local_map";

    private static final String scope_getStepsStatus = "scope.getStepsStatus";
    private static final String scope_camera = "scope.camera";
    private static final String scope_skinCamera = "scope.skinCamera";
    private static final String scope_clipboard = "scope.clipboard";
    private static final String scope_audioRecord = "scope.audioRecord";
    private static final String scope_album = "scope.album";
    private static final String scope_addCalenderPlan = "scope.addCalenderPlan";
    private static final String scope_location = "scope.location";

    /**
     * Built-in fallback in which every listed scope maps to "device"; getScopeTypeMap returns this
     * shared instance itself, so a caller that edits the returned map edits this one.
     */
    public static final ConcurrentHashMap<String, String> LOCAL_API_MAP = new ConcurrentHashMap<>();

    static {
        LOCAL_API_MAP.put(scope_getStepsStatus, "device");
        LOCAL_API_MAP.put(scope_camera, "device");
        LOCAL_API_MAP.put(scope_skinCamera, "device");
        LOCAL_API_MAP.put(scope_clipboard, "device");
        LOCAL_API_MAP.put(scope_audioRecord, "device");
        LOCAL_API_MAP.put(scope_album, "device");
        LOCAL_API_MAP.put(scope_addCalenderPlan, "device");
        LOCAL_API_MAP.put(scope_location, "device");
    }

    /**
     * 记录至少一次授权过的应用的权限信息
     */
    public static void addAuthApp(App app) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "241275")) {
            ipChange$.ipc$dispatch("241275", new Object[]{app});
            return;
        }
        String appId = app.getAppId();
        String authAppInfo;
        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        if (kvStorageProxy != null) {
            // The user id scopes the storage key, so each account keeps its own list; user "u1"
            // reads and writes key "u1auth_app".
            String userId = RVProxy.get(RVAccountService.class).getUserId(app);
            authAppInfo = kvStorageProxy.getString("", buildUserIdKey(userId));
            try {
                if (!TextUtils.isEmpty(authAppInfo)) {
                    // If parsing yields null, a new list is used, so the write below replaces the
                    // stored value with a list holding only this app.
                    List<AuthAppInfo> authAppInfoList = JSON.parseArray(authAppInfo, AuthAppInfo.class);
                    if (authAppInfoList == null) {
                        authAppInfoList = new ArrayList<>();
                    }
                    boolean isAuthedApp = false;
                    // Linear scan that stops at the first matching id; storage is rewritten only
                    // when the id is new, so repeated calls for one app add no duplicates and
                    // cause no extra writes.
                    for (AuthAppInfo info : authAppInfoList) {
                        if (appId.equals(info.getAppId())) {
                            isAuthedApp = true;
                            break;
                        }
                    }
                    if (!isAuthedApp) {
                        //用户当前用户id，把新增的授权应用放入列表中
                        authAppInfoList.add(new AuthAppInfo(appId));
                        kvStorageProxy.putString("", buildUserIdKey(userId), JSON.toJSONString(authAppInfoList));
                    }
                } else {
                    //还没有用户
                    List<AuthAppInfo> authAppInfoList = new ArrayList<>();
                    authAppInfoList.add(new AuthAppInfo(appId));
                    kvStorageProxy.putString("", buildUserIdKey(userId), JSON.toJSONString(authAppInfoList));
                }
            } catch (Exception e) {
                // A parse failure lands here before any write, so the stored value stays as it was
                // and the app is not recorded.
                RVLogger.e(TAG, "updateAuthApp -" + e.toString());
            }

        }
    }

    public static void clearAuthApp(String appId) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "241277")) {
            ipChange$.ipc$dispatch("241277", new Object[]{appId});
            return;
        }
        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        String userId = RVProxy.get(RVAccountService.class).getUserId(null);

        if (null != kvStorageProxy) {
            String authAppInfo = kvStorageProxy.getString("", buildUserIdKey(userId));
            if (!TextUtils.isEmpty(authAppInfo)) {
                List<AuthAppInfo> authAppInfoList = JSON.parseArray(authAppInfo, AuthAppInfo.class);
                if (null != authAppInfoList) {
                    if (authAppInfoList.size() > 0) {
                        // Only the first matching entry is removed; the break right after the
                        // removal keeps the loop from indexing past the shortened list with the
                        // old size.
                        int index = authAppInfoList.size();
                        for (int i = 0; i < index; i++) {
                            if (appId.equals(authAppInfoList.get(i).getAppId())) {
                                //移除被删除应用
                                authAppInfoList.remove(authAppInfoList.get(i));
                                break;
                            }
                        }
                    }
                }
                // The list is written back even when no id matched, which re-serializes the same
                // entries.
                kvStorageProxy.putString("", buildUserIdKey(userId), JSON.toJSONString(authAppInfoList));
            }
        }
    }

    public static JSONArray getAllAuthApp() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "241279")) {
            return (JSONArray) ipChange$.ipc$dispatch("241279", new Object[0]);
        }
        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        String userId = RVProxy.get(RVAccountService.class).getUserId(null);

        if (null != kvStorageProxy) {
            String authAppInfo = kvStorageProxy.getString("", buildUserIdKey(userId));
            if (!TextUtils.isEmpty(authAppInfo)) {
                // Returns the parsed elements as JSON objects carrying an appId field, not as
                // AuthAppInfo instances.
                return JSONArray.parseArray(authAppInfo);
            }

        }
        return new JSONArray();
    }

    public static String buildUserIdKey(String userId) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "241276")) {
            return (String) ipChange$.ipc$dispatch("241276", new Object[]{userId});
        }
        // Plain concatenation with no separator: "u1" becomes "u1auth_app", and a null user id
        // becomes "nullauth_app".
        return userId + AUTH_APP;
    }

    /**
     * 返回各授权范围的类型映射：优先使用配置中的设备级范围列表，否则使用本地默认映射
     */
    public static Map<String, String> getScopeTypeMap() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "241280")) {
            return (Map<String, String>) ipChange$.ipc$dispatch("241280", new Object[0]);
        }
        // The config is read with "" as its default, so a missing key and an empty value both lead
        // to the built-in map.
        boolean isDeviceConfigNotEmpty = !TextUtils.equals(
            RVProxy.get(RVConfigService.class).getConfig(AppAuthUtils.ORANGE_DEVICE_LOCAL_MAP, ""), "");
        if (isDeviceConfigNotEmpty) {
            Map<String, String> deviceMap = new HashMap<>();
            String deviceConfig = RVProxy.get(RVConfigService.class).getConfig(AppAuthUtils.ORANGE_DEVICE_LOCAL_MAP, "");
            if (!TextUtils.isEmpty(deviceConfig)) {
                // The split does not trim, so "scope.camera, scope.album" stores " scope.album"
                // with its leading space. Every listed scope maps to "device", and scopes left out
                // of the config are absent even if LOCAL_API_MAP has them.
                String[] deviceConfigArray = deviceConfig.split(",");
                if (deviceConfigArray.length > 0) {
                    for (String scope : deviceConfigArray) {
                        deviceMap.put(scope, "device");
                    }
                }
                // A new HashMap is built on every call, so changes a caller makes to it do not
                // reach later calls.
                return deviceMap;
            }

        }
        return LOCAL_API_MAP;
    }
}
