/*
 * Wraps the member SDK's UccService to bind and unbind an Alipay account, and the Alipay AuthTask
 * to run an authorization. Bind and unbind call onStart first and follow onSuccess or onFailure
 * with onFinish, skipping every callback when none is given. Authorization runs on its own thread
 * and posts the parsed result back through MainHandler.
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
import me.ele.base.stats.CountEvent;
import me.ele.base.stats.StatsReporter;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils;
import me.ele.component2.Releasable2;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.AuthCallback;
import me.ele.service.account.BindCallback;
import me.ele.service.account.UnbindCallback;
import me.ele.service.account.model.SnsAccount;

public class AlipayAccountManager implements Releasable2 {
    /**
     * Looked up once at construction; read only to build the SnsAccount passed to onSuccess after
     * a successful bind.
     */
    protected AccountBridge accountService;

    public AlipayAccountManager() {
        accountService = BaseApplication.getInstance(AccountBridge.class);
    }

    public static AlipayAccountManager getInstance() {
        return BaseApplication.getInstance(AlipayAccountManager.class);
    }

    // 绑定支付宝
    public void bindAlipay(Activity activity, final BindCallback bindCallback) {

        if (bindCallback != null) {
            bindCallback.onStart();
        }

        // Binding is refused up front when Alipay app auth is unsupported: the caller gets
        // onFailure with code -1111, then onFinish, and the SDK is never called.
        if (!this.isAlipayInstalled()) {
            if (bindCallback != null) {
                bindCallback.onFailure(SnsAccount.SnsType.ALIPAY, -1111, "未安装支付宝");
                bindCallback.onFinish();
            }
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // 单笔支付授权scene值
        map.put("scene", "singleTransferBind");
        // 强制调用客户端
        map.put("forceNative", "1");
        // 获取UccService服务
        UccService service = AliMemberSDK.getService(UccService.class);

        service.bind(activity, "alipay", map, new UccCallback() {

            @Override
            public void onSuccess(String s, Map map) {
                if (bindCallback != null) {
                    // The SnsAccount uses the logged-in user's id, not anything from the SDK's
                    // result map.
                    bindCallback.onSuccess(SnsAccount.create(accountService.getUserId(), SnsAccount.SnsType.ALIPAY));
                    bindCallback.onFinish();
                }
            }

            @Override
            public void onFail(String s, int code, String message) {
                if (bindCallback != null) {
                    // The caller gets a fixed failure text, while the raw code and message go to
                    // the ucc/bindalipay count event.
                    bindCallback.onFailure(SnsAccount.SnsType.ALIPAY, code, "绑定失败");
                    bindCallback.onFinish();
                }
                CountEvent.Builder eventBuilder = new CountEvent.Builder("ucc", "bindalipay");
                eventBuilder.putExtra("code", Integer.valueOf(code));
                eventBuilder.putExtra("msg", (Object) message);
                StatsReporter.getInstance().report(eventBuilder.build());
            }
        });
    }

    // 解绑支付宝
    public void unbindAlipay(final UnbindCallback unbindCallback) {
        if (unbindCallback != null) {
            unbindCallback.onStart();
        }
        UccService service = AliMemberSDK.getService(UccService.class);
        service.unbind("alipay", new UccCallback() {

            @Override
            public void onSuccess(String s, Map map) {
                if (unbindCallback != null) {
                    unbindCallback.onSuccess(SnsAccount.SnsType.ALIPAY);
                    unbindCallback.onFinish();
                }
            }

            @Override
            public void onFail(String s, int code, String message) {
                if (unbindCallback != null) {
                    // Unlike bind, unbind passes the SDK code and message through, with a null
                    // message turned into an empty string.
                    unbindCallback.onFailure(code, StringUtils.nullToEmpty(message), SnsAccount.SnsType.ALIPAY);
                    unbindCallback.onFinish();
                }
            }
        });
    }

    public boolean isAlipayInstalled() {
        BaseApplication context = BaseApplication.get();
        OauthService service = AliMemberSDK.getService(OauthService.class);
        // This app-auth support check is the test bindAlipay uses for whether Alipay is installed.
        return service.isAppAuthSurpport(context, "alipay");
    }

    public void authorize(final String authInfo, final Activity activity, final AuthCallback callback) {
        // An empty authInfo fails at once on the calling thread with code "-1". The callback has
        // no null check, so it must be non-null.
        if (StringUtils.isEmpty(authInfo)) {
            callback.onResult(Integer.toString(-1), "授权信息为空");
            return;
        }

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                // authV2 returns its result synchronously, so it runs here on the AlipayApi
                // thread, and MainHandler hands the result back to the main thread.
                Map<String, String> result = authTask.authV2(authInfo, true);
                final Map<String, String> finalResult = result;
                MainHandler.handler.post(new Runnable() {

                    @Override
                    public void run() {

                        // resultStatus is turned into memo text through this table. Any status
                        // outside the four listed gives a null memo, and the status itself is
                        // never passed on.
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("9000", "");
                        result.put("4000", "系统异常");
                        result.put("6001", "用户取消");
                        result.put("6002", "网络连接出错");

                        try {

                            String resultStatus = finalResult.get("resultStatus");
                            String authCode = finalResult.get("result");
                            String resultMemo = finalResult.get("memo");
                            String memo = result.get(resultStatus);
                            // The result is split into key=value pairs on '&'. For example,
                            // "auth_code=abc&scope=x" yields the code "abc". Without an auth_code
                            // pair, code stays empty and the callback still fires.
                            String[] split = authCode.split("&");
                            String code = "";
                            for (String s : split) {
                                if (s.startsWith("auth_code")) {
                                    code = s.split("=")[1];
                                }
                                if (s.startsWith("result_code")) {
                                    String result_code = s.split("=")[1];
                                }
                                if (s.startsWith("scope")) {
                                    String scope = s.split("=")[1];
                                }
                            }
                            callback.onResult(code, memo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        Thread authThread = new Thread(authRunnable, "AlipayApi");
        authThread.start();
    }

    @Override
    public void release() {
    }
}
