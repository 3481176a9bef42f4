/*
 * Links and unlinks an Alipay account through the UccService of AliMemberSDK, and runs the Alipay
 * AuthTask authorization, reporting outcomes to handlers the caller passes in. Binding first
 * checks through OauthService that Alipay can authorize, then calls UccService.bind and answers
 * with a single result call followed by cancel. Unbinding brackets the SDK call with showLoading2
 * and hideLoading2. Authorization runs the blocking authV2 call on a new thread and posts the
 * parsed result back to the UI handler.
 */
package me.ele.account.thirdparty;

import android.app.Activity;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.oauth.OauthService;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.alipay.sdk.app.AuthTask;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.tracking.CountEvent;
import me.ele.base.tracking.EventReporter;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.component2.Releasable2;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AuthListener;
import me.ele.service.account.LoginHandler;
import me.ele.service.account.SnsLoginHandler;
import me.ele.service.account.model.SnsAccount;
import me.ele.service.account.model.SnsUser;

public class AlipayBindManager implements Releasable2 {

    /**
     * Read only when a bind succeeds, to supply the current user id.
     */
    protected AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    /**
     * The instance is created and kept by BaseApplication, so every caller shares one manager.
     */
    public static AlipayBindManager getInstance() {
        return BaseApplication.getInstance(AlipayBindManager.class);
    }

    @Override
    public void release() {

    }

    /**
     * The handler may be null and every call on it is guarded. The order is reset, then login or
     * loginWithSns, then cancel.
     */
    public void bindAlipay(Activity activity, LoginHandler handler) {
        if (handler != null) {
            handler.reset();
        }
        // Without Alipay, the handler gets code -1111 and the SDK is never called.
        if (!isAlipayInstalled()) {
            if (handler != null) {
                handler.loginWithSns(SnsUser.SnsType.ALIPAY, -1111, "未安装支付宝");
                handler.cancel();
            }
            return;
        }
        // A final copy so the anonymous callback can capture the handler.
        final LoginHandler h = handler;
        Map<String, String> data = new HashMap<>();
        data.put("scene", "singleTransferBind");
        data.put("forceNative", "1");
        // The platform id "alipay" must match the one used by unbindAlipay and isAlipayInstalled.
        AliMemberSDK.getService(UccService.class).bind(activity, "alipay", data, new UccCallback() {
            @Override
            public void onSuccess(String platform, Map data) {
                if (h != null) {
                    // The SnsUser is built from this app's own user id; the platform and map
                    // passed to onSuccess are ignored.
                    h.login(SnsUser.create(accountService.getUserId(), SnsUser.SnsType.ALIPAY));
                    h.cancel();
                }
            }

            @Override
            public void onFail(String platform, int code, String s) {
                if (h != null) {
                    // The handler gets the SDK code but a fixed message. The SDK message s only
                    // reaches tracking below.
                    h.loginWithSns(SnsUser.SnsType.ALIPAY, code, "绑定失败");
                    h.cancel();
                }

                // The failure is reported even when there is no handler, so it is counted either
                // way.
                CountEvent.CountBuilder builder = new CountEvent.CountBuilder("ucc", "bindalipay");
                builder.putExtra("code", Integer.valueOf(code));
                builder.putExtra("msg", (Object) s);
                EventReporter.getInstance().report(builder.build());
            }
        });
    }

    /**
     * The same bind for callers holding a LoginCallback2: reset comes as onStart2, login as
     * onSuccess3, loginWithSns as onError2, logout as onCancel and cancel as onFinish3.
     */
    public void bindAlipay(Activity activity, final LoginCallback2 callback) {
        // A null callback becomes a null handler, so the guarded path above skips every
        // notification.
        bindAlipay(activity, callback == null ? null : new LoginHandler() {
            @Override
            public void reset() {
                callback.onStart2();
            }

            @Override
            public void login(SnsUser snsUser) {
                callback.onSuccess3(SnsAccount.create(String.valueOf(snsUser.getUserId()), SnsAccount.SnsType.ALIPAY));
            }

            @Override
            public void loginWithSns(SnsUser.SnsType type, int code, String message) {
                callback.onError2(SnsAccount.SnsType.ALIPAY, code, message);
            }

            @Override
            public void logout() {
                callback.onCancel();
            }

            @Override
            public void cancel() {
                callback.onFinish3();
            }
        });
    }

    /**
     * showLoading2 comes before the SDK call, and both outcomes end with hideLoading2, so the
     * loading state is always closed.
     */
    public void unbindAlipay(SnsLoginHandler handler) {
        if (handler != null) {
            handler.showLoading2();
        }
        final SnsLoginHandler sh = handler;
        AliMemberSDK.getService(UccService.class).unbind("alipay", new UccCallback() {
            @Override
            public void onSuccess(String s, Map map) {
                if (sh != null) {
                    sh.unbindSns(SnsUser.SnsType.ALIPAY);
                    sh.hideLoading2();
                }
            }

            @Override
            public void onFail(String s, int i, String s1) {
                if (sh != null) {
                    // A null SDK message is turned into an empty string before it reaches bindSns.
                    sh.bindSns(i, StringUtils2.nullToEmpty(s1), SnsUser.SnsType.ALIPAY);
                    sh.hideLoading2();
                }
            }
        });
    }

    public boolean isAlipayInstalled() {
        BaseApplication application = BaseApplication.get();
        // Uses the application context rather than an activity, so this check needs no screen.
        return AliMemberSDK.getService(OauthService.class).isAppAuthSurpport(application, "alipay");
    }

    /**
     * The listener is called without a null check, so callers must pass one.
     */
    public void authAlipay(final String authInfo, final Activity activity, AuthListener listener) {
        final AuthListener trueListener = listener;

        // Empty auth info is answered right away on the calling thread with code "-1", and no
        // thread is started.
        if (StringUtils2.isEmpty(authInfo)) {
            trueListener.onAuthResult(Integer.toString(-1), "授权信息为空");
            return;
        }
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                final Map result = authTask.authV2(authInfo, true);

                // authV2 blocks until Alipay returns, which is why it runs on a worker thread.
                // Posting here makes the listener run on the UI thread.
                MainHandler2.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A status missing from this table gives a null display message. For
                        // example, "9000" gives "" and "6001" gives its cancel message.
                        Map<String, String> resultStatus = new HashMap<>();
                        resultStatus.put("9000", "");
                        resultStatus.put("4000", "系统异常");
                        resultStatus.put("6001", "用户取消");
                        resultStatus.put("6002", "网络连接出错");
                        try {
                            String resultStatus1 = (String) result.get("resultStatus");
                            String resultInfo = (String) result.get("result");
                            String memo = (String) result.get("memo");
                            String display_result = resultStatus.get(resultStatus1);
                            String auth_code = "";
                            String result_code = "";
                            String scope = "";
                            // For example, "result_code=200&auth_code=abc&scope=x" yields
                            // auth_code "abc". A value that itself contains '=' keeps only the
                            // text before its second '='. Only auth_code and the display message
                            // reach the listener.
                            String[] kvStrs = resultInfo.split("&");
                            for (String kvStr : kvStrs) {
                                if (kvStr.startsWith("auth_code")) {
                                    String[] kv = kvStr.split("=");
                                    auth_code = kv[1];
                                }

                                if (kvStr.startsWith("result_code")) {
                                    String[] kv = kvStr.split("=");
                                    result_code = kv[1];
                                }

                                if (kvStr.startsWith("scope")) {
                                    String[] kv = kvStr.split("=");
                                    scope = kv[1];
                                }
                            }
                            trueListener.onAuthResult(auth_code, display_result);
                        } catch (Exception ex) {
                            // Any exception here, such as a null result string or a pair with no
                            // '=', is only printed, and the listener is not called.
                            ex.printStackTrace();
                        }

                    }
                });

            }
        };

        // Each call starts its own thread.
        Thread authThread = new Thread(authRunnable, "AlipayApi");
        authThread.start();
    }
}
