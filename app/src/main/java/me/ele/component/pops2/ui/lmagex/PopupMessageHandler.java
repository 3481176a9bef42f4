/*
 * Handles page messages for one popup: lifecycle and error events, plus the local-message actions
 * that LocalMsgApi sends, which are split by their msgType into login, payment signing, app
 * checks, location, settings, tracking and closing. Most actions reply from an asynchronous
 * callback, passing the message's payload map to LocalMsgApi's result helpers. Actions that leave
 * the popup for another screen record a pending state and that map through setPending.
 * checkPendingResult reports the outcome once the page appears again. Login also waits for a
 * session-listener event, and the two may arrive in either order.
 */
package me.ele.component.pops2.ui.lmagex;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.Pops2MistDialog;
import me.ele.component.pops2.helper.PopupResultFactory;
import me.ele.component.util.LocationUtils2;
import me.ele.havana.HavanaManager;
import me.ele.havana.PageStateListener;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.pay.PayManager2;
import me.ele.pay.model.OpenResult;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.LoginObserver;
import me.ele.service.account.model.RequestCallback;

/**
 * 弹层MessageListener。
 *
 */
public final class PopupMessageHandler implements MessageListener {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id, that method passes
     * its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;



    private static final String TAG = "PopupApi";

    /**
     * A message of this type closes the popup.
     */
    public static final String PAGE_ERROR_TYPE = "TYPE_LMAGEX_PAGE_ERROR";
    private static final String SIGN_ALIPAY_NO_PWD = "signAlipayNoPwd";
    private static final String GET_ONE_KEY_INFO = "getOneKeyInfo";
    private static final String ONE_KEY_LOGIN = "oneKeyLogin";
    private static final String LOGIN = "login";
    private static final String AUTH_SUPPORT = "authSupport";
    private static final String AUTH_LOGIN = "authLogin";
    private static final String LBS_SERVICE_SETTING = "lbsServiceSetting";
    private static final String LBS_PERMISSION_SETTING = "lbsPermissionSetting";
    private static final String LOCATE = "locate";
    private static final String TRACK_FOR_POPUP = "TrackForPopup";
    private static final String CLOSE_PAGE = "closePage";

    private static final String TAOBAO = "taobao";
    private static final String ALIPAY = "alipay";
    private static final String WECHAT = "wechat";
    private static final String QQ = "qq";
    private static final String WEIBO = "weibo";

    /**
     * Looked up once when the handler is built and used for login state, user id, user info and
     * login observers.
     */
    private final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    // State
    private static final int STATE_NONE = 0;
    /**
     * STATE_LOGIN waits for both a page appearance and a login listener event; the two location
     * states are settled on the next page appearance.
     */
    private static final int STATE_LOGIN = 1;
    private static final int STATE_LBS_SERVICE = 2;
    private static final int STATE_LBS_PERMISSION = 3;
    /**
     * checkPendingResult does nothing while this is false; only setPending writes it, together
     * with pendingState and callbackParams.
     */
    private boolean needCallback = false;
    /**
     * Payload map of the pending task; its "IApiCallback" entry is where the delayed result goes.
     */
    private Map<String, Object> callbackParams = null;
    /**
     * Only one task can be pending; a later setPending replaces an earlier task's state and map.
     */
    private int pendingState = STATE_NONE;
    /**
     * Set only while a login is pending, so page appearances before a login was asked for do not
     * count.
     */
    private boolean pageAppeared = false;
    /**
     * Set by the listener's success, failure and cancel events; cleared once the login result has
     * been reported.
     */
    private boolean loginCallbackReceived = false;
    /**
     * Created on first use by registerLoginCallback and set back to null when unregistered.
     */
    private PageStateListener havanaCallback = null;
    private final Activity activity;
    private final LMagexPopup popup;

    public PopupMessageHandler(Activity activity, LMagexPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onMessage(PageContext2 pageContext2, Message2 message2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40556")) {
            ipChange.ipc$dispatch("40556", new Object[]{this, pageContext2, message2});
            return;
        }
        try {
            String type = message2.getType();

            switch (type) {
                case "on-page-appear":
                    AppLogger.logInfo("Pops2", TAG, "onMessage(), EventType.PAGE_APPEAR");
                    // checkPendingResult runs on every appearance, so a pending location setting
                    // is checked when the user comes back from the settings screen.
                    if (pendingState == STATE_LOGIN) pageAppeared = true;
                    checkPendingResult();
                    break;

                case "on-page-disappear":
                    AppLogger.logInfo("Pops2", TAG, "onMessage(), EventType.PAGE_DISAPPEAR");
                    break;

                case PAGE_ERROR_TYPE:
                    AppLogger.logInfo("Pops2", TAG, "onMessage(), PopupApi.TYPE_LMAGEX_PAGE_ERROR");
                    // popup may be null, in which case the error is only logged.
                    if (popup != null) popup.dismiss2();
                    break;

                case LocalMsgApi.SEND_LOCAL_MSG:
                case LocalMsgApi.SEND_LOCAL_MSG_WITH_CALLBACK:
                case LocalMsgApi.SEND_LOCAL_MSGS:
                    AppLogger.logInfo("Pops2", TAG, "onMessage(), MistApi");
                    // The payload is the context map that LocalMsgApi filled, and "Params" holds
                    // the task with its msgType and params. A null or empty task is skipped, so
                    // its callback gets no result.
                    Map map = (Map) message2.getPayload();
                    JSONObject params2 = (JSONObject) map.get("Params");
                    if (CollectionUtils2.isMapEmpty(params2)) break;
                    String msgType = params2.getString("msgType");
                    JSONObject params = params2.getJSONObject("params");
                    AppLogger.logInfoFormat("Pops2", TAG,
                            "onMessage(), MistApi, %s.%s: %s", type, msgType, params);
                    // The whole map goes along as params2 so the result helpers can find the page
                    // context and callback in it.
                    handleAction(msgType, params, map);
                    break;
            }
        } catch (Throwable e) {
            // A null message type makes the string switch throw, and it ends up here with every
            // other failure; none are rethrown.
            AppLogger.logErrorThrowable("Pops2", TAG, e, "onMessage(LMagexContext, Message)");
        }
    }

    /**
     * 分发Api调用任务。
     *
     * @param msgType action type
     * @param params  参数
     * @param params2 额外参数
     */
    private void handleAction(String msgType, JSONObject params, Map<String, Object> params2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40530")) {
            ipChange.ipc$dispatch("40530", new Object[]{this, msgType, params, params2});
            return;
        }
        // A null msgType throws here and is caught in onMessage; unknown names fall through
        // without any reply.
        switch (msgType) {
            case SIGN_ALIPAY_NO_PWD:
                // OpenResult.SUCCESS is reported as success with code "0". Any other OpenResult is
                // reported as failure with code "-2". A failure from the library passes on its own
                // code and message.
                PayManager2.openAlipaySign(NetworkGlobalConfig.getContext(), "5",
                        accountService.getUserId(), new PayManager2.PayCallback<OpenResult>() {
                            private static transient IpChange $ipChange;


                            @Override
                            public void onSuccess(OpenResult openResult) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "40668")) {
                                    ipChange.ipc$dispatch("40668", new Object[]{this, openResult});
                                    return;
                                }
                                AppLogger.logInfoFormat("Pops2", TAG, "%s, onSuccess: %s", SIGN_ALIPAY_NO_PWD, openResult);
                                if (openResult == OpenResult.SUCCESS) {
                                    LocalMsgApi.sendCodedResult(params2, true, "0", "签约成功", null);
                                } else {
                                    LocalMsgApi.sendCodedResult(params2, false, "-2", "未知错误", null);
                                }
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "40660")) {
                                    ipChange.ipc$dispatch("40660", new Object[]{this, code, message});
                                    return;
                                }
                                AppLogger.logWarnFormat("Pops2", TAG,
                                        "%s, onFailure, %s: %s", SIGN_ALIPAY_NO_PWD, code, message);
                                LocalMsgApi.sendCodedResult(params2, false, code, message, null);
                            }
                        });
                break;

            case GET_ONE_KEY_INFO:
                accountService.fetchUserInfo(2000, new RequestCallback() {
                    private static transient IpChange $ipChange;


                    @Override
                    public void onSuccess(Map<String, String> map) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40644")) {
                            ipChange.ipc$dispatch("40644", new Object[]{this, map});
                            return;
                        }
                        JSONObject result = new JSONObject();
                        // Login state is read when the reply arrives, not when the request was
                        // made. The protocol URL is stored under both "protocolURL" and
                        // "protocolUrl", so either spelling reads the same value.
                        result.put("isLogin", accountService.isLoggedIn());
                        result.put("number", map.get("number"));
                        result.put("protocolName", map.get("protocolName"));
                        result.put("protocolURL", map.get("protocolURL"));
                        result.put("protocolUrl", map.get("protocolURL"));
                        AppLogger.logInfoFormat("Pops2", TAG, "%s, onSuccess: %s", ONE_KEY_LOGIN, result);
                        LocalMsgApi.sendCodedResult(params2, true, "0", "", result);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40632")) {
                            ipChange.ipc$dispatch("40632", new Object[]{this, code, message});
                            return;
                        }
                        AppLogger.logWarnFormat("Pops2", TAG, "%s, onFail, %s: %s", ONE_KEY_LOGIN, code, message);
                        LocalMsgApi.sendCodedResult(params2, false, String.valueOf(code), message, null);
                    }
                });
                break;

            case ONE_KEY_LOGIN:
                // Nothing here starts a login; a result is sent only when the account service
                // reports success or failure to this observer.
                accountService.addObserver(new LoginObserver() {
                    private static transient IpChange $ipChange;


                    @Override
                    public void onSuccess() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40734")) {
                            ipChange.ipc$dispatch("40734", new Object[]{this});
                            return;
                        }
                        AppLogger.logInfoFormat("Pops2", TAG, "%s, onSuccess", ONE_KEY_LOGIN);
                        LocalMsgApi.sendCodedResult(params2, true, "0", "", null);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40726")) {
                            ipChange.ipc$dispatch("40726", new Object[]{this, code, message});
                            return;
                        }
                        AppLogger.logWarnFormat("Pops2", TAG, "%s, onFail: %s, %s", ONE_KEY_LOGIN, code, message);
                        LocalMsgApi.sendCodedResult(params2, false, String.valueOf(code), message, null);
                    }
                });
                break;

            case LOGIN:
                // If the user is already logged in, success is reported at once and no login
                // screen is opened.
                if (accountService.isLoggedIn()) {
                    LocalMsgApi.sendCodedResult(params2, true, "0", "登录成功", null);
                    break;
                }
                setPending(STATE_LOGIN, true, params2);
                registerLoginCallback();
                String url = String.format("eleme://login?type=%s", params.getString("type"));
                SchemeDispatcher.dispatchUrl(NetworkGlobalConfig.getContext(), url);
                break;

            case AUTH_SUPPORT:
                // The single "app" and the "appList" entries are merged. Example: app "alipay" and
                // appList ["qq"] give {"alipay":true,"qq":false} when only Alipay is installed.
                // Success means at least one name was checked, whatever the install results; a
                // repeated name ends up as one key.
                JSONArray apps = new JSONArray();
                String app = params.getString("app");
                if (!TextUtils.isEmpty(app)) apps.add(app);
                JSONArray appList = params.getJSONArray("appList");
                if (CollectionUtils2.isCollectionNotEmpty(appList)) apps.addAll(appList);

                Iterator<Object> iterator = apps.iterator();
                JSONObject result = new JSONObject();
                while (iterator.hasNext()) {
                    // String.valueOf lets non-string list entries still become keys.
                    String app1 = String.valueOf(iterator.next());
                    result.put(app1, PopupResultFactory.isPackageInstalled(activity,
                            Pops2MistDialog.resolveAppPackage(app1)));
                }
                AppLogger.logInfoFormat("Pops2", TAG, "%s, %s", AUTH_SUPPORT, result);
                LocalMsgApi.sendCodedResult(params2, !result.isEmpty(), "0", "", result);
                break;

            case AUTH_LOGIN:
                if (accountService.isLoggedIn()) {
                    LocalMsgApi.sendCodedResult(params2, true, "0", "登录成功", null);
                    break;
                }
                app = params.getString("app");
                // Without an app name, no result is sent, so the page callback is never called.
                if (TextUtils.isEmpty(app)) {
                    AppLogger.logWarnFormat("Pops2", TAG, "%s, appName is empty", AUTH_LOGIN);
                    return;
                }
                // As with LOGIN, the pending state and listener are set before the third-party
                // login starts.
                setPending(STATE_LOGIN, true, params2);
                registerLoginCallback();
                switch (app) {
                    case ALIPAY:
                        HavanaManager.getInstance().loginWithAlipay(activity);
                        break;
                    case WECHAT:
                        HavanaManager.getInstance().loginWithWeixin(activity);
                        break;
                    case QQ:
                        HavanaManager.getInstance().loginWithQq(activity);
                        break;
                    case WEIBO:
                        HavanaManager.getInstance().loginWithWeibo(activity);
                        break;
                    case TAOBAO:
                        HavanaManager.getInstance().loginWithTaobao(activity);
                        break;
                    default:
                }
                break;

            case LBS_SERVICE_SETTING:
                // The answer comes on the next page appearance, when checkPendingResult reads
                // whether location services are on.
                setPending(STATE_LBS_SERVICE, true, params2);
                LocationUtils2.openLocationSettings(activity, 1001);
                break;

            case LBS_PERMISSION_SETTING:
                // The answer comes on the next page appearance, when checkPendingResult reads
                // whether location permission is granted.
                setPending(STATE_LBS_PERMISSION, true, params2);
                LocationUtils2.openAppSettings(activity, 1002);
                break;

            case LOCATE:
                LocatorFacade.getLocation(new LocationCallback() {
                    private static transient IpChange $ipChange;


                    @Override
                    public void onSuccess(ELMLocation elmLocation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40617")) {
                            ipChange.ipc$dispatch("40617", new Object[]{this, elmLocation});
                            return;
                        }
                        // Coordinates are sent as strings both at the top level and under "data",
                        // next to code "0" and msg "". sendResult is used instead of
                        // sendCodedResult so the top-level fields are not wrapped. Example:
                        // latitude 31.5 is sent as "31.5".
                        if (elmLocation != null) {
                            double latitude = elmLocation.getLatitude();
                            double longitude = elmLocation.getLongitude();
                            AppLogger.logWarnFormat("Pops2", TAG,
                                    "%s, onSuccess: lat: %s, lng:%s", LOCATE, latitude, longitude);
                            JSONObject res = new JSONObject();
                            res.put("latitude", String.valueOf(latitude));
                            res.put("longitude", String.valueOf(longitude));
                            JSONObject result = new JSONObject();
                            result.put("latitude", String.valueOf(elmLocation.getLatitude()));
                            result.put("longitude", String.valueOf(elmLocation.getLongitude()));
                            result.put("code", "0");
                            result.put("msg", "");
                            result.put("data", res);
                            LocalMsgApi.sendResult(params2, true, result);
                        } else {
                            AppLogger.logWarn("Pops2", TAG, "%s, onSuccess: location is null");
                            // A null location is reported as failure with an empty result object.
                            LocalMsgApi.sendResult(params2, false, null);
                        }
                    }

                    @Override
                    public void onFailure(ELMLocationError elmLocationError) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40612")) {
                            ipChange.ipc$dispatch("40612", new Object[]{this, elmLocationError});
                            return;
                        }
                        // The numeric error code is turned into a string so it fits the coded
                        // result format.
                        String code2 = String.valueOf(elmLocationError.getErrorCode());
                        String msg = elmLocationError.getErrorMessage();
                        AppLogger.logWarnFormat("Pops2", TAG, "%s, onFailure: %s, %s", LOCATE, code2, msg);
                        LocalMsgApi.sendCodedResult(params2, false, code2, msg, null);
                    }
                }, LocationMode.FAST);
                break;

            // UT
            case TRACK_FOR_POPUP:
                // The spm is joined as spm_a + "." + spm_b; for example "a" and "b" give "a.b",
                // and a missing part appears as "null".
                String spmA = params.getString("spm_a");
                String spmB = params.getString("spm_b");
                JSONObject bizParams = params.getJSONObject("bizParams");
                Map<String, String> utParams = new HashMap<>();
                if (CollectionUtils2.isMapNotEmpty(bizParams)) {
                    for (Map.Entry<String, Object> entry : bizParams.entrySet()) {
                        // Each bizParams value is turned into a string, so a null value becomes
                        // "null".
                        utParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                UTTrackerUtil.popAppear(activity, spmA + "." + spmB, utParams);
                break;

            // Page调用
            case CLOSE_PAGE:
                if (popup != null) popup.dismiss2();
                break;

            default:
        }
    }

    /**
     * 设置任务状态相关内容（为后续流程做标记）。
     */
    private void setPending(int state, boolean needCallback, Map<String, Object> contextParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40575")) {
            ipChange.ipc$dispatch("40575", new Object[]{this, state, needCallback, contextParam});
            return;
        }
        // Calling this with STATE_NONE, false and null clears the pending task.
        pendingState = state;
        this.needCallback = needCallback;
        this.callbackParams = contextParam;
    }

    /**
     * check任务状态是否完成。
     */
    private void checkPendingResult() {

        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "40519")) {

            ipChange.ipc$dispatch("40519", new Object[]{this});

            return;

        }

        // With nothing pending, a page appearance does nothing.
        if (!needCallback) {
            return;
        }
        boolean result;
        switch (pendingState) {
            case STATE_LBS_SERVICE:
                // The current setting state is used as the success flag, with code "0" either way.
                // The task is then cleared so later appearances do not report it again.
                result = LocationUtils2.isLocationEnabled(activity);
                LocalMsgApi.sendCodedResult(callbackParams, result, "0", "", null);
                setPending(STATE_NONE, false, null);
                break;
            case STATE_LBS_PERMISSION:
                result = LocationUtils2.hasLocationPermission();
                LocalMsgApi.sendCodedResult(callbackParams, result, "0", "", null);
                setPending(STATE_NONE, false, null);
                break;
            case STATE_LOGIN:
                // Whichever of the two signals comes second triggers the report. Example: a cancel
                // event sets loginCallbackReceived, this check returns, and the next page
                // appearance sets pageAppeared and reports. The outcome comes from isLoggedIn, not
                // from which event fired, so a cancel is reported as "-1".
                if (pageAppeared && loginCallbackReceived) {
                    if (accountService.isLoggedIn()) {
                        LocalMsgApi.sendCodedResult(callbackParams, true, "0", "登录成功", null);
                    } else {
                        LocalMsgApi.sendCodedResult(callbackParams, false, "-1", "登录失败", null);
                    }

                    // Both flags, the pending task and the listener are reset, so a later login
                    // starts from a clean state.
                    pageAppeared = false;
                    loginCallbackReceived = false;
                    setPending(STATE_NONE, false, null);
                    unregisterLoginCallback();
                }
                break;
            default:
        }
    }

    /**
     * 注册登录回调。
     */
    private void registerLoginCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40569")) {
            ipChange.ipc$dispatch("40569", new Object[]{this});
            return;
        }
        if (havanaCallback == null) {
            // onToggle, onPageShow and onPageHide set loginCallbackReceived and run the check; the
            // other events are only logged.
            havanaCallback = new PageStateListener() {
                private static transient IpChange $ipChange;


                /**
                 * 登录成功。
                 */
                @Override
                public void onToggle(boolean payload) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40711")) {
                        ipChange.ipc$dispatch("40711", new Object[]{this, payload});
                        return;
                    }
                    // payload is only logged; the result is decided later by isLoggedIn in
                    // checkPendingResult.
                    AppLogger.logInfoFormat("Pops2", TAG, "OnHavanaLoginCallback.onLoginSuccess: %s", payload);
                    loginCallbackReceived = true;
                    checkPendingResult();
                }

                /**
                 * 登录失败。
                 */
                @Override
                public void onPageShow() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40707")) {
                        ipChange.ipc$dispatch("40707", new Object[]{this});
                        return;
                    }
                    AppLogger.logInfo("Pops2", TAG, "OnHavanaLoginCallback.onLoginFailed");
                    loginCallbackReceived = true;
                    checkPendingResult();
                }

                /**
                 * 退出登录。
                 */
                @Override
                public void onFinish2() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40717")) {
                        ipChange.ipc$dispatch("40717", new Object[]{this});
                        return;
                    }
                    // Only logged; it does not change the pending login.
                    AppLogger.logInfo("Pops2", TAG, "OnHavanaLoginCallback.onLogout");
                }

                /**
                 * 登录取消。
                 */
                @Override
                public void onPageHide() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40702")) {
                        ipChange.ipc$dispatch("40702", new Object[]{this});
                        return;
                    }
                    AppLogger.logInfo("Pops2", TAG, "OnHavanaLoginCallback.onLoginCancel");
                    loginCallbackReceived = true;
                    checkPendingResult();
                }

                /**
                 * 注销账号。
                 */
                @Override
                public void onRetry() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40681")) {
                        ipChange.ipc$dispatch("40681", new Object[]{this});
                        return;
                    }
                    // Only logged; it does not change the pending login.
                    AppLogger.logInfo("Pops2", TAG, "OnHavanaLoginCallback.onCancelAccount");
                }

                /**
                 * 修改密码取消。
                 */
                @Override
                public void onError() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40691")) {
                        ipChange.ipc$dispatch("40691", new Object[]{this});
                        return;
                    }
                    // Only logged; it does not change the pending login.
                    AppLogger.logInfo("Pops2", TAG, "OnHavanaLoginCallback.onChangePasswordCancel");
                }

                /**
                 * 修改密码完成。
                 */
                @Override
                public void onCancel() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40696")) {
                        ipChange.ipc$dispatch("40696", new Object[]{this});
                        return;
                    }
                    // Only logged; it does not change the pending login.
                    AppLogger.logInfo("Pops2", TAG, "OnHavanaLoginCallback.onChangePasswordComplete");
                }
            };
        }
        // Any earlier registration of the same listener is removed before it is added again.
        HavanaManager.getInstance().removeSessionListener(havanaCallback);
        HavanaManager.getInstance().addSessionListener(havanaCallback);
    }

    /**
     * 注销登录回调
     */
    private void unregisterLoginCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40588")) {
            ipChange.ipc$dispatch("40588", new Object[]{this});
            return;
        }
        // The null check lets this be called more than once; setting the field to null makes the
        // next registration create a new listener.
        if (havanaCallback != null) {
            HavanaManager.getInstance().removeSessionListener(havanaCallback);
            havanaCallback = null;
        }
    }
}
