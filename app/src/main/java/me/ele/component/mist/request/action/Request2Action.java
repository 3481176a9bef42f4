/*
 * Implements the request2 node action. The action's parameter is converted to PizzaRequestParams
 * and checked for login and URL, can be guarded by a timeout on the item's update-state handler,
 * and is then sent as a JSON request through RequestUtils2. A Request2Context carries the event,
 * callback, params, timeout task and a handled flag through the whole exchange. Validation errors,
 * network success, network failure and the timeout all end in invokeCallback, where the first
 * arrival is delivered, the pending timeout is removed and later arrivals are ignored.
 */
package me.ele.component.mist.request.action;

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
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.log.LogUtil2;
import me.ele.service.account.AccountFacade;

/**
 * 处理Request2Action
 */

public class Request2Action extends CallbackableNodeAction {

    public static final String LOG_TAG = "Mist";
    public static final String MODULE_TAG = "Request2";


    /**
     * Locally raised codes, reported under statusCode; they are negative, unlike the 200 used for
     * success.
     */
    public static final int ERROR_URL_EMPTY = -441;
    public static final int ERROR_LOGIN_REQUIRED = -442;
    public static final int ERROR_NETWORK = -443;
    public static final int ERROR_TIMEOUT = -444;

    private ItemController itemController;

    /**
     * Resolved lazily from BaseApplication by getAccountService on first use unless a value has
     * already been assigned.
     */
    protected AccountFacade accountService;

    private AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    public Request2Action(ItemController itemController) {
        this.itemController = itemController;
    }

    /**
     * The variant without a callback only logs; no request is sent.
     */
    @Override public void invoke(NodeEvent nodeEvent, String s, Object o) {
        if (o == null || nodeEvent.view == null) {
            return;
        }
        LogUtil2.log(LOG_TAG, MODULE_TAG, Log.DEBUG, String.format("action=%s,param", s, null != o ? o.toString() : ""));

    }

    @Override public void invoke(NodeEvent nodeEvent, String s, Object o, NodeActionCallback nodeActionCallback) {

        if (o == null || nodeEvent.view == null) {
            return;
        }
        LogUtil2.log(LOG_TAG, MODULE_TAG, Log.DEBUG, String.format("with callback, action=%s,param", s, null != o ? o.toString() : ""));

        // The cast expects the parameter to convert to a JSON object; a null result ends the call
        // without any callback.
        JSONObject callbackData = (JSONObject) JSON.toJSON(o);
        if (callbackData == null) {
            return;
        }

        PizzaRequestParams params = callbackData.toJavaObject(PizzaRequestParams.class);
        final Request2Context context = new Request2Context();
        context.method = s;
        // The raw parameter is kept next to the parsed requestData.
        context.param = o;
        context.event = nodeEvent;
        context.handled = false;
        context.requestData = params;
        context.callback = nodeActionCallback;
        sendRequest(context);

    }

    /**
     * Returns true after dispatching the login scheme when the account service reports that login
     * is needed, and false otherwise.
     */
    private boolean redirectToLoginIfNeeded(Request2Context context) {
        Context ctx = context.event.context.context;
        if (getAccountService().needsLogin()) {
            SchemeDispatcher.dispatchUrl(ctx, "eleme://login");
            return true;
        }
        return false;
    }

    private void sendRequest(final Request2Context context) {
        if (context == null || context.requestData == null) {
            return;
        }
        final PizzaRequestParams param = context.requestData;
        // Login is checked only when the params ask for it. For example, needLogin true while
        // logged out opens login and ends with statusCode -442, and nothing is sent.
        if (param.needLogin && redirectToLoginIfNeeded(context)) {
            callbackError(context, ERROR_LOGIN_REQUIRED, "请登录后重试");
            return;
        }
        if (TextUtils.isEmpty(param.urlPath)) {
            callbackError(context, ERROR_URL_EMPTY, "请求url参数不能为空");
            return;
        }

        // timeout is in seconds, so 1.5 posts the task 1500 ms later; zero or a negative value
        // arms no timeout.
        if (param.timeout > 0) {

            context.timeoutTask = new Runnable() {
                @Override public void run() {
                    LogUtil2.log(LOG_TAG, MODULE_TAG, Log.INFO, "send request timeout");
                    callbackError(context, ERROR_TIMEOUT, "请求超时");
                }
            };

            // The task is posted only when the item provides a handler; otherwise it is stored but
            // never runs, and invokeCallback still clears it.
            if (context.event != null && context.event.context != null && context.event.context.item != null) {
                Handler handler = context.event.context.item.getUpdateStateHandler();
                if (null != handler) {
                    handler.postDelayed(context.timeoutTask, (long) (param.timeout * 1000));
                }
            }
        }

        // Success is reported as 200 with an empty retCode, so no msg key is written. A failure
        // uses the gateway exception's code and message, or ERROR_NETWORK when the exception is
        // null.
        RequestUtils2.sendJson(param, new EmptyCallback<JSONObject>() {
            @Override public void onSuccess(Call2 call, int statusCode, JSONObject data) {
                super.onSuccess(call, statusCode, data);
                callbackSuccess(context, data, 200, "", null);
            }

            @Override public void onFailure(GatewayException exception) {
                super.onFailure(exception);
                if (exception != null) {
                    callbackError(context, exception.getCode(), exception.getMessage());
                } else {
                    callbackError(context, ERROR_NETWORK, "请求网络错误");
                }
            }
        });
    }

    private void callbackSuccess(Request2Context context, JSONObject data, int code, String retCode, JSONObject fail) {
        invokeCallback(context, true, data, code, retCode, fail, null);
    }

    private void callbackError(Request2Context context, int code, String retCode) {
        invokeCallback(context, false, null, code, retCode, null, null);
    }

    private void invokeCallback(Request2Context context, boolean success, JSONObject data, int code, String retCode, JSONObject fail, JSONObject profile) {
        // A missing context piece or a null itemController stops delivery before handled is set.
        if (context == null || context.requestData == null || context.event == null || itemController == null) {
            return;
        }

        // Whichever of success, failure or timeout arrives first is delivered; for example, a
        // network reply that arrives after the timeout fired is dropped here.
        if (context.handled) {
            return;
        }

        context.handled = true;

        // Removing the pending task keeps the timeout from firing an error after a response was
        // already delivered; the field is nulled in every branch.
        if (context.timeoutTask != null) {
            if (context.event != null && context.event.context != null && context.event.context.item != null) {
                Handler handler = context.event.context.item.getUpdateStateHandler();
                if (null != handler) {
                    handler.removeCallbacks(context.timeoutTask);
                }
            } else {
                LogUtil2.log(LOG_TAG, MODULE_TAG, Log.ERROR, "handle timeout callback null, should not go here");
            }
            context.timeoutTask = null;
        }

        NodeActionCallback callback = context.callback;
        if (callback != null) {
            // For example, callbackError(context, -443, message) produces statusCode -443 and msg
            // message, while callbackSuccess puts the response JSON under data.
            JSONObject nullResponse = new JSONObject();
            nullResponse.put("statusCode", code);
            if (data != null) {
                nullResponse.put("data", data);
            }
            if (!TextUtils.isEmpty(retCode)) {
                nullResponse.put("msg", retCode);
            }
            if (fail != null) {
                nullResponse.put("header", fail);
            }
            if (profile != null) {
                nullResponse.put("profile", profile);
            }

            if (success) {
                callback.success(context.event, nullResponse);
            } else {
                callback.error(context.event, nullResponse);
            }
        }
    }

    @Override public String name() {
        return "request2";
    }

    /**
     * Per-invocation state shared by sendRequest, the network callback, the timeout task and
     * invokeCallback.
     */
    public static class Request2Context {
        public String method;
        public Object param;
        public PizzaRequestParams requestData;
        public NodeEvent event;
        public boolean handled = false;
        public NodeActionCallback callback;
        public Runnable timeoutTask;
    }


}
