/*
 * Process-wide singleton that receives the network library's stat callbacks and passes the outcome
 * to one LoginListener. The listener must be set through setListener before any callback arrives.
 * onFinish always reports success. onStatReady reports failure only for new users and VIP accounts
 * and does nothing for other users.
 */
package me.ele.base.network;

import android.text.TextUtils;

import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.StatCallback;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.http.HttpConfig;
import me.ele.service.account.AccountFacade;

public class LoginManager implements StatCallback {

    private static LoginManager instance;
    private final AccountFacade accountService;
    private LoginListener listener;

    /**
     * Double-checked creation: the unlocked check skips locking once the instance exists, and the
     * check inside the lock stops two threads from each creating one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    private LoginManager() {
        // The account service is looked up once, at construction, and reused for every callback.
        accountService = BaseApplication.getInstance(AccountFacade.class);
    }

    public LoginListener getListener() {
        return listener;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatReady(NetworkException error) {
        AppCookieManager cookieManager = AppCookieManager.getInstance();

        // For a new user, refreshes the account, clears every cookie if more than one sid cookie
        // exists for the base URL, and then reports failure.
        if (accountService.isNewUser()) {
            accountService.refresh();
            if (cookieManager.hasMultiSid(HttpConfig.getBaseUrl())) {
                cookieManager.clearAllCookies();
            }

            listener.onFailure(getErrorMessage(error));
        } else if (accountService.isVip()) {
            listener.onFailure(getErrorMessage(error));
        }
    }

    @Override
    public void onFinish() {
        listener.onSuccess();
    }

    /**
     * A null exception gives "", and an empty message or the literal text "null" falls back to the
     * login prompt. For example, a message of "null" returns the prompt string.
     */
    private String getErrorMessage(NetworkException exception) {
        String message = exception != null ? exception.getMessage() : "";
        if (TextUtils.isEmpty(message) || "null".equals(message)) {
            message = "登录后可获取更多优质服务";
        }

        return message;
    }

    public interface LoginListener {
        void onSuccess();

        void onFailure(String error);
    }
}
