/*
 * Sends an mtop request described by a mist node action's parameter and reports the outcome to the
 * node's callback. The four-argument invoke converts the parameter to an ApiRequest, wraps it with
 * the event and callback in a PendingRequest, and hands it to sendRequest. sendRequest may
 * schedule a timeout on the item's update-state handler, may show a loading dialog, then calls
 * MtopClient. Success, failure and timeout all end in respond, which uses the request's finished
 * flag so the callback fires at most once, cancels any pending timeout and builds the result
 * object. The three-argument invoke only logs.
 */
package me.ele.newretail.mist.action;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.log.LogUtil2;
import me.ele.newretail.order.ui.detail.mist.action.b.ApiCallback;
import me.ele.newretail.order.ui.detail.mist.action.b.ApiRequest;
import me.ele.newretail.order.ui.detail.mist.action.b.MtopClient;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;
import me.ele.service.account.AccountFacade;

/**
 * Mist action that sends an mtop request and reports the result through the node callback.
 */
public class SendMtopAction extends CallbackNodeAction {
    /**
     * Tags passed to LogUtil2 for every log line written here.
     */
    public static final String MIST_TAG = "Mist";
    public static final String MTOP_TAG = "MtopRequest";
    /**
     * Negative status codes for failure results, kept apart from the 200 used for success; the
     * timeout task reports ERROR_TIMEOUT.
     */
    public static final int ERROR_SEND_FAILED = -441;
    public static final int ERROR_RESPONSE_FAILED = -442;
    public static final int ERROR_PARSE_FAILED = -443;
    public static final int ERROR_TIMEOUT = -444;
    /**
     * Every method checks this through AndroidInstantRuntime.support before running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Filled lazily by getAccountService on first use.
     */
    protected AccountFacade accountService;
    /**
     * A single field shared by all requests sent through this instance: each request with
     * showLoading replaces it, and any response dismisses whichever dialog is current.
     */
    private AlscLoadingDialog loadingDialog;

    private AccountFacade getAccountService() {
        if (AndroidInstantRuntime.support($ipChange, "14156")) {
            return (AccountFacade) $ipChange.ipc$dispatch("14156", new Object[]{this});
        }
        // The service is looked up once and then reused from the field.
        if (this.accountService == null) {
            this.accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return this.accountService;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object param) {
        if (AndroidInstantRuntime.support($ipChange, "14219")) {
            $ipChange.ipc$dispatch("14219", new Object[]{this, nodeEvent, actionName, param});
        } else if (param != null && nodeEvent.view != null) {
            LogUtil2.log(MIST_TAG, MTOP_TAG, 3, String.format("action=%s,param", new Object[]{actionName, param != null ? param.toString() : ""}));
        }
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object param, NodeActionCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "14234")) {
            $ipChange.ipc$dispatch("14234", new Object[]{this, nodeEvent, actionName, param, callback});
        } else if (param != null && nodeEvent.view != null) {
            LogUtil2.log(MIST_TAG, MTOP_TAG, 3, String.format("with callback, action=%s,param", new Object[]{actionName, param != null ? param.toString() : ""}));
            // If the parameter cannot be converted, nothing is sent and the callback is never
            // called.
            ApiRequest apiRequest = JsonConverter.toObject(param, ApiRequest.class);
            if (apiRequest != null) {
                PendingRequest request = new PendingRequest();
                request.actionName = actionName;
                request.params = param;
                request.event = nodeEvent;
                // finished starts false so that the first answer, from either the response or the
                // timeout, is the one respond delivers.
                request.finished = false;
                request.actionConfig = apiRequest;
                request.callback = callback;
                sendRequest(request);
            }
        }
    }

    // opens the login page when the account service reports that a login is needed
    private boolean checkLogin(final PendingRequest pendingRequest) {
        if (AndroidInstantRuntime.support($ipChange, "14279")) {
            return ((Boolean) $ipChange.ipc$dispatch("14279", new Object[]{this, pendingRequest})).booleanValue();
        }
        Context ctx = pendingRequest.event.context.context;
        // Returns true once the login page has been dispatched, or false when no login is needed;
        // the event must carry a context.
        if (getAccountService().needLogin()) {
            SchemeDispatcher.dispatchUrl(ctx, "eleme://login");
            return true;
        }
        return false;
    }

    private void sendRequest(final PendingRequest pendingRequest) {
        if (AndroidInstantRuntime.support($ipChange, "14290")) {
            $ipChange.ipc$dispatch("14290", new Object[]{this, pendingRequest});
            return;
        }
        // A request without an ApiRequest config is dropped silently.
        if (pendingRequest != null && pendingRequest.actionConfig != null) {
            ApiRequest apiRequest = pendingRequest.actionConfig;
            // The timeout is in seconds and converted to milliseconds below, so 2.5 posts the task
            // after 2500 ms; zero or a negative value schedules no timeout.
            if (apiRequest.timeout > 0.0f) {
                pendingRequest.timeoutTask = new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "14068")) {
                            $ipChange.ipc$dispatch("14068", new Object[]{this});
                            return;
                        }
                        LogUtil2.log(SendMtopAction.MIST_TAG, SendMtopAction.MTOP_TAG, 4, "send request timeout");
                        // Timeout fails with null data; if the real response arrives later,
                        // respond sees finished and ignores it.
                        SendMtopAction.this.respondFailure(pendingRequest, null, SendMtopAction.ERROR_TIMEOUT, "请求超时");
                    }
                };
                // The task is created even when there is no item or handler; then it is never
                // posted, but respond still clears it.
                if (!(pendingRequest.event == null || pendingRequest.event.context == null || pendingRequest.event.context.item == null)) {
                    Handler handler = pendingRequest.event.context.item.getUpdateStateHandler();
                    if (handler != null) {
                        // The same handler is used by respond to remove this task, so scheduling
                        // and cancelling both use the item's update-state handler.
                        handler.postDelayed(pendingRequest.timeoutTask, (long) (1000.0f * apiRequest.timeout));
                    }
                }
            }
            // A failure to build or post the dialog is only printed; the request is still sent.
            try {
                if (apiRequest.showLoading) {
                    // The dialog is built here but shown through a post to the UI handler.
                    this.loadingDialog = AlscLoadingDialog.createBuilder(pendingRequest.event.context.context).setMessage("").build();
                    MainHandler2.UiHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "14310")) {
                                $ipChange.ipc$dispatch("14310", new Object[]{this});
                                return;
                            }
                            SendMtopAction.this.loadingDialog.show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both callbacks answer the request first and dismiss the dialog afterwards.
            MtopClient.request(apiRequest, new ApiCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(JSONObject data) {
                    if (AndroidInstantRuntime.support($ipChange, "14025")) {
                        $ipChange.ipc$dispatch("14025", new Object[]{this, data});
                        return;
                    }
                    // Success is reported with status 200, an empty message and no profile.
                    SendMtopAction.this.respondSuccess(pendingRequest, data, 200, "", null);
                    if (SendMtopAction.this.loadingDialog != null) {
                        SendMtopAction.this.loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errMsg, JSONObject data) {
                    if (AndroidInstantRuntime.support($ipChange, "13997")) {
                        $ipChange.ipc$dispatch("13997", new Object[]{this, Integer.valueOf(errorCode), errMsg, data});
                        return;
                    }
                    // The client's error code, message and data are passed through unchanged.
                    SendMtopAction.this.respondFailure(pendingRequest, data, errorCode, errMsg);
                    if (SendMtopAction.this.loadingDialog != null) {
                        SendMtopAction.this.loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Delivers through respond with success set; its profile argument is passed in respond's
     * headerJson position.
     */
    private void respondSuccess(PendingRequest pendingRequest, JSONObject data, int statusCode, String errMsg, JSONObject profile) {
        if (AndroidInstantRuntime.support($ipChange, "14210")) {
            $ipChange.ipc$dispatch("14210", new Object[]{this, pendingRequest, data, Integer.valueOf(statusCode), errMsg, profile});
        } else {
            respond(pendingRequest, true, data, statusCode, errMsg, profile, null);
        }
    }

    /**
     * Failure results never carry a header or profile.
     */
    private void respondFailure(PendingRequest pendingRequest, JSONObject data, int statusCode, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "14202")) {
            $ipChange.ipc$dispatch("14202", new Object[]{this, pendingRequest, data, Integer.valueOf(statusCode), errMsg});
        } else {
            respond(pendingRequest, false, data, statusCode, errMsg, null, null);
        }
    }

    /**
     * Guards against a request missing its config or event, returns early for one already
     * finished, cancels any timeout, then fires exactly one of callback.success or callback.error.
     */
    private void respond(PendingRequest pendingRequest, boolean success, JSONObject data, int statusCode, String errMsg, JSONObject headerJson, JSONObject profile) {
        if (AndroidInstantRuntime.support($ipChange, "14167")) {
            $ipChange.ipc$dispatch("14167", new Object[]{this, pendingRequest, Boolean.valueOf(success), data, Integer.valueOf(statusCode), errMsg, headerJson, profile});
        } else if (pendingRequest != null && pendingRequest.actionConfig != null && pendingRequest.event != null) {
            // a request is answered only once, by its response or by its timeout
            if (pendingRequest.finished) {
                return;
            }
            // Set before the callback runs, so a timeout or response arriving afterwards, or
            // during the callback, returns at the finished check.
            pendingRequest.finished = true;
            Runnable timeoutTask = pendingRequest.timeoutTask;
            if (timeoutTask != null) {
                // This branch is reached only when a timeout task exists but the event has lost
                // its context or item, so the task cannot be removed.
                if (pendingRequest.event.context == null || pendingRequest.event.context.item == null) {
                    LogUtil2.log(MIST_TAG, MTOP_TAG, 6, "handle timeout callback null, should not go here");
                } else {
                    Handler handler = pendingRequest.event.context.item.getUpdateStateHandler();
                    if (handler != null) {
                        handler.removeCallbacks(timeoutTask);
                    }
                }
                // Cleared whether or not removal succeeded, so a second pass cannot try to cancel
                // it again.
                pendingRequest.timeoutTask = null;
            }
            NodeActionCallback callback = pendingRequest.callback;
            if (callback != null) {
                // For example, a success yields {"statusCode":200,"data":{...}}, and a timeout
                // yields {"statusCode":-444,"msg":...} with no data.
                JSONObject result = new JSONObject();
                result.put("statusCode", Integer.valueOf(statusCode));
                if (data != null) {
                    result.put("data", data);
                }
                // An empty message is left out, so success results from onSuccess carry no msg
                // key.
                if (!TextUtils.isEmpty(errMsg)) {
                    result.put("msg", errMsg);
                }
                if (headerJson != null) {
                    result.put("header", headerJson);
                }
                if (profile != null) {
                    result.put("profile", profile);
                }
                if (success) {
                    callback.success(pendingRequest.event, result);
                } else {
                    callback.error(pendingRequest.event, result);
                }
            }
        }
    }

    @Override
    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "14267")) {
            return (String) $ipChange.ipc$dispatch("14267", new Object[]{this});
        }
        // This is the action name the handler answers to in mist templates.
        return "nrSendMtop";
    }

    /**
     * Holds the state of one in-flight request, shared by the response callbacks, the timeout task
     * and respond.
     */
    public static class PendingRequest {
        public NodeEvent event;
        public String actionName;
        public Object params;
        public ApiRequest actionConfig;
        /**
         * Becomes true at the first respond and is never reset.
         */
        public boolean finished = false;
        public NodeActionCallback callback;
        /**
         * Null when no timeout was requested, or after respond has cancelled it.
         */
        public Runnable timeoutTask;
    }
}
