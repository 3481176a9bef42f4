/*
 * Listens to LMagex page messages for a popup. Page errors and the closePage action dismiss the
 * popup, and messages posted by MistMessageBridge are unpacked into an action name and params.
 * These are dispatched to payment, account, login, location and tracking services. Each action
 * answers the page through the callback stored in the message's services map. Actions that send
 * the user off the page (login, authLogin, location settings) record a pending state together with
 * that map, and resolvePending sends the answer later, when the page appears again and, for login,
 * when the login listener fires.
 */
package me.ele.component.pops2.ui.lmagex;

import static me.ele.component.pops2.ui.lmagex.MistMessageBridge.invokeCallback;
import static me.ele.component.pops2.ui.lmagex.MistMessageBridge.invokeCallbackWithCode;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.Pops2MistDialog;
import me.ele.component.pops2.g.PopResultConverter;
import me.ele.component.util.LocationUtils;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.havana.HavanaLoginManager;
import me.ele.havana.HavanaStateListener;
import me.ele.location.ELMLocation;
import me.ele.location.LocationApi;
import me.ele.location.LocationError;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.pay.PayManager;
import me.ele.pay.model.AlipaySignOpenResult;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.model.AuthCallback;
import me.ele.service.account.model.OneKeyLoginCallback;

/**
 * One instance per popup; it holds the activity used for launching screens and the popup to
 * dismiss.
 */
public final class PopupApiHandler implements MessageListener {

    private static final String logTag = "PopupApi";

    // action names
    private static final String signAlipayNoPwdName = "signAlipayNoPwd";
    private static final String getOneKeyInfoName = "getOneKeyInfo";
    private static final String oneKeyLoginName = "oneKeyLogin";
    private static final String loginName = "login";
    private static final String authSupportName = "authSupport";
    private static final String authLoginName = "authLogin";
    private static final String lbsServiceSettingName = "lbsServiceSetting";
    private static final String lbsPermissionSettingName = "lbsPermissionSetting";
    private static final String locateName = "locate";
    private static final String trackForPopupName = "TrackForPopup";
    private static final String closePageName = "closePage";
    // app names for authLogin
    private static final String taobaoName = "taobao";
    private static final String alipayName = "alipay";
    private static final String wechatName = "wechat";
    private static final String qqName = "qq";
    private static final String weiboName = "weibo";

    public static final String pageErrorEvent = "TYPE_LMAGEX_PAGE_ERROR";

    private final Activity activity;
    private final LMagexPopup popup;
    private final AccountBridge accountService = BaseApplication.getInstance(AccountBridge.class);

    public PopupApiHandler(Activity activity, LMagexPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    /**
     * Pending states stored in pendingState. stateIdle means no deferred answer is owed.
     */
    private static final int stateIdle = 0;
    private static final int stateLogin = 1;
    private static final int stateLocationService = 2;
    private static final int statePermissionSetting = 3;
    /**
     * needsResult gates resolvePending, and callbackParams is the services map whose IApiCallback
     * receives the deferred answer. A newer deferred action replaces both.
     */
    private boolean needsResult = false;
    private Map<String, Object> callbackParams = null;
    /**
     * [stateIdle, stateLogin, stateLocationService, statePermissionSetting]
     **/
    private int pendingState = stateIdle;
    // stateLogin
    private boolean pageAppeared = false;
    /**
     * Login is answered only once the page has reappeared and the login listener has reported an
     * outcome, in either order. Both flags are cleared after the answer.
     */
    private boolean loginFinished = false;
    /**
     * Created lazily by registerLoginCallback and set back to null by unregisterLoginCallback.
     */
    private HavanaStateListener havanaCallback = null;

    @Override
    public void onMessage(PageContext2 pageHost, Message2 message) {
        try {
            final String name = message.getName();
            switch (name) {
                case pageErrorEvent:
                    AppLogger.logInfo("Pops2", logTag, "onMessage(), PopupApi.TYPE_LMAGEX_PAGE_ERROR");
                    if (popup != null) {
                        popup.dismiss2();
                    }
                    break;
                // Page appear triggers every deferred answer. Returning from a settings screen
                // resolves the location states at once, while login also waits for loginFinished.
                case "on-page-appear":
                    AppLogger.logInfo("Pops2", logTag, "onMessage(), EventType.PAGE_APPEAR");
                    // stateLogin
                    if (pendingState == stateLogin) {
                        pageAppeared = true;
                    }
                    // Called on every appear; it returns at once when no result is pending.
                    resolvePending();
                    break;
                case "on-page-disappear":
                    AppLogger.logInfo("Pops2", logTag, "onMessage(), EventType.PAGE_DISAPPEAR");
                    break;
                case MistMessageBridge.sendLocalMsg:
                case MistMessageBridge.sendLocalMsgWithCallback:
                case MistMessageBridge.sendLocalMsgs:
                    AppLogger.logInfo("Pops2", logTag, "onMessage(), MistApi");
                    // The message data is the services map built by MistMessageBridge.postEvent,
                    // and its Params entry holds the original JS object.
                    Map<String, Object> params = (Map<String, Object>) message.getData();
                    JSONObject allData = (JSONObject) params.get("Params");
                    // Without a Params object, no action runs and no callback fires.
                    if (CollectionUtils2.isEmpty(allData)) {
                        break;
                    }
                    String action = allData.getString("msgType");
                    JSONObject data = allData.getJSONObject("params");

                    AppLogger.logInfo("Pops2", logTag, "onMessage(), MistApi, %s.%s: %s", name, action, data);
                    // A null msgType makes the string switch throw NullPointerException, which the
                    // catch below logs. Unknown names match no case and do nothing.
                    dispatchAction(action, data, params);
                    break;
                default:
                    break;
            }
        } catch (Throwable error) {
            AppLogger.logError("Pops2", logTag, error, "onMessage(LMagexContext, Message)");
        }
    }

    private void dispatchAction(String action, JSONObject data, Map<String, Object> params) {
        switch (action) {
            case signAlipayNoPwdName:
                // Only the SUCCESS result counts as success; any other result is reported as a
                // failure with code -2. SDK errors pass their own code and message straight
                // through.
                PayManager.openSign(NetworkGlobalConfig.getContext(), "5", accountService.getUserId(),
                        new PayManager.PayCallback<AlipaySignOpenResult>() {
                            @Override
                            public void onSuccess(AlipaySignOpenResult t) {
                                AppLogger.logInfo("Pops2", logTag, "%s, onSuccess: %s", signAlipayNoPwdName, t);
                                if (t == AlipaySignOpenResult.SUCCESS) {
                                    invokeCallbackWithCode(params, true, "0", "签约成功", null);
                                } else {
                                    invokeCallbackWithCode(params, false, "-2", "未知错误", null);
                                }
                            }

                            @Override
                            public void onError(String s, String s1) {
                                AppLogger.logWarn("Pops2", logTag, "%s, onFailure, %s: %s", signAlipayNoPwdName,
                                        s, s1);
                                invokeCallbackWithCode(params, false, s, s1, null);
                            }
                        });
                break;
            case getOneKeyInfoName:
                // Reports the login state plus the one-key number and protocol fields. The
                // protocol URL is sent under both the protocolURL and protocolUrl keys. On
                // failure, the integer code is sent as a string.
                accountService.getOneKeyInfo(2000, new AuthCallback() {
                    @Override
                    public void onSuccess(Map<String, String> s) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isLogin", accountService.isLogin());
                        jsonObject.put("number", s.get("number"));
                        jsonObject.put("protocolName", s.get("protocolName"));
                        jsonObject.put("protocolURL", s.get("protocolURL"));
                        jsonObject.put("protocolUrl", s.get("protocolURL"));
                        AppLogger.logInfo("Pops2", logTag, "%s, onSuccess: %s", oneKeyLoginName, jsonObject);
                        invokeCallbackWithCode(params, true, "0", "", jsonObject);
                    }

                    @Override
                    public void onFail(int i, String s) {
                        AppLogger.logWarn("Pops2", logTag, "%s, onFail, %s: %s", oneKeyLoginName, i, s);
                        invokeCallbackWithCode(params, false, String.valueOf(i), s, null);
                    }
                });
                break;
            case oneKeyLoginName:
                // Answers directly from the SDK callback, with no pending state involved.
                accountService.oneKeyLogin(new OneKeyLoginCallback() {
                    @Override
                    public void onSuccess() {
                        AppLogger.logInfo("Pops2", logTag, "%s, onSuccess", oneKeyLoginName);
                        invokeCallbackWithCode(params, true, "0", "", null);
                    }

                    @Override
                    public void onFail(int i, String s) {
                        AppLogger.logWarn("Pops2", logTag, "%s, onFail: %s, %s", oneKeyLoginName, i, s);
                        invokeCallbackWithCode(params, false, String.valueOf(i), s, null);
                    }
                });
                break;
            case loginName:
                // An already logged-in user is answered at once. Otherwise the answer waits until
                // the page reappears and the login listener fires.
                if (accountService.isLogin()) {
                    invokeCallbackWithCode(params, true, "0", "登录成功", null);
                } else {
                    pendingState = stateLogin;
                    needsResult = true;
                    callbackParams = params;
                    registerLoginCallback();
                    String type = data.getString("type");
                    String uri = String.format("eleme://login?type=%s", type);
                    SchemeDispatcher.dispatch(NetworkGlobalConfig.getContext(), uri);
                }
                break;
            case authSupportName:
                // Merges the single app and the appList into one list, and results are keyed by
                // app name, so duplicates collapse. For example, {app:"taobao", appList:["qq"]}
                // answers {taobao: installed?, qq: installed?} with success true. Success is false
                // only when no names were given.
                JSONArray appList = new JSONArray();
                String singleApp = data.getString("app");
                if (!TextUtils.isEmpty(singleApp)) {
                    appList.add(singleApp);
                }
                JSONArray arr = data.getJSONArray("appList");
                if (CollectionUtils2.isNotEmpty(arr)) {
                    appList.addAll(arr);
                }
                JSONObject map = new JSONObject();
                for (Object appName : appList) {
                    String app = String.valueOf(appName);
                    String pkg = Pops2MistDialog.getAppPackage(app);
                    boolean has = PopResultConverter.isPackageInstalled(activity, pkg);
                    map.put(app, has);
                }
                AppLogger.logInfo("Pops2", logTag, "%s, %s", authSupportName, map);
                invokeCallbackWithCode(params, !map.isEmpty(), "0", "", map);
                break;
            case authLoginName:
                if (accountService.isLogin()) {
                    invokeCallbackWithCode(params, true, "0", "登录成功", null);
                } else {
                    String app = data.getString("app");
                    // With no app name, nothing is marked pending and no callback is sent.
                    if (TextUtils.isEmpty(app)) {
                        AppLogger.logWarn("Pops2", logTag, "%s, appName is empty", authLoginName);
                        break;
                    }
                    pendingState = stateLogin;
                    needsResult = true;
                    callbackParams = params;
                    registerLoginCallback();
                    // Matches exactly these five lowercase names.
                    switch (app) {
                        case taobaoName:
                            HavanaLoginManager.getInstance().loginWithTaobao(activity);
                            break;
                        case alipayName:
                            HavanaLoginManager.getInstance().loginWithAlipay(activity);
                            break;
                        case wechatName:
                            HavanaLoginManager.getInstance().loginWithWeixin(activity);
                            break;
                        case qqName:
                            HavanaLoginManager.getInstance().loginWithQQ(activity);
                            break;
                        case weiboName:
                            HavanaLoginManager.getInstance().loginWithWeibo(activity);
                            break;
                    }
                }
                break;
            case lbsServiceSettingName:
                // Deferred: the answer is whether location services are on when the page next
                // appears, not anything returned by the settings screen.
                pendingState = stateLocationService;
                needsResult = true;
                callbackParams = params;
                LocationUtils.openLocationSettings(activity, 1001);
                break;
            case lbsPermissionSettingName:
                // Answered on the next page appear with the current location permission state.
                pendingState = statePermissionSetting;
                needsResult = true;
                callbackParams = params;
                LocationUtils.openAppSettings(activity, 1002);
                break;
            case locateName:
                // On success, latitude and longitude are sent as strings both at the top level and
                // under data; for example, a latitude of 31.2 appears as "31.2" in both places. A
                // null location is reported as a failure with empty data.
                LocationApi.locateLegacy(new LocationCallback() {
                    @Override
                    public void onLocation(ELMLocation ELMLocation) {
                        if (ELMLocation != null) {
                            double lat = ELMLocation.getLatitude();
                            double lng = ELMLocation.getLongitude();
                            AppLogger.logWarn("Pops2", logTag, "%s, onSuccess: lat: %s, lng:%s", locateName, lat,
                                    lng);
                            JSONObject location = new JSONObject();
                            location.put("latitude", String.valueOf(lat));
                            location.put("longitude", String.valueOf(lng));

                            JSONObject mapLocation = new JSONObject();
                            mapLocation.put("latitude", String.valueOf(ELMLocation.getLatitude()));
                            mapLocation.put("longitude", String.valueOf(ELMLocation.getLongitude()));
                            mapLocation.put("code", "0");
                            mapLocation.put("msg", "");
                            mapLocation.put("data", location);

                            invokeCallback(params, true, mapLocation);
                        } else {
                            AppLogger.logWarn("Pops2", logTag, "%s, onSuccess: location is null");
                            invokeCallback(params, false, null);
                        }
                    }

                    @Override
                    public void onError(LocationError locationError) {
                        // The numeric error code is turned into a string before being passed on
                        // with the message.
                        String code = String.valueOf(locationError.getErrorCode());
                        String msg = locationError.getErrorMessage();
                        AppLogger.logWarn("Pops2", logTag, "%s, onFailure: %s, %s", locateName, code, msg);
                        invokeCallbackWithCode(params, false, code, msg, null);
                    }
                }, LocationMode.FAST);
                break;
            case trackForPopupName:
                // The spm is built as spm_a + "." + spm_b, and a missing part appears as null.
                // Each bizParams value is turned into a string, so 1 becomes "1".
                String spmA = data.getString("spm_a");
                String spmB = data.getString("spm_b");
                JSONObject bizParams = data.getJSONObject("bizParams");
                Map<String, String> trackParams = new HashMap();
                if (CollectionUtils2.isNotEmpty(bizParams)) {
                    for (Map.Entry<String, Object> entry : bizParams.entrySet()) {
                        trackParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                UTTrackerUtil.popAppear(activity, spmA + "." + spmB, trackParams);
                break;
            case closePageName:
                // Same dismissal as the page error message.
                if (popup != null) {
                    popup.dismiss2();
                }
                break;
        }
    }

    /**
     * Sets all three pending fields together; resolvePending uses it to go back to idle.
     */
    private void setPendingState(int state, boolean needsResult, Map<String, Object> params) {
        this.pendingState = state;
        this.needsResult = needsResult;
        this.callbackParams = params;
    }

    /**
     * Sends the deferred answer for the current pendingState. The location states answer on the
     * first call and then reset.
     */
    private void resolvePending() {
        if (!needsResult) {
            return;
        }
        switch (pendingState) {
            case stateLogin:
                // Success is decided by the current login state, not by which listener event
                // fired. After the answer, the flags reset, the state goes back to idle and the
                // listener is removed.
                if (pageAppeared && loginFinished) {
                    if (accountService.isLogin()) {
                        invokeCallbackWithCode(callbackParams, true, "0", "登录成功", null);
                    } else {
                        invokeCallbackWithCode(callbackParams, false, "-1", "登录失败", null);
                    }
                    // reset
                    this.pageAppeared = false;
                    this.loginFinished = false;
                    setPendingState(stateIdle, false, null);
                    unregisterLoginCallback();
                }
                break;
            case stateLocationService:
                boolean enabled = LocationUtils.isLocationServiceEnabled(activity);
                // The success flag carries the result, and the code is "0" either way.
                invokeCallbackWithCode(callbackParams, enabled, "0", "", null);
                setPendingState(stateIdle, false, null);
                break;
            case statePermissionSetting:
                boolean has = LocationUtils.hasLocationPermission();
                invokeCallbackWithCode(callbackParams, has, "0", "", null);
                setPendingState(stateIdle, false, null);
                break;
        }
    }

    private void registerLoginCallback() {
        // The same listener instance is reused across requests while it is set.
        if (havanaCallback == null) {
            havanaCallback = new HavanaStateListener() {

                @Override
                public void onCheckChanged(boolean b) {
                    // onCheckChanged, onAgree and onRefuse each mark login as finished; the other
                    // events only log.
                    AppLogger.logInfo("Pops2", logTag, "OnHavanaLoginCallback.onLoginSuccess: %s", b);
                    loginFinished = true;
                    resolvePending();
                }

                @Override
                public void onAgree() {
                    AppLogger.logInfo("Pops2", logTag, "OnHavanaLoginCallback.onLoginFailed");
                    loginFinished = true;
                    resolvePending();
                }

                @Override
                public void onError() {
                    AppLogger.logInfo("Pops2", logTag, "OnHavanaLoginCallback.onLogout");
                }

                @Override
                public void onRefuse() {
                    AppLogger.logInfo("Pops2", logTag, "OnHavanaLoginCallback.onLoginCancel");
                    loginFinished = true;
                    resolvePending();
                }

                @Override
                public void onShow() {
                    AppLogger.logInfo("Pops2", logTag, "OnHavanaLoginCallback.onCancelAccount");
                }

                @Override
                public void onFinish3() {
                    AppLogger.logInfo("Pops2", logTag, "OnHavanaLoginCallback.onChangePasswordCancel");
                }

                @Override
                public void onDismiss() {
                    AppLogger.logInfo("Pops2", logTag, "OnHavanaLoginCallback.onChangePasswordComplete");
                }
            };
        }
        // remove first so the listener is never registered twice
        HavanaLoginManager.getInstance().removeAccountListener(havanaCallback);
        HavanaLoginManager.getInstance().addLoginListener(havanaCallback);
    }

    private void unregisterLoginCallback() {
        // When no listener was created, there is nothing to remove.
        if (havanaCallback != null) {
            HavanaLoginManager.getInstance().removeAccountListener(havanaCallback);
            havanaCallback = null;
        }
    }
}
