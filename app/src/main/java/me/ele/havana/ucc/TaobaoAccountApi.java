/*
 * Connects the app's account layer to the member SDK's UCC service. It registers a data provider
 * that supplies a user token, and it exposes bind, unbind, trust login and URL-opening operations
 * through AccountActivityLauncher. Token requests pass through fetchUserToken. When the facade is
 * missing or reports not logged in, it requests the token over mtop at once. Otherwise it opens
 * the login route and waits on the event bus for a LoginEvent or LoginCancelEvent. SDK callbacks
 * forward results to the caller's handler, then record AppMonitor alarms and tracking events, and
 * most failure paths also send a CountEvent report.
 */
package me.ele.havana.ucc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.device.UTDevice;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.account.request.UserTokenRequest;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.tracking.CountEvent;
import me.ele.base.tracking.EventReporter;
import me.ele.log.LogUtil2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountActivityLauncher;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountListener;
import me.ele.service.account.LoginHandler;
import me.ele.service.account.SnsLoginHandler;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.model.SnsUser;
import me.ele.service.intent.event.LoginCancelEvent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Registered under the AccountActivityLauncher type, which is the type UccDataProviderImpl looks
 * up before casting to this class.
 */
@ModuleRegistration(type = AccountActivityLauncher.class)
@Singleton
public class TaobaoAccountApi implements AccountActivityLauncher {
    /**
     * Read from the "WindVane" Orange namespace by isWindVaneUrl; its value is a
     * semicolon-separated list of host fragments.
     */
    public static final String CONFIG_KEY_WINDVANE_CUSTOMER_LIST = "android_ele_config_windvane_customer_list";
    public static final String EMPTY_STRING = "";
    private static final String LOG_TAG = "AccountTaobaoApi";
    private static final int STATUS_CANCELED = -1;
    private static final int STATUS_FAILED = -2;
    private static final int STATUS_NONE = 0;
    private static final String TAOBAO_LOGIN_FAILED_MSG = "淘宝登陆失败";
    /**
     * At most one pending login subscriber is held here. fetchUserToken unregisters the old one
     * before replacing it, and the subscriber clears this field after it handles an event.
     */
    private Object loginEventSubscriber;
    /**
     * Resolved once at construction; fetchUserToken treats a null facade the same as a logged-out
     * user.
     */
    protected AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
    private static final String CONFIG_HASH = "YOUR_APP_SECRET";

    public static TaobaoAccountApi getInstance() {
        return BaseApplication.getInstance(TaobaoAccountApi.class);
    }

    public TaobaoAccountApi() {
        // Failures while registering the provider are swallowed, so the provider class name below
        // is still set on ConfigManager.
        try {
            TLog.logd("TaobaoApi", "TaobaoApi", "TaobaoApi()");
            setUpUccDataProvider();
        } catch (Exception exception) {
        }
        // This string must match the fully qualified name of UccDataProviderImpl, which is @Keep
        // so the name survives shrinking; renaming that class breaks this lookup.
        ConfigManager.getInstance().setUccDataProviderClass("me.ele.havana.ucc.UccDataProviderImpl");
    }

    @Override
    public void logout2() {
        // Re-registers the anonymous UCC data provider; any exception is ignored.
        try {
            TLog.logd("TaobaoApi", "TaobaoApi", "checkUCCProvider()");
            setUpUccDataProvider();
        } catch (Exception e) {
        }
    }

    private void setUpUccDataProvider() {
        // The token argument the SDK passes is ignored; this provider and UccDataProviderImpl both
        // end in fetchUserToken.
        AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
            @Override
            public void getUserToken(String token, final MemberCallback<String> callback) {
                TaobaoAccountApi.this.fetchUserToken(callback);
                LogUtil2.logContent("Account", "UCC", 5, "TaobaoApi_getUserToken");
            }
        });
    }

    public void fetchUserToken(final MemberCallback<String> callback) {
        AccountFacade facade = this.accountFacade;
        if (facade == null || !facade.isLoggedIn()) {
            requestUserToken(callback);
            return;
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        // Dropping the earlier subscriber means only the latest request's callback receives the
        // login outcome.
        if (this.loginEventSubscriber != null) {
            EventBusWrapper.getDefault().unregister(this.loginEventSubscriber);
        }
        // Without a foreground activity the login route cannot be opened, so the request fails at
        // once with code 0.
        if (activity == null) {
            callback.onFailure(0, "eleme login failed");
            return;
        }
        // Waits for the result of the eleme login page before requesting the token.
        this.loginEventSubscriber = new Object() {
            // Each handler unregisters itself and clears the field, so a subscriber answers its
            // callback at most once.
            public void onEventAsync(LoginEvent ignored) {
                TaobaoAccountApi.this.requestUserToken(callback);
                EventBusWrapper.getDefault().unregister(this);
                TaobaoAccountApi.this.loginEventSubscriber = null;
            }

            public void onEventAsync(LoginCancelEvent ignored) {
                callback.onFailure(0, "eleme login canceled");
                EventBusWrapper.getDefault().unregister(this);
                TaobaoAccountApi.this.loginEventSubscriber = null;
            }
        };
        // Registering before dispatching the route ensures a login result that arrives quickly is
        // not missed.
        EventBusWrapper.getDefault().register(this.loginEventSubscriber);
        RouteRequest.newBuilder(activity, "eleme://login").addParam("source", "ucc").dispatch();
    }

    private void requestUserToken(final MemberCallback<String> callback) {
        // A response counts as success only when it is a UserTokenResp with non-null data and
        // returnValue; any other response falls through to onError. The token itself may still be
        // null and is passed on unchanged.
        MtopBusiness.build(MtopManager.getMtopInstance(), new UserTokenRequest()).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil2.verbose(TaobaoAccountApi.LOG_TAG, "onSystemError: ");
                // System errors take the same path as business errors.
                onError(i, mtopResponse, o);
            }

            @Override
            public void onSuccess(int requestCode, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                LogUtil2.verbose(TaobaoAccountApi.LOG_TAG, "onSuccess: ");
                if (outDo != null && (outDo instanceof UserTokenResp)) {
                    UserTokenResp userTokenResp = (UserTokenResp) outDo;
                    if (userTokenResp.getData() != null && userTokenResp.getData().getReturnValue() != null) {
                        UserTokenResp.Data.ReturnValue returnValue = userTokenResp.getData().getReturnValue();
                        LogUtil2.verbose(TaobaoAccountApi.LOG_TAG, "onSuccess: 2");
                        callback.onSuccess(returnValue.getUserToken());
                        AppMonitor.Alarm.commitSuccess("Account", "UCC", "user_token");
                        return;
                    }
                }
                onError(requestCode, mtopResponse, o);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil2.verbose(TaobaoAccountApi.LOG_TAG, "onError: ");
                // The failure code is always 0 and the message comes from retMsg. Any exception
                // here, such as one from a null response, is swallowed, and the alarm and report
                // are then skipped as well.
                try {
                    callback.onFailure(0, mtopResponse.getRetMsg());
                    AppMonitor.Alarm.commitFail("Account", "UCC", "user_token", "500", mtopResponse.getRetMsg());
                    CountEvent.CountBuilder builder = new CountEvent.CountBuilder("ucc", "token");
                    builder.putExtra("msg", (Object) mtopResponse.getRetMsg());
                    EventReporter.getInstance().report(builder.build());
                } catch (Exception ignored) {
                }
            }
        }).startRequest(UserTokenResp.class);
    }

    @Override
    public boolean isBusy() {
        // Returns true exactly when the named package is installed; getPackageInfo throws
        // NameNotFoundException otherwise.
        try {
            BaseApplication.get().getPackageManager().getPackageInfo("com.taobao.taobao", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void launchLogin(Activity activity, String s) {
        // Delegates to the UCC service's logout with the given activity and string.
        AliMemberSDK.getService(UccService.class).logout(activity, s);
    }

    @Override
    public void launchLoginWith(final Activity activity, final LoginHandler loginHandler) {
        // The handler is reset before the bind starts, so leftover state from an earlier attempt
        // does not mix with this result.
        if (loginHandler != null) {
            loginHandler.reset();
        }
        Map<String, String> extParams = new HashMap<>();
        extParams.put("scene", "singleTransferBind");
        AliMemberSDK.getService(UccService.class).bind(activity, "taobao", extParams, new UccCallback() {
            @Override
            public void onSuccess(String provider, Map bindResult) {
                // The success alarm and bind tracking run only when a handler was supplied.
                LoginHandler handler = loginHandler;
                if (handler != null) {
                    // The SnsUser is built from the facade's current user id at callback
                    // time.
                    handler.login(SnsUser.create(TaobaoAccountApi.this.accountFacade.getUserId(), SnsUser.SnsType.TAOBAO));
                    loginHandler.cancel();
                    TaobaoAccountApi.this.trackBindSuccess(activity);
                    AppMonitor.Alarm.commitSuccess("Account", "UCC", "ucc_bind");
                }
            }

            @Override
            public void onFail(String provider, int errCode, String errMsg) {
                LoginHandler handler = loginHandler;
                if (handler != null) {
                    // The handler receives the error code with a fixed message; errMsg goes only
                    // to tracking, the alarm and the report, which run even without a handler.
                    handler.loginWithSns(SnsUser.SnsType.TAOBAO, errCode, "绑定失败");
                    loginHandler.cancel();
                }
                TaobaoAccountApi.this.trackBindFailure(activity, String.valueOf(errCode), errMsg);
                AppMonitor.Alarm.commitFail(TaobaoAccountApi.LOG_TAG, "UCC", "ucc_bind", Integer.toString(errCode), errMsg);
                CountEvent.CountBuilder builder = new CountEvent.CountBuilder("ucc", "bind");
                builder.putExtra("code", Integer.valueOf(errCode));
                builder.putExtra("msg", (Object) errMsg);
                EventReporter.getInstance().report(builder.build());
            }
        });
    }

    @Override
    public void setListener(final SnsLoginHandler listener) {
        // Shows loading, then unbinds the provider. Each outcome hides loading only when a
        // listener was given.
        if (listener != null) {
            listener.showLoading2();
        }
        AliMemberSDK.getService(UccService.class).unbind("taobao", new UccCallback() {
            @Override
            public void onFail(String source, int errCode, String errMsg) {
                SnsLoginHandler snsLoginHandler = listener;
                if (snsLoginHandler != null) {
                    // errMsg can be null, so it is passed as an empty string instead.
                    snsLoginHandler.bindSns(errCode, StringUtils2.nullToEmpty(errMsg), SnsUser.SnsType.TAOBAO);
                    listener.hideLoading2();
                }
                AppMonitor.Alarm.commitFail("Account", "UCC", "ucc_unbind", Integer.toString(errCode), errMsg);
                CountEvent.CountBuilder builder = new CountEvent.CountBuilder("ucc", "unbind");
                builder.putExtra("code", Integer.valueOf(errCode));
                builder.putExtra("msg", (Object) errMsg);
                EventReporter.getInstance().report(builder.build());
            }

            @Override
            public void onSuccess(String source, Map map) {
                SnsLoginHandler snsLoginHandler = listener;
                if (snsLoginHandler != null) {
                    snsLoginHandler.unbindSns(SnsUser.SnsType.TAOBAO);
                    listener.hideLoading2();
                }
                AppMonitor.Alarm.commitSuccess("Account", "UCC", "ucc_unbind");
            }
        });
    }

    @Override
    public void launchBindWithFlag(Activity activity, String url, boolean utDevice, boolean openIt, AccountListener listener) {
        // With utDevice set, handleLoginResult opens the URL when openIt is true and null-checks
        // the listener. Otherwise the listener is called directly and must not be null.
        if (utDevice) {
            handleLoginResult(activity, UTDevice.getUtdid(activity), url, openIt, listener);
            return;
        }
        if (openIt) {
            SchemeDispatcher.dispatchUrl(activity, buildWindVaneUrl(url, url));
        }
        listener.onSuccess(url);
    }

    @Override
    public void launchSns(String snsId, final Activity activity, final AccountCallback callback) {
        AliMemberSDK.getService(UccService.class).trustLogin(activity, snsId, new UccCallback() {
            @Override
            public void onSuccess(String source, Map map) {
                AccountCallback accountCallback = callback;
                if (accountCallback != null) {
                    accountCallback.onError("1");
                }
                AppMonitor.Alarm.commitSuccess("Account", "UCC", "trust_login");
                TaobaoAccountApi.this.trackLoginSuccess(activity, "1");
            }

            @Override
            public void onFail(String source, int backCode, String backMsg) {
                // The code is converted to a string once and reused for the callback, the tracking
                // call and the report; "1" is the sdkType passed to login tracking.
                String strBackCode = String.valueOf(backCode);
                AccountCallback accountCallback = callback;
                if (accountCallback != null) {
                    accountCallback.onSnsResult(source, strBackCode, "2");
                }
                AppMonitor.Alarm.commitFail("Account", "UCC", "trust_login", Integer.toString(backCode), backMsg);
                TaobaoAccountApi.this.trackLoginFailure(activity, "1", strBackCode, backMsg);
                CountEvent.CountBuilder builder = new CountEvent.CountBuilder("ucc", "login");
                builder.putExtra("code", (Object) strBackCode);
                builder.putExtra("msg", (Object) backMsg);
                EventReporter.getInstance().report(builder.build());
            }
        });
    }

    @Override
    public void launchBind(Activity activity, String url, boolean utDevice, AccountListener listener) {
        // The URL is always opened here; the listener is notified only in the utDevice branch.
        if (utDevice) {
            handleLoginResult(activity, UTDevice.getUtdid(activity), url, true, listener);
        } else {
            SchemeDispatcher.dispatchUrl(activity, buildWindVaneUrl(url, url));
        }
    }

    /**
     * Opens the URL only when openIt is true, then reports the unmodified URL to a non-null
     * listener.
     */
    private void handleLoginResult(Activity activity, String utdid, String url, boolean openIt, AccountListener listener) {
        if (openIt) {
            SchemeDispatcher.dispatchUrl(activity, buildWindVaneUrl(url, url));
        }
        if (listener != null) {
            listener.onSuccess(url);
        }
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Deprecated
    private boolean isWindVaneUrl(String url) {
        String windvaneCustomerList = OrangeConfig.getInstance().getConfig("WindVane", CONFIG_KEY_WINDVANE_CUSTOMER_LIST, "");
        if (DebugConfig.debug) {
            LogUtil2.log("TaobaoApi", "TaobaoApi", 3, "isWindVaneUrl windvane_customer_list:" + windvaneCustomerList);
        }
        if (StringUtils2.isEmpty(windvaneCustomerList)) {
            return false;
        }
        for (String customer : windvaneCustomerList.split(";")) {
            if (Uri.parse(url).getHost().contains(customer)) {
                return true;
            }
        }
        return false;
    }

    private String buildWindVaneUrl(String originUrl, String openUrl) {
        if (isWindVaneUrl(originUrl)) {
            return "eleme://windvane?url=" + URLEncoder.encode(openUrl);
        }
        return openUrl;
    }

    /**
     * Sends a UT custom event carrying an spm value, plus a page event with a numeric id, to the
     * activity.
     */
    private void trackBindSuccess(Activity activity) {
        Map<String, String> utProps = new HashMap<>(2);
        utProps.put("spm", "a2141.7631823.bindTaobao.1");
        UTTrackerUtil.trackCustomEvent("Successfully_BindTaobao", utProps);
        EventTracker2.trackPageEvent(activity, 107034);
    }

    /**
     * The type argument carries the SDK error code as a string; both tracking systems receive it
     * with the message.
     */
    private void trackBindFailure(Activity activity, String type, String errorMsg) {
        Map<String, String> utProps = new HashMap<>(3);
        utProps.put("spm", "a2141.7631823.bindTaobao.2");
        utProps.put("type", type);
        utProps.put("errorMsg", errorMsg);
        UTTrackerUtil.trackCustomEvent("Failed_BindTaobao", utProps);
        Map<String, Object> trackProps = new HashMap<>(3);
        trackProps.put("type", type);
        trackProps.put("errorMsg", errorMsg);
        EventTracker2.trackPageEventWithMap(activity, 107033, trackProps);
    }

    /**
     * The sdkType is sent in the UT props and as the single page-event value.
     */
    private void trackLoginSuccess(Activity activity, String sdkType) {
        Map<String, String> utProps = new HashMap<>(2);
        utProps.put("spm", "a2141.7631823.login_Taobao.1");
        utProps.put("sdkType", sdkType);
        UTTrackerUtil.trackCustomEvent("Successfully_LoginTaobao", utProps);
        EventTracker2.trackPageEventWithValue(activity, 107032, "sdkType", sdkType);
    }

    /**
     * The failure type and message go to both systems; the page-event map also carries sdkType.
     */
    private void trackLoginFailure(Activity activity, String sdkType, String type, String errorMsg) {
        Map<String, String> utProps = new HashMap<>(4);
        utProps.put("spm", "a2141.7631823.login_Taobao.2");
        utProps.put("sdkType", sdkType);
        utProps.put("type", type);
        utProps.put("errorMsg", errorMsg);
        UTTrackerUtil.trackCustomEvent("Failed_LoginTaobao", utProps);
        Map<String, Object> trackProps = new HashMap<>(3);
        trackProps.put("type", type);
        trackProps.put("errorMsg", errorMsg);
        trackProps.put("sdkType", sdkType);
        EventTracker2.trackPageEventWithMap(activity, 107031, trackProps);
    }
}
