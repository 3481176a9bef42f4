package me.ele.im;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.MainHandler;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouteKeys(names = {":S{order_id}", ":i{order_biz_type}", ":S{session_id}", ":i{im_version}"})
@RouterAlias("eleme://im_push")
public class PushRouteHandler implements RouteHandler {

    private static final String orderIdKey = "order_id";
    private static final String orderBizTypeKey = "order_biz_type";
    private static final String sessionIdKey = "session_id";
    private static final String imVersionKey = "im_version";

    @Override
    public void execute(final UriRequest uriRequest) throws Exception {
        final PendingRoute pendingRoute = new PendingRoute(uriRequest);
        if (ChatManager.hasUnread()) {
            pendingRoute.run();
        } else {
            pendingRoute.showLoadingDialog();
            LoginWaiter loginWaiter = new LoginWaiter(pendingRoute);
            TimeoutTask timeoutTask = new TimeoutTask(pendingRoute);
            // attach must precede loginWaiter.run and postDelayed so that either outcome can reach
            // and cancel the other.
            pendingRoute.attach(loginWaiter, timeoutTask);
            loginWaiter.run();
            // The delay is in milliseconds, so the user waits at most six seconds for login before
            // the dialog closes.
            MainHandler.handler.postDelayed(timeoutTask, 6000L);
        }
    }


    public static class TimeoutTask implements Runnable {

        private PendingRoute route;

        TimeoutTask(PendingRoute route) {
            this.route = route;
        }

        @Override
        public void run() {
            ImLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IM登录反注册");
            this.route.release();
            this.route = null;
        }
    }

    public static class LoginWaiter implements Runnable, LoginCallback2 {

        private PendingRoute route;

        LoginWaiter(PendingRoute route) {
            this.route = route;
        }

        @Override
        public void run() {
            ImLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IM登录注册");
            ChatManager.addListener(this);
        }

        @Override
        public void onLoggedIn() {
            ImLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IM登录监听");
            // Hands PendingRoute to the main-thread handler instead of running it inside the
            // listener callback.
            MainHandler.handler.post(route);
        }
    }

    public static class PendingRoute implements Runnable {

        /**
         * Held weakly so a pending route does not keep the Context alive; once cleared,
         * showLoadingDialog shows nothing and run skips dispatching.
         */
        private WeakReference<Context> contextRef;

        private String orderId;
        private int orderBizType;
        private String sessionId;
        private int imVersion;

        private LoginWaiter loginWaiter;
        private TimeoutTask timeoutTask;

        private Dialog loadingDialog;

        /**
         * Closes the loading dialog only after the re-dispatched request has been routed, so the
         * dialog covers the gap until navigation.
         */
        private UriRequest.DispatchListener dispatchListener = new UriRequest.DispatchListener() {
            @Override
            public void onDispatched() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        };

        private PendingRoute(UriRequest uriRequest) {
            this.contextRef = new WeakReference<>(uriRequest.getContext());

            this.orderId = uriRequest.getString(orderIdKey);
            this.orderBizType = uriRequest.getInt(orderBizTypeKey, 1);
            this.sessionId = uriRequest.getString(sessionIdKey);
            this.imVersion = uriRequest.getInt(imVersionKey, 1);
        }

        private void attach(LoginWaiter waiter, TimeoutTask task) {
            this.loginWaiter = waiter;
            this.timeoutTask = task;
        }

        private void showLoadingDialog() {
            if (contextRef.get() == null) {
                return;
            }
            loadingDialog = new LoadingDialog(contextRef.get());
            loadingDialog.show();
        }

        private void release() {
            ChatManager.removeListener(loginWaiter);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loginWaiter = null;
        }

        @Override
        public void run() {
            // Cancels the timeout and unregisters the listener before dispatch, so the timeout's
            // release no longer runs for this route.
            if (timeoutTask != null) {
                MainHandler.handler.removeCallbacks(timeoutTask);
            }
            ChatManager.removeListener(loginWaiter);
            loginWaiter = null;
            timeoutTask = null;
            if (contextRef.get() == null) {
                return;
            }
            ImLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "执行");
            // No action, from_source or extra is passed, so ImRouteHandler opens via
            // startByOrderId when order_id is set, and otherwise via startBySessionId when
            // session_id is set.
            UriRequest.builder(contextRef.get(), "eleme://im")
                    .putParam(orderIdKey, orderId)
                    .putParam(orderBizTypeKey, Integer.valueOf(orderBizType))
                    .putParam(sessionIdKey, sessionId)
                    .putParam(imVersionKey, Integer.valueOf(imVersion))
                    .setDispatchListener(dispatchListener)
                    .start();
        }
    }
}
