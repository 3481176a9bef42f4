/*
 * Single shared LoginProvider callback that holds one pending request and sends it again after the
 * user logs in. setRetryRequest stores the holder. onLoginSuccess enqueues the stored call again
 * with its callback, but only when the request, call and callback are all present. Login failure
 * or cancel is only logged, and the stored holder is kept.
 */
package me.ele.android.network.gateway;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;
import me.ele.android.network.LoginProvider;
import me.ele.android.network.http.RequestHolder;
import me.ele.android.network.log.NetworkLog;

public class LoginReceiver implements LoginProvider.LoginCallback2 {

    private static final String TAG = "Network.DefaultLogin";

    private static LoginReceiver instance;

    public static LoginReceiver getInstance() {
        if (instance == null) {
            instance = new LoginReceiver();
        }
        return instance;
    }

    /**
     * Only one holder is kept, so each setRetryRequest call replaces the previous one. Nothing in
     * this class clears it after a retry.
     */
    private RequestHolder retryRequest;

    private LoginReceiver() {

    }

    public void setRetryRequest(RequestHolder requestHolder) {
        this.retryRequest = requestHolder;
    }

    @Override
    public void onLoginSuccess() {
        // A holder without a request or a call cannot be resent, so the method returns after a
        // warning.
        if (retryRequest == null || retryRequest.request == null || retryRequest.options == null) {
            NetworkLog.warn(TAG, "onReceive: NOTIFY_LOGIN_SUCCESS, requestEntity is null");
            return;
        }
        if (NetworkLog.isDebuggable()) {
            NetworkLog.info(TAG, "onReceive: NOTIFY_LOGIN_SUCCESS.");
            NetworkLog.info(TAG, "currentThread: " + Thread.currentThread().getName());
            NetworkLog.info(TAG, "retryRequest: " + retryRequest.request.toString());
        }
        // The holder's options field is the Call2 that is enqueued again.
        Call2 retryCall = retryRequest.options;
        Callback2 callback = retryRequest.callback;
        // Only asynchronous calls have a callback to receive the retried result. A synchronous
        // request has none, so it is not resent and only a warning is logged.
        if (callback != null) {
            retryCall.enqueue(callback);
        } else {
            NetworkLog.warn(TAG, "同步请求不支持续登之后重发请求！！！");
        }
    }

    @Override
    public void onLoginFailed() {
        NetworkLog.warn(TAG, "onReceive: NOTIFY_LOGIN_FAILED.");
    }

    @Override
    public void onLoginCancel() {
        NetworkLog.warn(TAG, "onReceive: NOTIFY_LOGIN_CANCEL.");
    }
}
