package me.ele.component.mist.pizza;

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
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.log.LogFacade;
import me.ele.service.account.AccountService;

/**
 * Node action "request2". It sends a gateway request built by RequestBuilder, optionally requires
 * login and a timeout, and delivers at most one result to the callback.
 */
public class Request2Action extends CallbackableNodeAction {
    public static final String LOG_MODULE = "Mist";
    public static final String LOG_ACTION = "Request2";

    //Mist自定义的各种错误码
    public static final int ERROR_URL_EMPTY = -441;
    public static final int ERROR_NEED_LOGIN = -442;
    public static final int ERROR_NETWORK = -443;
    public static final int ERROR_TIMEOUT = -444;

    private ItemController controller;
    protected AccountService accountService;

    public Request2Action(ItemController itemController) {
        this.controller = itemController;
    }

    /**
     * Looked up lazily on first use and cached in the field afterwards.
     */
    private AccountService getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountService.class);
        }
        return accountService;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object param) {
        if (param == null || event.view == null) {
            return;
        }
        LogFacade.logLong(LOG_MODULE, LOG_ACTION, Log.DEBUG, String.format("action=%s,param", action, param != null ? param.toString() : ""));
    }

    @Override
    public void invoke(NodeEvent event, String action, Object param, NodeActionCallback callback) {
        if (param == null || event.view == null) {
            return;
        }
        LogFacade.logLong(LOG_MODULE, LOG_ACTION, Log.DEBUG, String.format("with callback, action=%s,param", action, param != null ? param.toString() : ""));

        // The params must convert to a JSON object to be bound to RequestParams2.
        JSONObject data = (JSONObject) JSON.toJSON(param);
        if (data == null) {
            return;
        }

        RequestParams2 requestParams = data.toJavaObject(RequestParams2.class);
        RequestContext requestContext = new RequestContext();
        requestContext.action = action;
        requestContext.param = param;
        requestContext.event = event;
        requestContext.finished = false;
        requestContext.params = requestParams;
        requestContext.callback = callback;
        sendRequest(requestContext);
    }

    @Override
    public String name() {
        return "request2";
    }

    public static class RequestContext {
        public String action;
        public Object param;
        public RequestParams2 params;
        public NodeEvent event;
        public boolean finished;
        public NodeActionCallback callback;
        public Runnable timeoutTask;

    }

    /**
     * Returns true and opens the login page when the user is logged out; returns false when logged
     * in.
     */
    private boolean checkLogin(RequestContext request) {
        Context context = request.event.context.context;
        if (getAccountService().needLogin()) {
            SchemeDispatcher.dispatchUrl(context, "eleme://login");
            return true;
        }
        return false;
    }

    private void sendRequest(final RequestContext requestContext) {
        if (requestContext == null || requestContext.params == null) {
            return;
        }

        final RequestParams2 params = requestContext.params;
        // The login check runs before the URL check, so a logged-out user gets ERROR_NEED_LOGIN
        // even when urlPath is empty.
        if (params.needLogin) {
            //check and goto login
            if (checkLogin(requestContext)) {
                callbackError(requestContext, ERROR_NEED_LOGIN, "请登录后重试");
                return;
            }
        }

        if (TextUtils.isEmpty(params.urlPath)) {
            callbackError(requestContext, ERROR_URL_EMPTY, "请求url参数不能为空");
            return;
        }

        // A timeout of zero or less means no timer. The timer posts on the item's update-state
        // handler; if the item or handler is missing, no timeout is scheduled. For example, 3
        // seconds becomes a 3000 ms delay.
        if (params.timeoutSeconds > 0) {
            requestContext.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    LogFacade.logLong(LOG_MODULE, LOG_ACTION, Log.INFO, "send request timeout");
                    callbackError(requestContext, ERROR_TIMEOUT, "请求超时");
                }
            };
            if (requestContext.event != null
                    && requestContext.event.context != null
                    && requestContext.event.context.item != null) {
                Handler handler = requestContext.event.context.item.getUpdateStateHandler();
                if (handler != null) {
                    handler.postDelayed(requestContext.timeoutTask, (long) (params.timeoutSeconds * 1000));
                }
            }
        }
        // The response and the timeout race each other. Whichever calls invokeCallback first wins,
        // and the finished flag swallows the other.
        RequestBuilder.send(params, new CallbackAdapter() {
            @Override
            public void onSuccess(Call2 call, int code, Object data) {
                handleSuccess(call, code, (JSONObject)data);
            }

            public void handleSuccess(Call2 call, int code, JSONObject data) {
                super.onSuccess(call, code, data);
                // Success always reports statusCode 200 whatever code the gateway passed. The
                // empty msg is left out of the result.
                callbackSuccess(requestContext,data, 200, "", null);
            }

            @Override
            public void onFailure(BusinessException error) {
                super.onFailure(error);
                // A business failure passes the server code and message through; a null error maps
                // to ERROR_NETWORK.
                if (error != null) {
                    callbackError(requestContext, error.getCode(), error.getMessage());
                } else {
                    callbackError(requestContext, ERROR_NETWORK, "请求网络错误");
                }
            }
        });
    }

    private void callbackSuccess(RequestContext requestContext, JSONObject data, int statusCode, String msg, JSONObject header) {
        invokeCallback(requestContext, true, data, statusCode, msg, header, null);
    }

    private void callbackError(RequestContext requestContext, int code, String msg) {
        invokeCallback(requestContext, false, null, code, msg, null, null);
    }

    /**
     * Nothing is delivered without params, event and controller. The first delivery also cancels
     * the pending timeout so it cannot fire afterwards.
     */
    private void invokeCallback(RequestContext requestContext, boolean isSuccess, JSONObject data, int statusCode, String msg, JSONObject header, JSONObject profile) {
        if (requestContext == null || requestContext.params == null || requestContext.event == null || controller == null) {
            return;
        }
        if (requestContext.finished) {
            return;
        }
        // Set before the callback runs, so a callback that triggers another result cannot be
        // reached twice.
        requestContext.finished = true;

        Runnable timeoutTask = requestContext.timeoutTask;
        if (timeoutTask != null) {
            if (requestContext.event != null
                    && requestContext.event.context != null
                    && requestContext.event.context.item != null) {
                Handler handler = requestContext.event.context.item.getUpdateStateHandler();
                if (handler != null) {
                    handler.removeCallbacks(timeoutTask);
                }
            } else {
                LogFacade.logLong(LOG_MODULE, LOG_ACTION, Log.ERROR, "handle timeout callback null, should not go here");
            }

            requestContext.timeoutTask = null;
        }

        final NodeActionCallback callback = requestContext.callback;
        if (callback != null) {
            // statusCode is always present. data, header and profile appear only when non-null,
            // and msg only when non-empty.
            JSONObject result = new JSONObject();
            result.put("statusCode", statusCode);
            if (data != null) {
                result.put("data", data);
            }
            if (!TextUtils.isEmpty(msg)) {
                result.put("msg", msg);
            }
            if (header != null) {
                result.put("header", header);
            }
            if (profile != null) {
                result.put("profile", profile);
            }
            if (isSuccess) {
                callback.success(requestContext.event, result);
            } else {
                callback.error(requestContext.event, result);
            }
        }
    }

}
