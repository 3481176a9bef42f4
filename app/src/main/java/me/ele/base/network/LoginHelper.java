/*
 * Implements the network layer's login hook. startLogin keeps the caller's callback, subscribes
 * this object to the event bus and opens the account login web view on the main thread. The result
 * arrives later as a LoginEvent or a LoginCancelEvent. Either one unsubscribes the object, reports
 * to the stored callback and then clears it.
 */
package me.ele.base.network;

import android.app.Activity;
import android.os.Looper;

import me.ele.android.network.http.Listener;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.MainHandler2;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.intent.event.LoginCancelEvent;

public class LoginHelper implements Listener {

    private AccountFacade accountService;
    /**
     * Only one pending callback is held, so calling startLogin again before the first login ends
     * replaces the earlier callback.
     */
    private Listener.Callback2 callback;

    @Override
    public void startLogin(final Listener.Callback2 callback) {
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        // The callback is stored before the activity check, so it is set even when failure is
        // reported at once.
        this.callback = callback;
        if (activity == null) {
            callback.onFailure("can't find context to start login activity");
            return;
        }
        // Subscribes before the login screen opens, so the result event cannot arrive before this
        // object is listening.
        EventBusWrapper.getDefault().register(this);
        // Fetched lazily on the first login and reused by later calls.
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        // The login UI must be started on the main thread; calls from other threads are posted to
        // the main handler instead.
        boolean mainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (mainThread) {
            // The mode argument is 1 for an existing user and 0 for a new user.
            accountService.launchWebView(activity, !accountService.isNewUser() ? 1 : 0, "登录后可获取更多优质服务", null);
        } else {
            MainHandler2.MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    accountService.launchWebView(activity, !accountService.isNewUser() ? 1 : 0, "登录后可获取更多优质服务", null);

                }
            });
        }
    }

    /**
     * 登录成功
     */
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onEvent(LoginEvent event) {
        // Unsubscribes before calling back, so later login events no longer reach this instance.
        EventBusWrapper.getDefault().unregister(this);
        if (callback != null) {
            callback.onSuccess();
        }
        // Clearing the callback stops a later event from reporting the same login twice.
        callback = null;
    }

    /**
     * 登录失败
     */
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onEvent(LoginCancelEvent event) {
        EventBusWrapper.getDefault().unregister(this);
        if (callback != null) {
            callback.onFailure("user canceled");
        }
        callback = null;
    }
}
