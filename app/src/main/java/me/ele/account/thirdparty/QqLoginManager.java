/*
 * Runs QQ login for the app. loginWithQq checks that the QQ client is installed, stores a
 * QqLoginListener and starts Tencent.login. The host activity must then forward its result through
 * onActivityResult so the SDK can call that listener. When login completes, the listener stores
 * the token and openid in the Tencent client and binds the account through AccountBizApi. It
 * reports start, success, error and finish to the caller's LoginCallback2. The application and
 * accountService fields are injected, and tencent is assigned only in release(), so release() must
 * run before any login.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.account.biz.AccountBizApi;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.AppConfig2;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.component2.Releasable2;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.model.SnsAccount;

import org.json.JSONObject;

@Singleton
public class QqLoginManager implements Releasable2 {

    private static transient IpChange $ipChange;
    /**
     * Comma-separated permission scope passed unchanged to Tencent.login.
     */
    private static final String QQ_SCOPE = "get_user_info,get_simple_userinfo,get_info";

    /**
     * User-facing message passed to callbacks when the SDK call throws or reports an error.
     */
    private static final String LOGIN_FAILED_MSG = "QQ登陆失败";

    /**
     * Assigned only by release(); loginWithQq and the listener's onComplete dereference it.
     */
    private Tencent tencent;

    @Inject
    protected AccountBizApi accountService;
    @Inject
    protected Application application;

    /**
     * Listener for the login in progress: set by loginWithQq, then passed to Tencent and cleared
     * by onActivityResult, so a later result with no new login is ignored.
     */
    private IUiListener listener;

    static {
        ReportUtil.addClassCallTime(1835716788);
        ReportUtil.addClassCallTime(-768309514);
    }

    /**
     * Looks up the shared instance from BaseApplication, keyed by this class, rather than
     * constructing one.
     */
    public static QqLoginManager getInstance() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "24993") ? BaseApplication.getInstance(QqLoginManager.class) : (QqLoginManager) ipChange.ipc$dispatch("24993", new Object[0]);
    }

    public boolean isQqInstalled() {
        IpChange ipChange = $ipChange;
        // Detects the QQ client by asking the PackageManager for package com.tencent.mobileqq;
        // NameNotFoundException means it is absent. It needs the injected application and checks
        // again on every call.
        if (!AndroidInstantRuntime.support(ipChange, "24998")) {
            try {
                application.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("24998", new Object[]{this})).booleanValue();
        }
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "25010")) {
            this.tencent = Tencent.createInstance(AppConfig2.CREDENTIALS.QQ_APP_ID, application);
            return;
        }
        ipChange.ipc$dispatch("25010", new Object[]{this});
    }

    /* 仅在未安装QQ客户端时提示 */
    public void showToast(String text) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "25012")) {
            if (!this.isQqInstalled()) {
                // The toast lasts 2500 ms and uses the application context, so it does not depend
                // on any activity.
                NaiveToast.makeText(application, text, 2500).show();
            }
        } else {
            ipChange.ipc$dispatch("25012", new Object[]{this, text});
        }
    }

    /*QQ 登陆*/
    public void loginWithQq(Activity activity, LoginCallback2 callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24984")) {
            if (this.isQqInstalled()) {
                try {
                    // The listener is stored before login starts so that onActivityResult can
                    // route the SDK's result to it.
                    this.listener = new QqLoginListener(callback);
                    this.tencent.login(activity, QQ_SCOPE, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If starting login throws, the callback, when present, gets onError2 with
                    // code -1 and then onFinish3, closing the attempt without any network request.
                    if (callback != null) {
                        callback.onError2(SnsAccount.SnsType.QQ, -1, LOGIN_FAILED_MSG);
                        callback.onFinish3();
                    }
                }
            } else {
                // Without QQ installed, the callback receives nothing; only a toast is shown,
                // since isQqInstalled is false here.
                this.showToast("请先安装QQ客户端");
            }
            return;
        }
        ipChange.ipc$dispatch("24984", new Object[]{this, activity, callback});
    }

    /**
     * Sends the token to AccountBizApi.sendVerifyCode with type 4 and nulls for the two middle
     * arguments. On success it reports onSuccess2(QQ) to resultListener, and on failure
     * onFailure2(-1, message, QQ); resultListener may be null.
     */
    public void loginByThirdParty(String token, final LoginResultListener resultListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "25020")) {
            final SnsAccount.SnsType snsType = SnsAccount.SnsType.QQ;
            accountService.sendVerifyCode(token, 4, null, null, new CallbackAdapter() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1107724223);
                }

                @Override
                public void onSuccess(Call2 call, int responseCode, Object data) {
                    // The payload is cast to Void and ignored; only the fact of success is
                    // reported.
                    handleSuccess(call, responseCode, (Void) data);
                }

                public void handleSuccess(Call2 call, int responseCode, Void data) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24969")) {
                        ipChange.ipc$dispatch("24969", new Object[]{this, call, Integer.valueOf(responseCode), data});
                        return;
                    }
                    if (resultListener != null) {
                        resultListener.onSuccess2(snsType);
                    }
                }

                @Override
                public void onFailure(BusinessException exception) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "24959")) {
                        if (resultListener != null) {
                            resultListener.onFailure2(-1, exception.getMessage(), snsType);
                        }
                    } else {
                        ipChange.ipc$dispatch("24959", new Object[]{this, exception});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("25020", new Object[]{this, token, resultListener});
        }
    }

    /**
     * Non-static inner class so it can reach the outer tencent and accountService fields.
     */
    public class QqLoginListener implements IUiListener {

        static {
            ReportUtil.addClassCallTime(-1022664727);
            ReportUtil.addClassCallTime(-1745366074);
        }

        private static transient IpChange $ipChange;

        private final LoginCallback2 callback;

        public QqLoginListener(LoginCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Object o) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "24819")) {
                try {
                    JSONObject fields = (JSONObject) o;
                    String token = fields.getString("access_token");
                    String expires = fields.getString("expires_in");
                    String openId = fields.getString("openid");
                    // The token and openid are stored in the client only when all three values are
                    // non-empty, but fetchUserInfo still runs with whatever token was read.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                            && !TextUtils.isEmpty(openId)) {
                        tencent.setAccessToken(token, expires);
                        tencent.setOpenId(openId);
                    }
                    this.fetchUserInfo(token, this.callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(null);
                }
            } else {
                ipChange.ipc$dispatch("24819", new Object[]{this, o});
            }
        }

        @Override
        public void onError(UiError uiError) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "24848")) {
                if (this.callback != null) {
                    this.callback.onError2(SnsAccount.SnsType.QQ, uiError != null ? uiError.errorCode : -1,
                            LOGIN_FAILED_MSG);
                }
            } else {
                ipChange.ipc$dispatch("24848", new Object[]{this, uiError});
            }
        }

        @Override
        public void onCancel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24805")) {
                ipChange.ipc$dispatch("24805", new Object[]{this});
            }
        }

        /**
         * Calls onStart2 first and then bindAccount with type 4 and the QQ token. The adapter
         * reports onSuccess3 with the returned SnsAccount, or onError2 with the exception message
         * and code -1. It then calls onFinish3 when the adapter's onFinish runs.
         */
        private void fetchUserInfo(final String token, final LoginCallback2 callback) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "24778")) {
                CallbackAdapter adapter = new CallbackAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(766709302);
                    }

                    @Override
                    public void onSuccess(Call2 call, int responseCode, Object data) {
                        // The response body is cast to SnsAccount, so bindAccount must deliver
                        // that type or the cast throws here.
                        handleSuccess(call, responseCode, (SnsAccount) data);
                    }

                    public void handleSuccess(Call2 call, int responseCode, SnsAccount data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24941")) {
                            ipChange.ipc$dispatch("24941", new Object[]{this, call, Integer.valueOf(responseCode), data});
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess3(data);
                        }
                    }

                    @Override
                    public void onFailure(BusinessException exception) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "24926")) {
                            if (callback != null) {
                                callback.onError2(SnsAccount.SnsType.QQ, -1, exception.getMessage());
                            }
                        } else {
                            ipChange.ipc$dispatch("24926", new Object[]{this, exception});
                        }
                    }

                    @Override
                    public void onFinish(Call2 call) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "24933")) {
                            if (callback != null) {
                                callback.onFinish3();
                            }
                        } else {
                            ipChange.ipc$dispatch("24933", new Object[]{this, call});
                        }
                    }
                };
                if (callback != null) {
                    callback.onStart2();
                }
                accountService.bindAccount(4, null, null, token, null,
                        null, adapter);
            } else {
                ipChange.ipc$dispatch("24778", new Object[]{this, token, callback});
            }
        }
    }

    /**
     * Must be called from the host activity's onActivityResult. It hands the result and the
     * pending listener to Tencent, and any exception from the SDK is printed and swallowed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "25004")) {
            try {
                if (listener != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, listener);
                    // Clearing the listener after one delivery keeps a repeated or unrelated
                    // result from reaching an old callback.
                    listener = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("25004", new Object[]{this, requestCode, resultCode, data});
        }
    }
}
