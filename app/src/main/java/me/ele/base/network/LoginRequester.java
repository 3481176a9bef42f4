/*
 * Opens the login screen for the network layer and reports the outcome through the supplied
 * Callback. requestLogin keeps the callback, subscribes to the event bus and starts login on the
 * main thread. Whichever event arrives first, TrackingAnchorA for success or ClassTimeReporter for
 * "user canceled", unsubscribes, fires the callback and clears it. Only one callback is held, so a
 * later request replaces an earlier pending one.
 */
package me.ele.base.network;

import android.app.Activity;
import android.os.Looper;

import me.ele.android.network.request.Info;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.http.MainHandler;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.event.TrackingAnchorA;
import me.ele.service.deeplink.util.ClassTimeReporter;

public class LoginRequester implements Info {

    private Callback callback;
    private AccountFacade accountService;

    @Override
    public void requestLogin(Callback callback) {
        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        this.callback = callback;
        if (activity == null) {
            // With no current activity, failure is reported at once and nothing is registered, so
            // neither event handler will run for this request.
            callback.onFailure("can't find context to start login activity");
        } else {
            EventBusManager.getDefault().register(this);
            // Fetched on the first request that has an activity and reused afterwards.
            if (accountService == null) {
                accountService = BaseApplication.getInstance(AccountFacade.class);
            }
            // Login is started directly on the main thread; from any other thread it is posted to
            // the main handler. The second argument is 0 when already logged in and 1 otherwise.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                accountService.startLogin(activity, accountService.isLoggedIn() ? 0 : 1, "登录后可获取更多优质服务", null);
            } else {
                MainHandler.MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        accountService.startLogin(activity, accountService.isLoggedIn() ? 0 : 1, "登录后可获取更多优质服务", null);
                    }
                });
            }

        }
    }

    public void onEvent(TrackingAnchorA event) {
        EventBusManager.getDefault().unregister(this);
        if (callback != null) {
            callback.onSuccess();
        }
        // Clearing the callback makes a repeated event harmless to the caller.
        callback = null;
    }

    public void onEvent(ClassTimeReporter event) {
        EventBusManager.getDefault().unregister(this);
        if (callback != null) {
            callback.onFailure("user canceled");
        }
        callback = null;
    }

}
