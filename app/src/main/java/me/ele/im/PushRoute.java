package me.ele.im;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.base.RemoteSoManager;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params({
        ":S{order_id}",
        ":i{order_biz_type}",
        ":S{session_id}",
        ":i{im_version}"
})
@RouterAlias("eleme://im_push")
public class PushRoute implements Executor2 {

    private static final String ORDER_ID_KEY = "order_id";
    private static final String ORDER_BIZ_TYPE_KEY = "order_biz_type";
    private static final String SESSION_ID_KEY = "session_id";
    private static final String IM_VERSION_KEY = "im_version";

    // session_id reaches the web chat as its own argument, so it is kept out of the extra query
    // parameters.
    private static final Set<String> EXCLUDED_PARAM_KEYS = new HashSet<>(Arrays.asList(
            "session_id"
    ));

    @Override
    public void execute(RouteRequest request) throws Exception {
        // The web chat path takes priority; the native SDK path runs only when web chat is
        // disabled.
        if (WebIMHelper.isWebChatEnabled()) {
            handleWebIM(request);
            return;
        }
        routeToIMSdk(request);
    }

    private void handleWebIM(RouteRequest request) {
        Context context = request.getContext();
        String sessionId = request.getString(SESSION_ID_KEY);
        String orderId = request.getString(ORDER_ID_KEY);
        // A missing order_biz_type defaults to 1.
        int orderBizType = request.getInt(ORDER_BIZ_TYPE_KEY, 1);
        Map<String, String> extraParams = extractExtraParams(request);

        // A session id wins over an order id, so when both are present no session request is made.
        if (!TextUtils.isEmpty(sessionId)) {
            WebIMHelper.openWebChatWithParams(context, sessionId, extraParams);
            return;
        }

        if (!TextUtils.isEmpty(orderId)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("orderType", String.valueOf(orderBizType));
            // For example, order_id=123 with no order_biz_type gives {orderId: "123", orderType:
            // "1", industryType: "TAKEOUT"}.
            params.put("industryType", "TAKEOUT");

            WebIMHelper.requestSessionId(context, params, new WebIMHelper.SessionIdCallback() {
                @Override
                public void onSessionId(String sessionId) {
                    // Posting to the main looper makes the chat open on the main thread, whatever
                    // thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    WebIMHelper.openWebChatWithParams(context, sessionId, extraParams);
                                }
                            }
                    );
                }
            });
            return;
        }

        // With neither id, the push is only logged and no chat opens.
        LogUtil2.error("IM20PushRoute", "handleWebIM: no sessionId or orderId available");
    }

    private Map<String, String> extractExtraParams(RouteRequest request) {
        Map<String, String> extraParams = new HashMap<>();
        try {
            // This relies on the request's string form being its URI. If the URI is not
            // hierarchical, getQueryParameterNames throws, and the map collected so far is
            // returned.
            String uriString = request.toString();
            Uri uri = Uri.parse(uriString);
            for (String paramName : uri.getQueryParameterNames()) {
                if (!EXCLUDED_PARAM_KEYS.contains(paramName)) {
                    String paramValue = uri.getQueryParameter(paramName);
                    // Empty values are skipped, so "?a=&b=2" yields {b: "2"}.
                    if (!TextUtils.isEmpty(paramValue)) {
                        extraParams.put(paramName, paramValue);
                    }
                }
            }
        } catch (Exception e) {
            Log.w("IM20PushRoute", "extractExtraParams failed", e);
        }
        return extraParams;
    }

    private void routeToIMSdk(RouteRequest request) throws Exception {
        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IM-IM20PushRoute");
        // Both loads must succeed, and the host load is tried only after the module load succeeds.
        // Otherwise the request is only logged and dropped.
        if (RemoteSoManager.loadModule("im") && RemoteSoManager.loadModuleByHost(AppUtils2.getApplication(), "im")) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.getInitState:" + IManager.getInitState());
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.isLogin():" + IManager.isLogin());
            PendingPushRoute pendingRoute = new PendingPushRoute(request);
            if (IManager.isLogin()) {
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.isLogin-1 ");
                pendingRoute.run();
            } else {
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.isLogin-0 ");
                // The dialog covers the wait for login and is dismissed by the timeout or once the
                // forwarded route is dispatched.
                pendingRoute.showLoadingDialog();
                LoginObserver loginObserver = new LoginObserver(pendingRoute);
                LoginTimeoutTask timeoutTask = new LoginTimeoutTask(pendingRoute);
                // The callbacks are stored before registration, so run() and cancelPendingRoute()
                // can unregister the observer and remove the timer.
                pendingRoute.setCallbacks(loginObserver, timeoutTask);
                // Calling run() here registers the observer synchronously; it does not start a
                // thread.
                loginObserver.run();
                // Wait for the IM login, giving up after the timeout
                MainHandler2.UiHandler.postDelayed(timeoutTask, 6000);
            }
        } else {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.SoLoadInterceptor.isInitComplete: false");
        }
    }

    public static class PendingPushRoute implements Runnable {

        /**
         * A weak reference keeps the pending wait from holding the Context. If it is cleared, no
         * dialog is shown and no route starts.
         */
        private WeakReference<Context> contextRef;
        private String orderId;
        private int orderBizType;
        private String sessionId;
        private int imVersion;
        private Dialog loadingDialog;
        private LoginObserver loginObserver;
        private LoginTimeoutTask timeoutTask;

        private RouteRequest.DispatchListener dispatchListener = new RouteRequest.DispatchListener() {
            @Override
            public void onDispatched() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        };

        private PendingPushRoute(RouteRequest request) {
            this.contextRef = new WeakReference<>(request.getContext());
            this.orderId = request.getString(ORDER_ID_KEY);
            this.orderBizType = request.getInt(ORDER_BIZ_TYPE_KEY, 1);
            this.sessionId = request.getString(SESSION_ID_KEY);
            // Both order_biz_type and im_version default to 1 when absent.
            this.imVersion = request.getInt(IM_VERSION_KEY, 1);
        }

        private void setCallbacks(LoginObserver observer, LoginTimeoutTask task) {
            this.loginObserver = observer;
            this.timeoutTask = task;
        }

        private void showLoadingDialog() {
            if (contextRef.get() == null) {
                return;
            }
            loadingDialog = new LoadingDialog(contextRef.get());
            loadingDialog.show();
        }

        /**
         * Reached on timeout: it unregisters the login observer and dismisses the dialog without
         * starting the route.
         */
        private void cancelPendingRoute() {
            IManager.unregisterObserver(loginObserver);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loginObserver = null;
        }

        @Override
        public void run() {
            // timeoutTask is null when run() is called directly for an already logged-in user, so
            // removal happens only on the login-wait path.
            if (timeoutTask != null) {
                MainHandler2.UiHandler.removeCallbacks(timeoutTask);
            }
            IManager.unregisterObserver(loginObserver);
            loginObserver = null;
            timeoutTask = null;

            // The context check comes after cleanup, so the observer and timer are released even
            // when the context is gone.
            if (contextRef.get() == null) {
                return;
            }
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IM20PushRoute-run");
            // Forwards the same four parameters to the native IM route; sessionId may be null if
            // the push carried none.
            RouteRequest.newBuilder(contextRef.get(), "eleme://im")
                    .putParam(ORDER_ID_KEY, orderId)
                    .putParam(ORDER_BIZ_TYPE_KEY, orderBizType)
                    .putParam(SESSION_ID_KEY, sessionId)
                    .putParam(IM_VERSION_KEY, imVersion)
                    .setDispatchListener(dispatchListener)
                    .start();
        }
    }

    public static class LoginTimeoutTask implements Runnable {

        private PendingPushRoute pendingRoute;

        LoginTimeoutTask(PendingPushRoute pendingRoute) {
            this.pendingRoute = pendingRoute;
        }

        @Override
        public void run() {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IM登录反注册");
            // Ends the wait, then drops the reference to the pending route.
            pendingRoute.cancelPendingRoute();
            pendingRoute = null;
        }
    }

    public static class LoginObserver implements Runnable, ConnectionReadyListener {

        private PendingPushRoute pendingRoute;

        LoginObserver(PendingPushRoute pendingRoute) {
            this.pendingRoute = pendingRoute;
        }

        @Override
        public void onReady() {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IM登录监听");
            // Posting rather than calling run() directly makes the route start on the UI handler's
            // thread.
            MainHandler2.UiHandler.post(pendingRoute);
        }

        @Override
        public void run() {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IM登录注册");
            // Registration happens when this runnable runs, which routeToIMSdk does synchronously
            // before scheduling the timeout.
            IManager.registerObserver(this);
        }
    }
}
