package me.ele.component.mist.action.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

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
import me.ele.base.utils.SchemeDispatcher;
import me.ele.log.LogFacade;
import me.ele.service.account.AccountBridge;

/**
 * Sends an HTTP request through RequestSender, with an optional login gate and timeout, and
 * reports to the node callback exactly once.
 */
public class Request2Action extends CallbackableNodeAction {
    public static final String LOG_TAG = "Mist";
    public static final String ACTION_NAME = "Request2";
    /**
     * Local failure codes go out in "statusCode" like HTTP and business codes; being negative,
     * they cannot equal an HTTP status.
     */
    public static final int ERROR_URL_EMPTY = -441;
    public static final int ERROR_NEED_LOGIN = -442;
    public static final int ERROR_NETWORK = -443;
    public static final int ERROR_TIMEOUT = -444;

    protected AccountBridge accountService;
    private ItemController itemController;
    
    public Request2Action(ItemController itemController) {
        this.itemController = itemController;
    }

    /**
     * Looked up lazily and cached once non-null.
     */
    private AccountBridge getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountBridge.class);
        }
        return accountService;
    }
    
    /**
     * This overload only logs; it never sends a request.
     */
    @Override
    public void invoke(NodeEvent nodeEvent, String action, Object param) {        
        if (param == null || nodeEvent.view == null) {
            return;
        }
        
        // 先打印一下log，看看发送了什么参数
        LogFacade.logMessage(Request2Action.LOG_TAG, ACTION_NAME, android.util.Log.DEBUG, 
                String.format("action=%s,param", action, param != null ? param.toString() : ""));
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object param, NodeActionCallback callback) {
        // Bad input returns without any callback.
        if (param == null || nodeEvent.view == null) {
            return;
        }
        
        // 先打印一下log，看看发送了什么参数
        LogFacade.logMessage(Request2Action.LOG_TAG, ACTION_NAME, android.util.Log.DEBUG, 
                String.format("with callback, action=%s,param", actionName, param != null ? param.toString() : ""));
        
        // 对参数进行解析
        JSONObject paramMap = (JSONObject) JSON.toJSON(param);
        if (paramMap == null) {
            return;
        }
        RequestParams2 requestParams = paramMap.toJavaObject(RequestParams2.class);
        
        RequestContext ctx = new RequestContext();
        ctx.actionName = actionName;
        ctx.param = param;
        ctx.event = nodeEvent;
        ctx.finished = false;
        ctx.params = requestParams;
        ctx.callback = callback;
        
        sendRequest(ctx);
    }
    
    /**
     * Opens the login scheme only when the user is not logged in; returning true makes the caller
     * fail with ERROR_NEED_LOGIN.
     */
    private boolean redirectToLoginIfNeeded(RequestContext ctx) {
        Context context = ctx.event.context.context;
        AccountBridge accountService = getAccountService();
        boolean redirect = accountService.isNotLoggedIn();
        if (redirect) {
            SchemeDispatcher.dispatch(context, "eleme://login");
            return true;
        }
        return false;
    }

    private void sendRequest(final RequestContext ctx) {
        if (ctx == null || ctx.params == null) {
            return;
        }

        final RequestParams2 params = ctx.params;
        // The login check runs before the url check, so a logged-out call with needLogin and an
        // empty url reports -442, not -441.
        if (params.needLogin) {
            if (redirectToLoginIfNeeded(ctx)) {
                callbackError(ctx, ERROR_NEED_LOGIN, "请登录后重试");
                return;
            }
        }

        if (TextUtils.isEmpty(params.urlPath)) {
            callbackError(ctx, ERROR_URL_EMPTY, "请求url参数不能为空");
            return;
        }
        
        // timeout is in seconds, and zero or less means no timeout; e.g. 2 posts the task after
        // 2000 ms.
        if (params.timeout > 0) {
            ctx.timeoutTask = new Runnable() {
                
                @Override
                public void run() {
                    LogFacade.logMessage(LOG_TAG, ACTION_NAME, android.util.Log.INFO, "send request timeout");
                    // Whichever of this task or the network response arrives first wins; the other
                    // is dropped by the finished flag.
                    callbackError(ctx, ERROR_TIMEOUT, "请求超时");
                }
            };

            if (ctx.event != null && ctx.event.context != null && ctx.event.context.item != null) {
                Handler updateHandler = ctx.event.context.item.getUpdateStateHandler();
                // Without an item handler the task is never posted, so no timeout can fire.
                if (updateHandler != null) {
                    updateHandler.postDelayed(ctx.timeoutTask, (long) (params.timeout * 1000));
                }
            }
        }

        RequestSender.send(params, new SilentCallback<JSONObject>() {
            @Override
            public void onSuccess(Call2 networkResponse2, int statusCode, JSONObject jsonObject) {
                super.onSuccess(networkResponse2, statusCode, jsonObject);
                // Success always reports statusCode 200. The empty msg and null header are left
                // out of the result.
                callbackSuccess(ctx, jsonObject, 200, "", null);
            }

            @Override
            public void onFailure(BusinessException exception) {
                super.onFailure(exception);
                // A null exception is reported as ERROR_NETWORK.
                if (exception != null) {
                    callbackError(ctx, exception.getCode(), exception.getMessage());
                } else {
                    callbackError(ctx, ERROR_NETWORK, "请求网络错误");
                }
            }
        });
    }
    
    private void callbackSuccess(RequestContext ctx, JSONObject data, int statusCode, String msg, JSONObject header) {
        handleCallback(ctx, true, data, statusCode, msg, header, null);
    }

    private void callbackError(RequestContext ctx, int statusCode, String msg) {
        handleCallback(ctx, false, null, statusCode, msg, null, null);
    }
    
    private void handleCallback(RequestContext ctx, boolean success, JSONObject data, int statusCode, String msg, JSONObject header, JSONObject profile) {
        // ctx为null或itemController为null不应回调
        if (ctx == null || ctx.params == null || ctx.event == null || itemController == null) {
            return;
        }
        
        if (ctx.finished) {
            return;
        }
        
        // Marked before the callback runs, so a callback that triggers another completion cannot
        // deliver twice.
        ctx.finished = true;
        
        // remove timeout task
        if (ctx.timeoutTask != null) {
            if (ctx.event == null || ctx.event.context == null || ctx.event.context.item == null) {
                LogFacade.logMessage(LOG_TAG, ACTION_NAME, android.util.Log.ERROR, "handle timeout callback null, should not go here");
            } else {
                Handler updateHandler = ctx.event.context.item.getUpdateStateHandler();
                if (updateHandler != null) {
                    // Cancels the pending timer once a response has been handled.
                    updateHandler.removeCallbacks(ctx.timeoutTask);
                }
            }
            ctx.timeoutTask = null;
        }
        
        NodeActionCallback callback = ctx.callback;
        if (callback != null) {
            JSONObject result = new JSONObject();
            // The result always has statusCode; data, msg, header and profile are added only when
            // present.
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
            if (success) {
                callback.success(ctx.event, result);
            } else {
                callback.error(ctx.event, result);
            }
        }
    }

    @Override
    public String name() {
        return "request2";
    }

    /**
     * Per-invocation state shared by the request, its callbacks and the timeout task.
     */
    public static class RequestContext {
        public String actionName;
        public Object param;
        public RequestParams2 params;
        public boolean finished = false;
        public NodeEvent event;
        public NodeActionCallback callback;
        public Runnable timeoutTask;
    }
}
