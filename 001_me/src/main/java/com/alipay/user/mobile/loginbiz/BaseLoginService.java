/*
 * Drives one login attempt from an RPC call to a final result for the caller, and is meant to be
 * extended by subclasses that override its protected hooks. doUnifyLogin runs the request through
 * SecurityUtil.executeTask and passes any response to mHandler, so onLoginPreFinish and the
 * response handling run on the main looper. Success codes lead to a success broadcast and a
 * delayed success callback. Codes 6207 and 6302 start an external verification that either retries
 * the login with the returned token or ends in failure. Every other outcome ends in
 * callBackFailed, which reports through mInsideServiceCallBack, the callback that startLogin
 * stores and both result paths read.
 */
package com.alipay.user.mobile.loginbiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.plugin.PluginManager;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.AliUserInit;
import com.alipay.user.mobile.accountbiz.SecurityUtil;
import com.alipay.user.mobile.biz.AliUserSdkLoginBiz;
import com.alipay.user.mobile.biz.ReportLocationServiceWrapper;
import com.alipay.user.mobile.context.AliuserLoginContext;
import com.alipay.user.mobile.context.LoginHandler;
import com.alipay.user.mobile.h5.SecurityH5Activity;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.log.LogAgent;
import com.alipay.user.mobile.log.LoggerUtils;
import com.alipay.user.mobile.log.LoginMonitor;
import com.alipay.user.mobile.login.AbsNotifyFinishCaller;
import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.login.OnLoginCaller;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.alipay.user.mobile.rsa.Rsa;
import com.alipay.user.mobile.service.UserLoginService;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONObject;

public class BaseLoginService implements LoginHandler {

    /**
     * Base address for the security page's callbackUrl parameter; addSecurityCallbackToUrl appends
     * the action stub to it.
     */
    public static final String CALLBACK = "https://bridge.example/webviewbridge";
    private static final String TAG = "BaseLoginService";
    protected Context mApplicationContext;
    /**
     * Last parameters sent by doUnifyLogin; onLoginResponseSuccess reads validateTpye from here.
     */
    protected LoginParam mLoginParam;
    protected UserLoginService mUserLoginService;
    /**
     * Token from the latest response, set in onLoginResponse before any branching, so click logs
     * written later carry it.
     */
    protected String mToken;
    /**
     * The only message code UnifyLoginHandler acts on; other codes are logged and ignored.
     */
    protected static final int LOGIN_RESPONSE = 1;
    /**
     * Field initializers run before the constructor body, so this handler already exists when init
     * registers the instance and a response can be delivered.
     */
    protected Handler mHandler = new UnifyLoginHandler(Looper.getMainLooper());

    public BaseLoginService() {
        init();
    }

    /**
     * Sets the shared context and registers this instance through pushLoginHandler. It also clears
     * the come-back flag and starts fetching the RSA key early, so a later Rsa call may find the
     * key ready.
     */
    private void init() {
        mApplicationContext = AliUserInit.getApplicationContext();
        mUserLoginService = AliuserLoginContext.getUserLoginService();
        AliuserLoginContext.setComeBack(false);
        AliuserLoginContext.pushLoginHandler(this);
        AliUserSdkLoginBiz.getInstance(LauncherApplication.a());
        doPreGetRsa();
    }

    protected IInsideServiceCallback mInsideServiceCallBack;

    /**
     * Only stores the callback; callBackInside and callBackFailed read it later to report the
     * final status.
     */
    protected void startLogin(IInsideServiceCallback<String> insideServiceCallback, Bundle bundle) {
        mInsideServiceCallBack = insideServiceCallback;
    }

    /**
     * Runs on its own named thread so the constructor does not wait on key retrieval; any failure
     * is only logged, and the login continues either way.
     */
    private void doPreGetRsa() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Rsa.getRSAKey(mApplicationContext);
                } catch (Exception e) {
                    AliUserLog.d(TAG, "Exception when doPreGetRsa");
                }
            }
        }, "AliuserSdk.preGetRsa");
        thread.start();
    }

    /**
     * mLoginParam is replaced before the task is queued, so a retry through unifyLoginWithToken
     * overwrites the earlier parameters.
     */
    public void doUnifyLogin(final LoginParam loginParam) {
        mLoginParam = loginParam;
        SecurityUtil.executeTask(new Runnable() {
            @Override
            public void run() {
                AliUserLog.d(TAG, "login ing...");
                try {
                    // Device location is reported before each login request, including retries.
                    doReportDeviceInfo();
                    UnifyLoginRes unifyLoginRes = mUserLoginService.unifyLogin(loginParam);
                    // A null response sends no message and calls no callback, so the caller gets
                    // no result in that case.
                    if (unifyLoginRes != null) {
                        afterLogin(loginParam, unifyLoginRes);
                    }
                } catch (RpcException e) {
                    // Only RpcException is caught here; it becomes the error code "RpcException",
                    // which callBackFailed maps to loginStatus "login_failed".
                    handleRpcException(e);
                }
            }
        });
    }

    /**
     * Moves the response from the worker onto the main looper; UnifyLoginHandler then calls
     * onLoginPreFinish. The param argument is not used.
     */
    final void afterLogin(LoginParam param, UnifyLoginRes unifyLoginRes) {
        mHandler.sendMessage(mHandler.obtainMessage(LOGIN_RESPONSE, unifyLoginRes));
    }

    protected void handleRpcException(RpcException e) {
        AliUserLog.e(TAG, "handleRpcException login error: " + e.toString());
        callBackFailed("RpcException");
    }

    final void doReportDeviceInfo() {
        final ReportLocationServiceWrapper reportLocationService = new ReportLocationServiceWrapper();
        reportLocationService.reportDeviceLocation("login");
    }

    /**
     * Codes "200" and "1000" count as success. For example, "6302" returns false and goes to
     * onLoginResponseError, which starts identity verification.
     */
    @Override
    public boolean onLoginResponse(UnifyLoginRes unifyLoginRes) {
        AliUserLog.d(TAG, "onLoginResponse,code:" + unifyLoginRes.code + ",msg:" + unifyLoginRes.msg);
        mToken = unifyLoginRes.token;
        String resultCode = unifyLoginRes.code;
        if ("200".equals(resultCode) || "1000".equals(resultCode)) {
            onLoginResponseSuccess(unifyLoginRes);
            return true;
        }
        onLoginResponseError(unifyLoginRes);
        return false;
    }

    /**
     * The test tracking event and monitor trace removal happen only when the last request used
     * validateTpye "withmsg", compared without case. The log session is reset on every success.
     */
    protected void onLoginResponseSuccess(UnifyLoginRes unifyLoginRes) {
        //测试登录埋点
        if (mLoginParam != null && "withmsg".equalsIgnoreCase(mLoginParam.validateTpye)) {
            LogAgent.logBehavorClickForTest("smsLogin_H5ToLoginSuccess", "UC-LOG-190819-T02", "loginsuccess", null, null,
                    "event");
            LoginMonitor.removeMonitorTraceId("smsLogin_H5ToLoginSuccess");
        }
        LogAgent.resetSession();
    }

    /**
     * Routes by code: "6207" opens the H5 security check and "6302" the identity check. Any other
     * code goes straight to callBackFailed with the raw code.
     */
    protected void onLoginResponseError(UnifyLoginRes unifyLoginRes) {
        final String resultCode = unifyLoginRes.code;
        if ("6207".equals(resultCode)) {
            toSecurityCore(unifyLoginRes);
        } else if ("6302".equals(resultCode)) {
            toVerifyIdentity(unifyLoginRes);
        } else {
            callBackFailed(unifyLoginRes.code);
        }
    }

    @Override
    public void onLoginPreFinish(UnifyLoginRes unifyLoginRes) {
        AliUserLog.d(TAG, "onLoginPreFinish");
        if (onLoginResponse(unifyLoginRes)) {
            OnLoginCaller loginCaller = AliuserLoginContext.getLoginCaller();
            // With no registered caller, post-finish runs at once.
            if (loginCaller == null) {
                AliUserLog.d(TAG, "loginCaller == null， do onLoginPostFinish");
                onLoginPostFinish(unifyLoginRes);
            } else {
                writeClickLog("YWUC-JTTYZH-C101", "postFinishLogin");
                loginCaller.postFinishLogin(unifyLoginRes, new AbsNotifyFinishCaller() {
                    @Override
                    public void notifyPacelable(Parcelable parcelable) {
                        AliUserLog.d(TAG, "biz notifyPacelable to do onLoginPostFinish");
                        onLoginPostFinish(unifyLoginRes);
                    }

                    @Override
                    public void notifySerializable(Serializable object) {
                        AliUserLog.d(TAG, "biz notifySerializable to do onLoginPostFinish");
                        onLoginPostFinish(unifyLoginRes);
                    }
                });
            }
        } else {
            onLoginFail(unifyLoginRes);
        }
    }

    @Override
    public void onLoginPostFinish(UnifyLoginRes unifyLoginRes) {
        AliUserLog.d(TAG, "onLoginPostFinish");
        if (!AliuserLoginContext.isBizFinish()) {
            AliUserLog.d(TAG, "app do not finish biz process, only stop progress");
            return;
        }
        // Context teardown runs before the broadcast and callback, so receivers see a cleared
        // login context.
        AliuserLoginContext.destroy();
        Intent intent = new Intent("com.alipay.user.sdk.login.SUCCESS");
        intent.putExtra("from_register", false);
        // hid is turned into text with String.valueOf, so a null hid is sent as "null".
        intent.putExtra("havanaId", String.valueOf(unifyLoginRes.hid));
        sendBroadCast(intent);
        callBackInside();

    }

    /**
     * Informs the registered caller, if any, then sends the FAIL broadcast locally; this method
     * does not call the inside callback.
     */
    @Override
    public void onLoginFail(UnifyLoginRes unifyLoginRes) {
        AliUserLog.d(TAG, "onLoginFail");
        OnLoginCaller loginCaller = AliuserLoginContext.getLoginCaller();
        if (loginCaller != null) {
            loginCaller.failLogin(unifyLoginRes, null);
        }
        sendBroadCast(new Intent("com.alipay.user.sdk.login.FAIL"));
    }

    /**
     * Reports success 300 ms later on the main looper rather than at once. The class-wide lock
     * serializes the null check and the call. A Throwable from the callback is logged instead of
     * reaching the looper.
     */
    private void callBackInside() {
        LoggerUtils
            .writeUpdateBehaviorLog("clicked", "login_action_callback", "UC-ACTION-CALLBACK-190819-5",
                "success");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (BaseLoginService.class) {
                        if (mInsideServiceCallBack != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("loginStatus", "success");
                            AliUserLog.d(TAG, "登录成功,回调业务方");
                            mInsideServiceCallBack.onComplted(bundle);
                        }
                    }
                } catch (Throwable e) {
                    AliUserLog.e(TAG, "callback inside error", e);
                }
            }
        }, 300L);
    }

    /**
     * Maps server codes to a loginStatus the caller understands. "6606" becomes "needReOpenAuth",
     * "8001" becomes "needReOpenAuthBind", and anything else becomes "login_failed". The raw code
     * is always put under the key "login_failed", so "RpcException" gives loginStatus
     * "login_failed" and login_failed "RpcException".
     */
    protected void callBackFailed(String errorCode) {
        LoggerUtils
            .writeUpdateBehaviorLog("clicked", "login_action_callback", "UC-ACTION-CALLBACK-190819-5",
                "failed");
        AliUserLog.d(TAG, "alipay login failed error code :" + errorCode);
        Bundle bundle = new Bundle();
        //授权token无效
        if ("6601".equals(errorCode)) {
            bundle.putString("loginStatus", "openAuthTokenInvalid");
        } else if ("6606".equals(errorCode)) {
            bundle.putString("loginStatus", "needReOpenAuth");
        } else if ("8001".equals(errorCode)) {
            bundle.putString("loginStatus", "needReOpenAuthBind");
        } else {
            bundle.putString("loginStatus", "login_failed");
        }

        bundle.putString("login_failed", errorCode);
        // With no stored callback the result is only logged. The stored field itself stays set
        // after this call; only the context's inside callback is cleared.
        if (mInsideServiceCallBack != null) {
            mInsideServiceCallBack.onComplted(bundle);
            // 将回调置为null
            AliuserLoginContext.setInsideCallback(null);
        }
    }

    /**
     * Local broadcast, so only receivers inside this process get the login SUCCESS or FAIL
     * intents.
     */
    public void sendBroadCast(Intent intent) {
        LocalBroadcastManager.getInstance(mApplicationContext).sendBroadcast(intent);
    }

    /**
     * Fills loginType from getLoginType only when the caller left it empty, so an explicit type is
     * kept.
     */
    public void getLoginParams(LoginParam loginParam) {
        if (TextUtils.isEmpty(loginParam.loginType)) {
            loginParam.loginType = getLoginType();
        }
        mLoginParam = loginParam;
    }

    /**
     * The default source is the login type plus "Login", "alipayLogin" for this base class.
     */
    protected void writeClickLog(String loggerId, String behaviaor) {
        writeClickLog(loggerId, behaviaor, getLoginType() + "Login");
    }

    protected void writeClickLog(String loggerId, String behaviaor, String source) {
        LogAgent.logBehavorClick(loggerId, behaviaor, source, "", mToken);
    }

    /**
     * Builds fresh parameters rather than reusing mLoginParam; only loginType, the token and the
     * validate type are set before the request is sent again.
     */
    protected void unifyLoginWithToken(String token, String validateType) {
        AliUserLog.d(TAG, "loginWithToken");
        LoginParam loginParam = new LoginParam();
        getLoginParams(loginParam);
        loginParam.token = token;
        loginParam.validateTpye = validateType;
        doUnifyLogin(loginParam);
    }

    /**
     * 验证身份
     *
     */
    protected void toVerifyIdentity(final UnifyLoginRes userLoginRes) {
        AliUserLog.d(TAG, "call VerifyIdentity");
        // The retry token is taken from the original response before verification starts, since
        // the callbacks run later.
        final String token = userLoginRes.token;
        String tokenId = getStringFromExtResAttrs(userLoginRes, "tokenId");
        try {
            Bundle bundle = new Bundle();
            bundle.putString("RELEASE_RISK_TYPE", "NEED_VERIFY");
            bundle.putString("verifyId", tokenId);
            addLoginId(userLoginRes, bundle);
            // Both callbacks post to the main looper so that the retry or failure handling runs on
            // the same thread as the login response handling.
            ServiceExecutor.a("COMMON_SERVICE_VERIFY", bundle, new IInsideServiceCallback<Bundle>() {

                @Override
                public void onException(Throwable e) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AliUserLog.d(TAG, "toVerifyIdentity onException");
                            onProcessVerifyUnSuccessResult("failed", "6302", "");
                        }
                    });
                }

                @Override
                public void onComplted(final Bundle result) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            AliUserLog.d(TAG, "toVerifyIdentity onComplted");
                            if (result != null) {
                                // "success" retries the login with the kept token and
                                // "withchecktoken". "failed" or a null result reports failure.
                                // "alipay_not_install" leads to the install guide or the IoT page.
                                // Any other verifyState value does nothing.
                                if ("success".equals(result.getString("verifyState"))) {
                                    AliUserLog.d(TAG, "toVerifyIdentity onComplted success");
                                    unifyLoginWithToken(token, "withchecktoken");
                                } else if ("failed".equals(result.getString("verifyState"))) {
                                    AliUserLog.d(TAG, "toVerifyIdentity onComplted failed");
                                    onProcessVerifyUnSuccessResult("failed", "6302", "");
                                } else if ("alipay_not_install".equals(result.getString("verifyState"))) {
                                    AliUserLog.d(TAG, "toVerifyIdentity onComplted alipay not install");
                                    onProcessVerifyUnSuccessResult("alipay_not_install", "6302", "");
                                }
                            } else {
                                AliUserLog.d(TAG, "VerifyIdentity fail");
                                onProcessVerifyUnSuccessResult("failed", "6302", "");
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            AliUserLog.d(TAG, "call toVerifyIdentity error");
        }

    }

    /**
     * h5安全拦截
     *
     */
    protected void toSecurityCore(final UnifyLoginRes userLoginRes) {
        AliUserLog.d(TAG, "6207 toSecurityCore");
        final String token = userLoginRes.token;
        try {
            String securityCheckUrlTmp = userLoginRes.h5Url;
            // The stub is percent-encoded so it stays inside the callbackUrl value until the
            // decode below.
            String callbackUrlStub = "%3Faction%3DcontinueLogin";
            String securityCheckUrl = addSecurityCallbackToUrl(securityCheckUrlTmp, callbackUrlStub);
            // The whole address is decoded. For "s/check?a=1" the result is
            // "s/check?a=1&callbackUrl=<CALLBACK>?action=continueLogin". Any other encoded part of
            // h5Url is decoded too.
            securityCheckUrl = URLDecoder.decode(securityCheckUrl, "utf-8");
            AliUserLog.d(TAG, "securityCheckUrl:" + securityCheckUrl);
            Bundle bundle = new Bundle();
            bundle.putString("RELEASE_RISK_TYPE", "SECURITY_NEED_CHECK");
            bundle.putString("securityCheckUrl", securityCheckUrl);
            addLoginId(userLoginRes, bundle);
            // Kept in a final variable so the callbacks can pass it on; the IoT branch of
            // onProcessVerifyUnSuccessResult opens it.
            final String finalSecurityCheckUrl = securityCheckUrl;
            ServiceExecutor.a("COMMON_SERVICE_VERIFY", bundle, new IInsideServiceCallback<Bundle>() {
                @Override
                public void onException(Throwable e) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AliUserLog.d(TAG, "toVerifyIdentity onException");
                            onProcessVerifyUnSuccessResult("failed", "6207", "");
                        }
                    });
                }

                @Override
                public void onComplted(final Bundle result) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            AliUserLog.d(TAG, "toVerifyIdentity onComplted");
                            if (result != null) {
                                if ("success".equals(result.getString("verifyState"))) {
                                    AliUserLog.d(TAG, "toSecurityCore onComplted success");
                                    unifyLoginWithToken(token, "withchecktoken");
                                } else if ("failed".equals(result.getString("verifyState"))) {
                                    AliUserLog.d(TAG, "toSecurityCore onComplted failed");
                                    onProcessVerifyUnSuccessResult("failed", "6207",
                                        finalSecurityCheckUrl);
                                } else if ("alipay_not_install".equals(result.getString("verifyState"))) {
                                    AliUserLog.d(TAG, "toSecurityCore onComplted alipay not install");
                                    onProcessVerifyUnSuccessResult("alipay_not_install", "6207",
                                        finalSecurityCheckUrl);
                                }
                            } else {
                                AliUserLog.d(TAG, "VerifyIdentity fail");
                                onProcessVerifyUnSuccessResult("failed", "6207", finalSecurityCheckUrl);
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            AliUserLog.e(TAG, e);
        }

    }

    /**
     * 往bundle里添加loginId
     *
     */
    protected void addLoginId(UnifyLoginRes userLoginRes, Bundle params) {
        try {
            if (params == null) {
                AliUserLog.d(TAG, "params is null");
                return;
            }
            // Any failure, such as data that is not JSON, is caught below and leaves the bundle
            // without loginId.
            JSONObject json = new JSONObject(userLoginRes.data);
            String loginId = getJsonString(json, "loginId");
            AliUserLog.d(TAG, "loginId:" + loginId);
            // getJsonString returns "" for a missing key, so an absent loginId is skipped rather
            // than stored as empty.
            if (!TextUtils.isEmpty(loginId)) {
                params.putString("loginId", loginId);
            }
        } catch (Throwable e) {
            AliUserLog.e(TAG, "addLoginId error", e);
        }
    }

    /**
     * Returns "" instead of throwing when the key is missing or its value cannot be read as a
     * string.
     */
    private static String getJsonString(JSONObject json, String name) {
        try {
            return json.getString(name);
        } catch (Throwable e) {
            AliUserLog.e(TAG, "getJsonString error", e);
        }
        return "";
    }

    /**
     * Reads data.extResAttrs[attrName]. If the JSON does not parse, or the object or key is
     * missing, the result is "" and a warning is logged.
     */
    protected String getStringFromExtResAttrs(UnifyLoginRes userLoginRes, String attrName) {
        try {
            JSONObject res = new JSONObject(userLoginRes.data);
            return res.getJSONObject("extResAttrs").getString(attrName);
        } catch (Exception e) {
            AliUserLog.w(TAG, "extResAttrs does not contains " + attrName);
            return "";
        }
    }

    /**
     * The source code is only logged. Both verification paths end in the two-argument version.
     */
    protected void onProcessVerifyUnSuccessResult(String result, String sourceResultCode, String securityCheckUrl) {
        AliUserLog.d(TAG, "onProcessVerifyUnSuccessResult source:" + sourceResultCode);
        onProcessVerifyUnSuccessResult(result, securityCheckUrl);
    }

    protected void onProcessVerifyUnSuccessResult(String result, String securityCheckUrl) {
        AliUserLog.d(TAG, "onProcessVerifyUnSuccessResult result：" + result);
        // The failure callback always comes first, with result ("failed" or "alipay_not_install")
        // as its code, so both give loginStatus "login_failed".
        callBackFailed(result);
        if ("failed".equals(result)) {
            toast("验证失败，请重新操作");
        } else {
            // On IoT devices the security page opens in-process with the given address. For the
            // 6302 path that address is "".
            if (isIot()) {
                Intent intent = new Intent(LauncherApplication.a().getApplicationContext(), SecurityH5Activity.class);
                intent.putExtra("url", securityCheckUrl);
                LauncherApplication.a().getApplicationContext().startActivity(intent);
            } else {
                // On other devices the wallet install guide plugin is started with a tip; any
                // error from looking it up or starting it is logged.
                try {
                    IInsideService service = PluginManager.b("WALLET_PLUGIN_INSTALL_GUIDE_SERVICE");
                    Bundle bundle = new Bundle();
                    String tips = "校验失败，当前设备未安装支付宝，请下载安装后重试";
                    bundle.putString("installTips", tips);
                    service.start(bundle);
                } catch (Throwable e) {
                    AliUserLog.e(TAG, "installGuideService error", e);
                }

            }
        }
    }

    /**
     * True only when the app info JSON has "isIot" equal to "YES", with matching case. Malformed
     * JSON leaves the value empty, which gives false.
     */
    private boolean isIot() {
        String appInfoJson = AppInfo.a().i();
        String isIot = "";
        try {
            JSONObject appInfo = new JSONObject(appInfoJson);
            isIot = appInfo.optString("isIot", "");
        } catch (Exception e) {
            LoggerFactory.f().b(TAG, "isIot error:", e);
        }
        LoggerFactory.f().b(TAG, " isIot:" + isIot);

        return TextUtils.equals(isIot, "YES");
    }

    /**
     * Picks the separator by whether the address already has a query. For example, "p/check" gets
     * "?callbackUrl=" and "p/check?a=1" gets "&callbackUrl=", followed by CALLBACK and the stub.
     */
    public static String addSecurityCallbackToUrl(String securityCheckUrl, String callbackUrlStub) {
        StringBuilder sb = new StringBuilder(securityCheckUrl);
        return sb.append(securityCheckUrl.indexOf('?') > -1 ? "&callbackUrl=" : "?callbackUrl=")
            .append(CALLBACK)
            .append(callbackUrlStub)
            .toString();
    }

    /**
     * 全局toast
     *
     */
    private void toast(final String message) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LauncherApplication.a().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Subclasses override this to change the default loginType and the log source.
     */
    protected String getLoginType() {
        return "alipay";
    }

    /**
     * Inner class, so each instance holds its service and calls that service's onLoginPreFinish on
     * the main looper.
     */
    public class UnifyLoginHandler extends Handler {
        public UnifyLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            AliUserLog.d(TAG, String.format("UnifyLoginHandler receive msg: %s", message.what));
            if (message.what == LOGIN_RESPONSE) {
                UnifyLoginRes response = (UnifyLoginRes)message.obj;
                onLoginPreFinish(response);
            }
        }
    }
}
