package me.ele.im;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

import me.ele.base.RemoteSoManager;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@Params(value = {":S{order_id}", ":i{order_biz_type}", ":S{session_id}", ":i{im_version}"})
@RouteAlias(value = "eleme://im_push")
public class IMPushRoute implements Action3 {
    private final static String ORDER_ID = "order_id";
    private final static String ORDER_BIZ_TYPE = "order_biz_type";
    private final static String SESSION_ID = "session_id";
    private final static String IM_VERSION = "im_version";

    @Override
    public void execute(Request2 request) throws Exception {
        IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IM-IM20PushRoute");
        if (RemoteSoManager.registerModule("im") && RemoteSoManager.ensureModuleLoaded(AppUtils2.getApplication(), "im")) {
            IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.getInitState:" + IManager.getInitState());
            IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.isLogin():" + IManager.isLogin());
            PushRouteTask routeTask = new PushRouteTask(request);
            if (IManager.isLogin()) {
                IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.isLogin-1 ");
                routeTask.run();
            } else {
                IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.isLogin-0 ");
                routeTask.showLoading();
                LoginObserverTask loginObserver = new LoginObserverTask(routeTask);
                LoginTimeoutTask timeoutTask = new LoginTimeoutTask(routeTask);
                // Both helpers are bound before the observer registers, so PushRouteTask.run can
                // cancel the timeout and unregister the observer however soon the first state
                // change arrives.
                routeTask.bindLoginAndTimeout(loginObserver, timeoutTask);
                loginObserver.run();
                // After 6000 ms, if no state change has run the task, LoginTimeoutTask releases it
                // and the route is dropped.
                MainHandler2.MainHandler2.postDelayed(timeoutTask, 6000);
            }
        } else {
            IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.SoLoadInterceptor.isInitComplete: false");
        }
    }

    public static class PushRouteTask implements Runnable {
        private LoginObserverTask loginObserver;
        private LoginTimeoutTask timeoutTask;
        /**
         * Held weakly so a task waiting on login does not keep the context reachable; each use
         * rechecks it and gives up once it has been cleared.
         */
        private WeakReference<Context> contextRef;

        private Dialog loadingDialog;
        private String orderId;
        private int orderBizType;
        private String sessionId;
        private int imVersion;

        private PushRouteTask(Request2 request) {
            contextRef = new WeakReference<>(request.getContext());
            orderId = request.getString(IMPushRoute.ORDER_ID);
            // Both int parameters are read with 1 given as the default.
            orderBizType = request.getInt(IMPushRoute.ORDER_BIZ_TYPE, 1);
            sessionId = request.getString(IMPushRoute.SESSION_ID);
            imVersion = request.getInt(IMPushRoute.IM_VERSION, 1);
        }

        private void bindLoginAndTimeout(LoginObserverTask loginObserver, LoginTimeoutTask timeoutTask) {
            this.loginObserver = loginObserver;
            this.timeoutTask = timeoutTask;
        }

        private void showLoading() {
            if (contextRef.get() == null) {
                return;
            }
            loadingDialog = new LoadingDialog(contextRef.get());
            loadingDialog.show();
        }

        private Request2.DispatchCallback dismissListener = new Request2.DispatchCallback() {
            @Override
            public void onDispatched() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        };

        /**
         * Timeout path: stops listening for login and removes the dialog, so the route is never
         * forwarded.
         */
        private void release() {
            // 反注册
            IManager.unregisterObserver(loginObserver);
            // 移除loading
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loginObserver = null;
        }

        @Override
        public void run() {
            // Removing the pending timeout first keeps it from dismissing the dialog or
            // unregistering once the forward has begun.
            if (timeoutTask != null) {
                MainHandler2.MainHandler2.removeCallbacks(timeoutTask);
            }
            IManager.unregisterObserver(loginObserver);
            loginObserver = null;
            timeoutTask = null;
            // The observer and timeout are cleared before this check, so a cleared context still
            // ends the wait without forwarding.
            if (contextRef.get() == null) {
                return;
            }
            IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IM20PushRoute-run");
            Request2.builder(contextRef.get(), "eleme://im")
                    .put(IMPushRoute.ORDER_ID, orderId)
                    .put(IMPushRoute.ORDER_BIZ_TYPE, orderBizType)
                    .put(IMPushRoute.SESSION_ID, sessionId)
                    .put(IMPushRoute.IM_VERSION, imVersion)
                    .setCallback(dismissListener)
                    .dispatch();
        }
    }

    public static class LoginObserverTask implements Runnable, IMEventListener {
        private PushRouteTask routeTask;

        LoginObserverTask(PushRouteTask routeTask) {
            this.routeTask = routeTask;
        }

        @Override
        public void onStateChanged() {
            IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IM登录监听");
            // Any state change triggers the forward; it is posted to MainHandler2 rather than run
            // inline.
            MainHandler2.MainHandler2.post(routeTask);
        }

        @Override
        public void run() {
            IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IM登录注册");
            // Registration happens here, when execute runs this task directly, not in the
            // constructor.
            IManager.registerObserver(this);
        }
    }

    public static class LoginTimeoutTask implements Runnable {
        private PushRouteTask routeTask;

        LoginTimeoutTask(PushRouteTask routeTask) {
            this.routeTask = routeTask;
        }

        @Override
        public void run() {
            IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_ROUTE", "IM登录反注册");
            routeTask.release();
            routeTask = null;
        }
    }
}
