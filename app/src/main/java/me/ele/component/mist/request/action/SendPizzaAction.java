/*
 * Runs the sendPizza node action. It converts the action parameter into PizzaRequestParams, sends
 * it through RequestUtils2 as a text or JSON request, and reports one result to the node callback.
 * Each call gets its own ActionContext, which holds the parameters, event, callback, finished flag
 * and pending timeout task. doRequest checks login and the URL, optionally schedules a timeout on
 * the item's update-state handler, and then sends. Network callbacks and the timeout all lead into
 * completeWithText or completeWithJson; the finished flag lets only the first outcome reach the
 * callback and cancels the timeout. The three-argument invoke only logs.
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

import java.net.HttpURLConnection;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.log.LogUtil2;
import me.ele.service.account.AccountFacade;

public class SendPizzaAction extends CallbackableNodeAction {
    public static final String LOG_TAG = "Mist";
    public static final String LOG_MODULE = "Request2";
    public static final String SEND_PIZZA_NAME = "sendPizza";

    /**
     * These negative codes are reported as statusCode in error responses, which keeps them apart
     * from HTTP statuses and gateway codes.
     */
    public static final int ERROR_URL_EMPTY = -441;
    public static final int ERROR_LOGIN_REQUIRED = -442;
    public static final int ERROR_NETWORK = -443;
    public static final int ERROR_TIMEOUT = -444;

    /**
     * Filled lazily by getAccountService from BaseApplication on first use. A value assigned
     * beforehand is kept.
     */
    protected AccountFacade accountService;
    /**
     * Checked in both completion methods. If it is null, no result is ever delivered to the
     * callback.
     */
    private ItemController itemController;

    public SendPizzaAction(ItemController itemController) {
        this.itemController = itemController;
    }

    private AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    @Override
    public void invoke(NodeEvent event, String s, Object o) {
        if (o == null || event.view == null) {
            return;
        }
        LogUtil2.log(LOG_TAG, LOG_MODULE, Log.DEBUG, String.format("action=%s,param=%s", s, o != null ? o.toString() : ""));
    }

    @Override
    public void invoke(NodeEvent event, String actionName, Object param, NodeActionCallback callback) {
        // Events without a view, or with a null param, are dropped silently; no error callback is
        // sent.
        if (param == null || event.view == null) {
            return;
        }
        LogUtil2.log(LOG_TAG, LOG_MODULE, Log.DEBUG, String.format("with callback, action=%s,param=%s", actionName, param != null ? param.toString() : ""));

        JSONObject paramsJson = (JSONObject) JSON.toJSON(param);
        if (paramsJson == null) {
            return;
        }
        // fastjson maps JSON keys onto PizzaRequestParams fields by name, such as needLogin,
        // urlPath, timeout and responseType.
        PizzaRequestParams requestParams = paramsJson.toJavaObject(PizzaRequestParams.class);
        final ActionContext actionContext = new ActionContext();
        actionContext.actionName = actionName;
        actionContext.param = param;
        // finished starts false. The first completion sets it to true, and later outcomes are
        // ignored.
        actionContext.finished = false;
        actionContext.config = requestParams;
        actionContext.callback = callback;
        actionContext.event = event;
        doRequest(actionContext);
    }

    /**
     * Returns true after dispatching the login scheme when the user is not logged in. The caller
     * then fails this request with ERROR_LOGIN_REQUIRED, so the action has to be triggered again
     * after login.
     */
    private boolean redirectToLogin(ActionContext actionContext) {
        Context context = (actionContext.event).context.context;
        if (getAccountService().isNotLoggedIn()) {
            SchemeDispatcher.dispatchUrl(context, "eleme://login");
            return true;
        }
        return false;
    }

    private void doRequest(final ActionContext actionContext) {
        if (actionContext == null || actionContext.config == null) {
            return;
        }

        final PizzaRequestParams params = actionContext.config;

        // The login check runs before the URL check. A logged-out user with an empty urlPath
        // therefore gets ERROR_LOGIN_REQUIRED, not ERROR_URL_EMPTY.
        if (params.needLogin) {
            if (redirectToLogin(actionContext)) {
                respondError(actionContext, ERROR_LOGIN_REQUIRED, "请登录后重试");
                return;
            }
        }

        if (TextUtils.isEmpty(params.urlPath)) {
            respondError(actionContext, ERROR_URL_EMPTY, "请求url参数不能为空");
            return;
        }

        // 超时后以错误结束本次请求
        if (params.timeout > 0) {
            // timeout is in seconds. For example, 3 becomes 3000 ms in postDelayed. Zero or a
            // negative value schedules no timeout.
            Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil2.log(LOG_TAG, LOG_MODULE, Log.INFO, "send request timeout");
                    respondError(actionContext, ERROR_TIMEOUT, "请求超时");
                }
            };
            // The task is stored before posting so a completion can remove it. If no item or
            // handler is found, the task is stored but never posted, and the request runs without
            // a time limit.
            actionContext.timeoutTask = timeoutRunnable;
            if (actionContext.event != null && actionContext.event.context != null && actionContext.event.context.item != null) {
                Handler updateStateHandler = actionContext.event.context.item.getUpdateStateHandler();
                if (updateStateHandler != null) {
                    updateStateHandler.postDelayed(timeoutRunnable, (long) (params.timeout * 1000));
                }
            }
        }

        // Only the exact value "string" selects the text path. Any other value, including null,
        // uses the JSON path.
        if (TextUtils.equals(params.responseType, "string")) {
            RequestUtils2.sendText(params, new EmptyCallback<String>() {
                @Override
                public void onSuccess(Call2 tCall, int i, String s) {
                    super.onSuccess(tCall, i, s);
                    // Success is always reported as HTTP 200 with no message; the status passed to
                    // onSuccess is not used.
                    completeWithText(actionContext, true, s, HttpURLConnection.HTTP_OK, null, null, null);
                }

                @Override
                public void onFailure(GatewayException e) {
                    super.onFailure(e);
                    if (e != null) {
                        // Gateway errors forward their own code and message. A null exception is
                        // reported as ERROR_NETWORK.
                        respondError(actionContext, e.getCode(), e.getMessage());
                    } else {
                        respondError(actionContext, ERROR_NETWORK, "请求网络错误");
                    }
                }
            });
        } else {
            RequestUtils2.sendJson(params, new EmptyCallback<JSONObject>() {
                @Override
                public void onSuccess(Call2 tCall, int i, JSONObject jsonObject) {
                    super.onSuccess(tCall, i, jsonObject);
                    // The empty msg fails the isEmpty check, so JSON success responses carry no
                    // msg key.
                    respondSuccess(actionContext, jsonObject, HttpURLConnection.HTTP_OK, "", null);
                }

                @Override
                public void onFailure(GatewayException e) {
                    super.onFailure(e);
                    if (e != null) {
                        respondError(actionContext, e.getCode(), e.getMessage());
                    } else {
                        respondError(actionContext, ERROR_NETWORK, "请求网络错误");
                    }
                }
            });
        }
    }

    private void respondSuccess(ActionContext actionContext, JSONObject data, int status, String msg, JSONObject headers) {
        completeWithJson(actionContext, true, data, status, msg, headers, null);
    }

    /**
     * Error responses pass null data, so they carry only statusCode and, when non-empty, msg.
     */
    private void respondError(ActionContext actionContext, int status, String msg) {
        completeWithJson(actionContext, false, null, status, msg, null, null);
    }

    /**
     * Mirrors completeWithJson, except that data is a String placed under "data".
     */
    private void completeWithText(final ActionContext actionContext, boolean isSuccess, String data, int status, String msg, JSONObject header, JSONObject profileInfo) {
        if (actionContext == null || actionContext.config == null || actionContext.event == null || itemController == null) {
            return;
        }
        // The timeout and a network callback can both fire, and the first one wins. For example,
        // if the timeout fires after 3 s, error -444 is sent and a later network success is
        // dropped.
        if ((actionContext).finished) {
            return;
        }
        (actionContext).finished = true;

        // Removing the pending task stops a timeout error from firing after a real response has
        // been delivered.
        Runnable timeoutTask = actionContext.timeoutTask;
        if (timeoutTask != null) {
            if (actionContext.event != null && actionContext.event.context != null && actionContext.event.context.item != null) {
                Handler updateStateHandler = actionContext.event.context.item.getUpdateStateHandler();
                if (updateStateHandler != null) {
                    updateStateHandler.removeCallbacks(timeoutTask);
                }
            } else {
                // Level 6 is Log.ERROR.
                LogUtil2.log(LOG_TAG, LOG_MODULE, 6, "handle timeout callback null, should not go here");
            }
            actionContext.timeoutTask = null;
        }

        NodeActionCallback callback = (actionContext).callback;
        if (callback != null) {
            // statusCode is always present. data, msg, header and profile are added only when they
            // are present.
            JSONObject response = new JSONObject();
            response.put("statusCode", status);
            if (data != null) {
                response.put("data", data);
            }
            if (!TextUtils.isEmpty(msg)) {
                response.put("msg", msg);
            }
            if (header != null) {
                response.put("header", header);
            }

            if (profileInfo != null) {
                response.put("profile", profileInfo);
            }

            if (isSuccess) {
                callback.success(((ActionContext) actionContext).event, response);
            } else {
                callback.error((actionContext).event, response);
            }
        }
    }

    /**
     * 调用完成结果
     *
     * @param isSuccess   是否成功
     * @param data        返回的数据
     * @param status      返回状态码
     * @param msg         返回消息
     * @param headerParam 返回的Response Header
     * @param profileInfo 返回的profile数据
     */
    private void completeWithJson(final ActionContext actionContext, boolean isSuccess, JSONObject data, int status, String msg, JSONObject headerParam, JSONObject profileInfo) {
        // If the event or itemController is missing, the result is dropped and finished stays
        // false.
        if (actionContext == null || actionContext.config == null || actionContext.event == null || itemController == null) {
            return;
        }
        if ((actionContext).finished) {
            return;
        }
        actionContext.finished = true;

        Runnable timeoutTask = actionContext.timeoutTask;
        if (timeoutTask != null) {
            if (actionContext.event != null && actionContext.event.context != null && actionContext.event.context.item != null) {
                Handler updateStateHandler = actionContext.event.context.item.getUpdateStateHandler();
                if (updateStateHandler != null) {
                    updateStateHandler.removeCallbacks(timeoutTask);
                }
            } else {
                LogUtil2.log(LOG_TAG, LOG_MODULE, 6, "handle timeout callback null, should not go here");
            }
            actionContext.timeoutTask = null;
        }

        NodeActionCallback callback = (actionContext).callback;
        if (callback != null) {
            JSONObject response = new JSONObject();
            response.put("statusCode", status);
            if (data != null) {
                response.put("data", data);
            }
            if (!TextUtils.isEmpty(msg)) {
                response.put("msg", msg);
            }

            if (headerParam != null) {
                response.put("header", headerParam);
            }

            // Every caller in this class passes null for profile and headers, so those keys are
            // never added here.
            if (profileInfo != null) {
                response.put("profile", profileInfo);
            }

            if (isSuccess) {
                callback.success((actionContext).event, response);
            } else {
                callback.error((actionContext).event, response);
            }
        }

    }

    @Override
    public String name() {
        return SEND_PIZZA_NAME;
    }


    /**
     * Per-request mutable state. A new instance is created for each invoke, so concurrent requests
     * do not share a finished flag or a timeout.
     */
    public static class ActionContext {
        public String actionName;
        public PizzaRequestParams config;
        public boolean finished = false;
        public Object param;

        public NodeActionCallback callback;
        public NodeEvent event;

        /**
         * Set when a timeout is scheduled and cleared on completion after being removed from the
         * handler.
         */
        public Runnable timeoutTask;

        public ActionContext() {

        }
    }
}
