package me.ele.component.mist.pizza;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.log.LogFacade;
import me.ele.service.account.AccountFacade;

/**
 * Node action "sendPizza". It converts the param to RequestParams2, sends it through
 * RequestBuilder and reports at most one outcome (success, error or timeout) to the
 * NodeActionCallback.
 */
public class SendPizzaAction extends CallbackableNodeAction {

    private static transient IpChange $ipChange;
    public static final String LOG_TAG = "Mist";
    public static final String LOG_MODULE = "Request2";
    public static final String ACTION_NAME = "sendPizza";
    /**
     * These local negative codes go out as statusCode. Other values come from 200 on success or
     * from a BusinessException code.
     */
    public static final int ERROR_URL_MISSING = -441;
    public static final int ERROR_LOGIN_REQUIRED = -442;
    public static final int ERROR_NETWORK = -443;
    public static final int ERROR_TIMEOUT = -444;

    protected AccountFacade accountService;
    private ItemController itemController;

    static {
        ReportUtil.addClassCallTime(496571207);
    }

    public SendPizzaAction(ItemController itemController) {
        this.itemController = itemController;
    }

    /**
     * The service is looked up once and cached in the field. A subclass may preset the protected
     * accountService, in which case the lookup is skipped.
     */
    private AccountFacade getAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49476")) {
            return (AccountFacade) ipChange.ipc$dispatch("49476", new Object[]{this});
        } else {
            if (accountService == null) {
                accountService = BaseApplication.getInstance(AccountFacade.class);
            }
            return accountService;
        }
    }

    @Override
    public void invoke(NodeEvent event, String action, Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49494")) {
            ipChange.ipc$dispatch("49494", new Object[]{this, event, action, param});
        } else if (param != null && event.view != null) {
            LogFacade.logLong(LOG_TAG, LOG_MODULE, Log.DEBUG,
                              String.format("action=%s,param=%s",
                                            action,
                                            param != null ? param.toString() : ""));

        }
    }

    @Override
    public void invoke(NodeEvent event, String action, Object param, NodeActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49503")) {
            ipChange.ipc$dispatch("49503", new Object[]{this, event, action, param, callback});
        } else if (param != null && event.view != null) {
            LogFacade.logLong(LOG_TAG, LOG_MODULE, Log.DEBUG,
                              String.format("with callback, action=%s,param=%s",
                                            action,
                                            param != null ? param.toString() : ""));
            // The param must convert to a JSON object, such as a map or a bean. A null conversion
            // ends the call without a callback.
            JSONObject toJson = (JSONObject) JSON.toJSON(param);
            if (toJson == null) {
                return;
            }
            RequestParams2 params2 = toJson.toJavaObject(RequestParams2.class);
            // One state object per request. It is shared by the network callbacks and the timeout
            // task, and finished starts false so the first reply wins.
            ActionState actionState = new ActionState();
            actionState.action = action;
            actionState.param = param;
            actionState.event = event;
            actionState.finished = false;
            actionState.params = params2;
            actionState.callback = callback;
            sendRequest(actionState);
        }
    }

    /**
     * This needs event.context to be non-null. When login is required it also opens the login
     * scheme before returning true.
     */
    private boolean needsLogin(ActionState actionState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49512")) {
            return ((Boolean) ipChange.ipc$dispatch("49512", new Object[]{this, actionState})).booleanValue();
        }
        final Context context = actionState.event.context.context;
        if (getAccountService().needLogin()) {
            SchemeDispatcher.dispatchUrl(context, "eleme://login");
            return true;
        }
        return false;
    }

    private void sendRequest(final ActionState actionState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49521")) {
            ipChange.ipc$dispatch("49521", new Object[]{this, actionState});
        } else if (actionState != null && actionState.params != null) {
            RequestParams2 params = actionState.params;
            // The login check runs before the URL check, so a request that needs login and has no
            // URL reports ERROR_LOGIN_REQUIRED. The account service is consulted only when
            // needLogin is set.
            if (params.needLogin && needsLogin(actionState)) {
                replyError(actionState, ERROR_LOGIN_REQUIRED, "请登录后重试");
            } else if (TextUtils.isEmpty(params.urlPath)) {
                replyError(actionState, ERROR_URL_MISSING, "请求url参数不能为空");
            } else {
                // A zero or negative timeout posts no timer, so only the network callbacks can
                // finish the request.
                if (params.timeoutSeconds > 0) {
                    // The task is stored on the state so sendResult can cancel it after the first
                    // reply.
                    Runnable timeoutRunnable = (actionState.timeoutTask = new Runnable() {

                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(463561236);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "49453")) {
                                ipChange2.ipc$dispatch("49453", new Object[]{this});
                            } else {
                                LogFacade.logLong(LOG_TAG, LOG_MODULE, Log.INFO, "send request timeout");
                                SendPizzaAction.this.replyError(actionState, ERROR_TIMEOUT, "请求超时");
                            }
                        }
                    });
                    // Without an item or a handler the task is stored but never posted, so no
                    // timeout can fire.
                    if (actionState.event != null && actionState.event.context != null && actionState.event.context.item != null) {
                        Handler handler = actionState.event.context.item.getUpdateStateHandler();
                        // Fractional seconds are allowed. For example, a timeout of 1.5 posts
                        // after 1500 ms, and the float product is truncated to long.
                        if (handler != null) {
                            // timeout is given in seconds
                            handler.postDelayed(timeoutRunnable, (long) (params.timeoutSeconds * 1000.0F));
                        }
                    }
                }
                // The request is sent after the timer is posted. The network reply and the timeout
                // can race, and sendResult keeps only the first.
                RequestBuilder.send(params, new CallbackAdapter<JSONObject>() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(463561237);
                    }

                    @Override
                    public void onSuccess(Call2 call, int i, JSONObject jSONObject) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "49452")) {
                            ipChange2.ipc$dispatch("49452", new Object[]{this, call, Integer.valueOf(i), jSONObject});
                            return;
                        }
                        super.onSuccess(call, i, jSONObject);
                        // Success always reports statusCode 200, whatever code the call returned,
                        // with the response JSON as data.
                        SendPizzaAction.this.replySuccess(actionState, jSONObject, 200, "", null);
                    }

                    @Override
                    public void onFailure(BusinessException businessException) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "49451")) {
                            ipChange2.ipc$dispatch("49451", new Object[]{this, businessException});
                            return;
                        }
                        super.onFailure(businessException);
                        // A BusinessException supplies its own code and message. A null exception
                        // falls back to ERROR_NETWORK.
                        if (businessException != null) {
                            SendPizzaAction.this.replyError(actionState, businessException.getCode(), businessException.getMessage());
                        } else {
                            SendPizzaAction.this.replyError(actionState, ERROR_NETWORK, "请求网络错误");
                        }
                    }
                });
            }
        }
    }

    private void replySuccess(ActionState actionState, JSONObject result, int i, String str, JSONObject jSONObject2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49489")) {
            ipChange.ipc$dispatch("49489", new Object[]{this, actionState, result, Integer.valueOf(i), str, jSONObject2});
        } else {
            sendResult(actionState, true, result, i, str, jSONObject2, null);
        }
    }

    private void replyError(ActionState actionState, int i, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49483")) {
            ipChange.ipc$dispatch("49483", new Object[]{this, actionState, Integer.valueOf(i), str});
        } else {
            sendResult(actionState, false, null, i, str, null, null);
        }
    }

    /**
     * This is the single exit for every reply. Once finished is set, later calls are dropped, for
     * example a network reply after a timeout or a timeout after a reply. A null itemController
     * also drops the reply without any callback.
     */
    private void sendResult(ActionState actionState, boolean success, JSONObject result, int statusCode, String msg, JSONObject header, JSONObject profile) {
        NodeActionCallback nodeActionCallback;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49479")) {
            ipChange.ipc$dispatch("49479", new Object[]{this, actionState, Boolean.valueOf(success), result, Integer.valueOf(statusCode), msg, header, profile});
        } else if (actionState != null && actionState.params != null && actionState.event != null && this.itemController != null && !actionState.finished) {
            // The flag is set before the callback runs, so a reply triggered from inside the
            // callback is ignored as well.
            actionState.finished = true;
            Runnable runnable = actionState.timeoutTask;
            // The pending timeout is removed so it cannot run after a reply has gone out.
            if (runnable != null) {
                if (actionState.event == null || actionState.event.context == null || actionState.event.context.item == null) {
                    LogFacade.logLong(LOG_TAG, LOG_MODULE, Log.ERROR, "handle timeout callback null, should not go here");
                } else {
                    Handler handler = actionState.event.context.item.getUpdateStateHandler();
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                }
                actionState.timeoutTask = null;
            }
            NodeActionCallback nodeActionCallback2 = actionState.callback;
            if (nodeActionCallback2 != null) {
                // statusCode is always present. data, header and profile are added only when
                // non-null, and msg only when non-empty. A timeout therefore yields {statusCode:
                // -444, msg: ...}.
                JSONObject rmos = new JSONObject();
                rmos.put("statusCode", Integer.valueOf(statusCode));
                if (result != null) {
                    rmos.put("data", result);
                }
                if (!TextUtils.isEmpty(msg)) {
                    rmos.put("msg", msg);
                }
                if (header != null) {
                    rmos.put("header", header);
                }
                if (profile != null) {
                    rmos.put("profile", profile);
                }
                if (success) {
                    nodeActionCallback = nodeActionCallback2;
                    nodeActionCallback.success(actionState.event, rmos);
                } else {
                    nodeActionCallback = nodeActionCallback2;
                    nodeActionCallback.error(actionState.event, rmos);
                }
            }
        }
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49511")) {
            return (String) ipChange.ipc$dispatch("49511", new Object[]{this});
        }
        return ACTION_NAME;
    }

    /**
     * Per-request state, shared by the timeout runnable and the network callbacks. finished guards
     * against a second reply.
     */
    public static class ActionState {
        public NodeEvent event;
        public String action;
        public Object param;
        public RequestParams2 params;
        public Runnable timeoutTask;
        public NodeActionCallback callback;
        public boolean finished = false;

        static {
            ReportUtil.addClassCallTime(1329884984);
        }
    }
}
