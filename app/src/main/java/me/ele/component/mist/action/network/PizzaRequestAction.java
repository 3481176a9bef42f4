/*
 * Implements the sendPizza action, which turns a node event's arguments into a RequestParams2
 * network request and reports the outcome through a NodeActionCallback. A RequestContext is built
 * for each call and shared by the success, failure and timeout paths. The checks run in a fixed
 * order: login first, then the URL path, then an optional timeout posted on the item's
 * update-state handler, and finally RequestSender.send. Every outcome goes through finishCallback.
 * Its finished flag makes sure only the first outcome reaches the callback, and it also cancels
 * the pending timeout.
 */
package me.ele.component.mist.action.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.UrlRouter;
import me.ele.log.LogFacade;
import me.ele.service.account.AccountBridge;

public class PizzaRequestAction extends CallbackableNodeAction {

    public static final String LOG_TAG = "Mist";
    public static final String LOG_SUB_TAG = "Request2";
    public static final String ACTION_NAME = "sendPizza";

    /**
     * Local negative codes, sent as statusCode in error results. Gateway failures use the
     * BusinessException's own code instead.
     */
    public static final int ERROR_PARAM_EMPTY = -441;
    public static final int ERROR_LOGIN_REQUIRED = -442;
    public static final int ERROR_NETWORK = -443;
    public static final int ERROR_TIMEOUT = -444;

    /**
     * Resolved lazily from BaseApplication on first use. It is protected, so a subclass can assign
     * it beforehand.
     */
    protected AccountBridge accountService;
    private ItemController itemController;

    public PizzaRequestAction(ItemController itemController) {
        // finishCallback returns early when this controller is null, so with a null controller no
        // callback ever fires.
        this.itemController = itemController;
    }

    private AccountBridge getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountBridge.class);
        }
        return accountService;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object args) {
        // The overload without a callback only logs. The outer check already excludes null args,
        // so the ternary always takes toString.
        if ((args != null) && (event.view != null)) {
            String param = args != null ? args.toString() : "";
            LogFacade.logMessage(LOG_TAG, LOG_SUB_TAG, Log.DEBUG, String.format("action=%s,param=%s", action, param));
        }
    }

    @Override
    public void invoke(NodeEvent event, String action, Object argsObject, NodeActionCallback callback) {
        // Without args or a view, the call is ignored and the callback is never invoked.
        if ((argsObject != null) && (event.view != null)) {
            String param = argsObject.toString();
            LogFacade.logMessage(LOG_TAG, LOG_SUB_TAG, Log.DEBUG, String.format("with callback, action=%s,param=%s", action, param));

            JSONObject jsonObject = (JSONObject) JSON.toJSON(argsObject);
            // Returns without calling back when the args cannot be turned into a JSON object.
            if (jsonObject == null) {
                return;
            }

            // 解析参数
            RequestParams2 requestParams = jsonObject.toJavaObject(RequestParams2.class);

            // The context carries everything later steps need. finished starts false so that the
            // first resolution is the one that counts.
            RequestContext context = new RequestContext();
            context.action = action;
            context.args = argsObject;
            context.event = event;
            context.finished = false;
            context.params = requestParams;
            context.callback = callback;
            sendRequest(context);
        }
    }

    private boolean checkLoginRequired(final RequestContext request) {
        // The Android context comes from the event and is used only to route to the login page.
        Context androidContext = request.event.context.context;

        if (getAccountService().needLogin()) {
            // Login is dispatched, and the request fails at once with ERROR_LOGIN_REQUIRED rather
            // than waiting for the user to log in.
            UrlRouter.dispatch(androidContext, "eleme://login");
            return true;
        }
        return false;
    }

    private void sendRequest(final RequestContext request) {
        // Null params end the call silently, and no callback is made.
        if (request == null || request.params == null) {
            return;
        }

        final RequestParams2 requestParams = request.params;
        // 检查是都需要登录
        if (requestParams.needLogin) {
            if (checkLoginRequired(request)) {
                resolveError(request, ERROR_LOGIN_REQUIRED, "请登录后重试");
                return;
            }
        }

        // 检查参数
        if (TextUtils.isEmpty(requestParams.urlPath)) {
            resolveError(request, ERROR_PARAM_EMPTY, "请求url参数不能为空");
            return;
        }

        // timeout is in seconds; for example, 3 posts the task 3000 ms later. A value of zero or
        // less means no timer.
        if (requestParams.timeout > 0) {
            request.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    LogFacade.logMessage(LOG_TAG, LOG_SUB_TAG, Log.INFO, "send request timeout");
                    resolveError(request, ERROR_TIMEOUT, "请求超时");
                }
            };

            // If the item or its handler is missing, the task is created but never posted, so no
            // timeout will fire.
            if (request.event != null && request.event.context != null && request.event.context.item != null) {
                Handler handler = request.event.context.item.getUpdateStateHandler();
                if (handler != null) {
                    handler.postDelayed(request.timeoutTask, (long) (requestParams.timeout * 1000));
                }
            }
        }

        RequestSender.send(requestParams, new SilentCallback<JSONObject>() {
            @Override
            public void onSuccess(Call2 response, int statusCode, JSONObject result) {
                super.onSuccess(response, statusCode, result);
                // Success always reports statusCode 200. The empty message means no msg key is
                // added to the result.
                resolveSuccess(request, result, 200, "", null);
            }

            @Override
            public void onFailure(BusinessException error) {
                super.onFailure(error);
                // A null error is mapped to ERROR_NETWORK. Otherwise the gateway's code and
                // message are passed through unchanged.
                if (error != null) {
                    resolveError(request, error.getCode(), error.getMessage());
                } else {
                    resolveError(request, ERROR_NETWORK, "请求网络错误");
                }
            }
        });
    }

    private void resolveSuccess(RequestContext request, JSONObject data, int statusCode, String errorMsg, JSONObject header) {
        finishCallback(request, true, data, statusCode, errorMsg, header, null);
    }

    private void resolveError(RequestContext request, int statusCode, String errMsg) {
        finishCallback(request, false, null, statusCode, errMsg, null, null);
    }

    /**
     * errorCode is written under the statusCode key. For example, a timeout produces {statusCode:
     * -444, msg: ...}, and a success produces {statusCode: 200, data: ...}.
     */
    private void finishCallback(RequestContext request, boolean success, JSONObject data, int errorCode,
                                String errorMsg, JSONObject header, JSONObject profile) {

        if (request == null || request.params == null || request.event == null || itemController == null) {
            return;
        }

        // 如果已经结束则跳过
        if (request.finished) {
            return;
        }
        // The flag is set before the callback runs, so a late response after a timeout is dropped.
        // For example, with a 3 s timeout and a 4 s response, only the timeout error is reported.
        request.finished = true;

        // 取消超时回调
        if (request.timeoutTask != null) {
            if (request.event != null && request.event.context != null && request.event.context.item != null) {
                Handler handler = request.event.context.item.getUpdateStateHandler();
                if (handler != null) {
                    // Removing the task stops a timeout from firing after a response has already
                    // finished the request.
                    handler.removeCallbacks(request.timeoutTask);
                }
            } else {
                // This branch is reached when a timeout task exists but the item chain is gone;
                // the task simply could not have been posted.
                LogFacade.logMessage(LOG_TAG, LOG_SUB_TAG, Log.ERROR, "handle timeout callback null, should not go here");
            }
            request.timeoutTask = null;
        }

        NodeActionCallback callback = request.callback;
        if (callback == null) {
            // With no callback, the request is still marked finished and its timer cleared, and
            // nothing is reported.
            return;
        }

        // Keys are added only when they have values, so consumers must treat data, msg, header and
        // profile as optional.
        final JSONObject resultMap = new JSONObject();
        resultMap.put("statusCode", errorCode);
        if (data != null) {
            resultMap.put("data", data);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            resultMap.put("msg", errorMsg);
        }
        if (header != null) {
            resultMap.put("header", header);
        }
        if (profile != null) {
            resultMap.put("profile", profile);
        }

        if (success) {
            callback.success(request.event, resultMap);
        } else {
            callback.error(request.event, resultMap);
        }
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }

    /**
     * Per-request state shared by the send path, the network callback and the timeout runnable.
     * timeoutTask is non-null only between scheduling and finishing.
     */
    public static class RequestContext {
        public NodeEvent event;
        public String action;
        public Object args;
        public RequestParams2 params;
        public boolean finished = false;
        public NodeActionCallback callback;
        public Runnable timeoutTask;
    }

}
