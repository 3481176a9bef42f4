/*
 * Starts a login from the current activity for a LoginDelegate caller and reports the result
 * through the stored callback. login saves the callback, registers this handler on StickyBus, then
 * asks the account service to log in on the main thread. StickyBus later delivers a LoginEvent or
 * LoginCancelEvent to the matching onEvent, which unregisters the handler, calls onSuccess or
 * onFail and then clears the callback.
 */
package me.ele.base.network;

import android.app.Activity;
import android.os.Looper;

import me.ele.android.network.http.LoginDelegate;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.http.MainHandlerHolder;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.intent.event.LoginCancelEvent;

public class LoginHandler implements LoginDelegate {

    private LoginDelegate.Callback callback;
    private AccountBridge accountService;

    @Override
    public void login(final LoginDelegate.Callback callback) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        this.callback = callback;
        if (activity == null) {
            callback.onFail("can't find context to start login activity");
            return;
        }
        // Registering before the login starts lets the result events reach this handler, and each
        // onEvent unregisters it again.
        StickyBus.getDefault().register(this);
        // The account service is looked up on the first call and then reused by later calls.
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountBridge.class);
        }
        // On the main thread the login runs at once; from any other thread it is posted to the
        // main-thread handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // The second argument is 0 when the user is already logged in and 1 otherwise.
            this.accountService.login(activity,
                    accountService.isLoggedIn() ? 0 : 1, "登录后可获取更多优质服务", null);
        } else {
            MainHandlerHolder.MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    accountService.login(activity,
                            accountService.isLoggedIn() ? 0 : 1, "登录后可获取更多优质服务", null);
                }
            });
        }
    }

    public void onEvent(LoginEvent e) {
        StickyBus.getDefault().unregister(this);
        if (callback != null) {
            callback.onSuccess();
        }
        callback = null;
    }

    public void onEvent(LoginCancelEvent e) {
        StickyBus.getDefault().unregister(this);
        if (callback != null) {
            callback.onFail("user canceled");
        }
        callback = null;
    }


}
