/*
 * Handles login-related network failures through a process-wide singleton. onResponse logs out a
 * signed-in user, clears every cookie when hasMultiSid reports true for the base URL, and then
 * reports a message to the listener. onComplete reports success to the listener. A listener must
 * be set through setListener before either callback runs, because both call it directly.
 */
package me.ele.base.network;

import android.text.TextUtils;

import me.ele.android.network.error.NetException;
import me.ele.android.network.request.StatCallback;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.http.HttpClientConfig;
import me.ele.service.account.AccountFacade;

public class LoginErrorHandler implements StatCallback {

    private static LoginErrorHandler instance;
    /**
     * Looked up once when the single instance is built, so the first getInstance call fixes which
     * service is used.
     */
    private final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    private LoginCallback2 listener;

    private LoginErrorHandler() {
    }

    public static LoginErrorHandler getInstance() {
        if (instance == null) {
            // The lock is taken only while no instance exists; the inner check stops two threads
            // that both passed the outer one from each building an instance.
            synchronized (LoginErrorHandler.class) {
                if (instance == null) {
                    instance = new LoginErrorHandler();
                }
            }
        }
        return instance;
    }

    public LoginCallback2 getListener() {
        return listener;
    }

    public void setListener(LoginCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(NetException e) {
        AppCookieManager cookieManager = AppCookieManager.getInstance();
        if (accountService.isLoggedIn()) {
            accountService.logout();
            if (cookieManager.hasMultiSid(HttpClientConfig.getBaseUrl())) {
                cookieManager.clearAllCookies();
            }
            listener.onFailure(toMessage(e));
        } else if (accountService.needsLogin()) {
            listener.onFailure(toMessage(e));
        }
    }

    @Override
    public void onComplete() {
        listener.onSuccess();
    }

    private String toMessage(NetException e) {
        String message = e != null ? e.getMessage() : "";
        // An empty message and the literal text "null" both fall back to the fixed prompt; a null
        // exception gives "" and so also gets the prompt.
        if (TextUtils.isEmpty(message) || message.equals("null")) {
            return "登录后可获取更多优质服务";
        }
        return message;
    }

    public interface LoginCallback2 {
        void onSuccess();

        void onFailure(String message);
    }


}
