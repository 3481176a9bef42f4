/*
 * Sends a gateway POST request described by a Mist action parameter and reports the outcome
 * through the Mist callback. invoke converts the parameter into an ApiRequest and builds a
 * RequestState. It sends a logged-out user to login instead of sending. Otherwise sendRequest may
 * post a timeout task and starts the network call. The timeout and the network response both end
 * in finishRequest, which uses the shared finished flag so only the first one cancels the timeout
 * and calls back.
 */
package me.ele.newretail.mist.action;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;
import me.ele.newretail.order.ui.detail.mist.action.b.ApiRequest;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;
import me.ele.service.account.AccountFacade;

public class SendHttpAction extends CallbackNodeAction {
    public static final int ERROR_CODE_TIMEOUT = -441;
    public static final int ERROR_CODE_CANCELLED = -442;
    public static final int ERROR_CODE_NETWORK = -443;
    public static final int ERROR_CODE_UNKNOWN = -444;
    public static final String LOG_TAG = "Mist";
    public static final String MTOP_TAG = "MtopRequest";
    /**
     * Resolved lazily by getAccountService, so read it through that getter rather than directly.
     */
    protected AccountFacade accountService;

    private AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }
    @Override
    public void invoke(NodeEvent event, String actionName, Object param) {
        if (param == null || event.view == null) {
            return;
        }

        LogUtil2.log(LOG_TAG, MTOP_TAG, 3, String.format("action=%s,param", actionName, param != null ? param.toString() : ""));
    }

    @Override
    public void invoke(NodeEvent event, String actionName, Object param, NodeActionCallback callback) {
        if (param == null || event.view == null) {
            return;
        }

        LogUtil2.log(LOG_TAG, MTOP_TAG, 3, String.format("with callback, action=%s,param", actionName, param != null ? param.toString() : ""));

        // An unconvertible parameter ends the action without calling back.
        final ApiRequest requestParams = JsonConverter.toObject(param, ApiRequest.class);
        if (requestParams == null) {
            return;
        }

        // One state object is shared by the timeout task and the network callback, so whichever
        // fires first completes the request.
        final RequestState state = new RequestState();
        state.actionName = actionName;
        state.actionParam = param;
        state.event = event;
        state.finished = false;
        state.requestParams = requestParams;
        state.callback = callback;

        // Logged-out users are sent to the login scheme, and the callback is never invoked for
        // this action.
        if (redirectToLoginIfNeeded(state)) {
            return;
        }

        sendRequest(state);
    }

    private boolean redirectToLoginIfNeeded(final RequestState state) {
        // The event's context is used only to dispatch the login URL.
        Context context = state.event.context.context;
        // 没登陆跳转到路由页重新登陆
        if (getAccountService().isNotLogin()) {
            final String NEW_LOGIN_SCHEME_URL = "eleme://login";
            String url = NEW_LOGIN_SCHEME_URL;
            SchemeDispatcher.dispatchUrl(context, url);
            return true;
        }
        return false;
    }

    private void sendRequest(final RequestState state) {
        if (state != null && state.requestParams != null) {
            ApiRequest requestParams = state.requestParams;
            // The timeout is in seconds: a value of 1.5 posts the task 1500 ms later on the item's
            // update-state handler. Zero or a negative value disables the timeout.
            if (requestParams.timeout > 0) {
                state.timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        // A timeout reports as an error with a null result.
                        finishRequest(state, null);
                    }
                };

                // If no handler is reachable, the task is created but never posted, so only the
                // network response can finish the request.
                if (state.event != null && state.event.context != null) {
                    if (state.event.context.item != null) {
                        Handler handler = state.event.context.item.getUpdateStateHandler();
                        if (handler != null) {
                            handler.postDelayed(state.timeoutTask, (long) (requestParams.timeout * 1000));
                        }
                    }
                }
            }

            JSONObject data = requestParams.data;
            // These early returns come after the timeout may already be posted. The caller then
            // gets only the timeout error, or nothing when no timeout is set.
            if (data == null) {
                return;
            }
            if (StringUtils2.isEmpty(requestParams.apiName)) {
                return;
            }
            // The data entries are copied into a map and sent as request headers of the POST call.
            // The response body is parsed by fastjson into a JSONObject.
            Map body = new HashMap<>();
            body.putAll(data);

            GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(requestParams.apiName)
                    .addHeaders(body).setConverter(new FastJsonResponseBodyConverter(JSONObject.class)).
                            setMethod(HttpMethod2.POST).build();
            EmptyCallback emptyCallback = new EmptyCallback() {
                @Override
                public void onSuccess(Call2 call, final int code, final Object data) {
                    super.onSuccess(call, code, (JSONObject) data);
                    // Both outcomes go through finishRequest, which ignores whichever of response
                    // and timeout arrives second.
                    finishRequest(state, (JSONObject) data);
                }

                @Override
                public void onFailure(GatewayException e) {
                    finishRequest(state, null);
                }
            };
            NetService.getInstance().requestAsyncByClass(request, JSONObject.class, emptyCallback);
        }
    }

    private void finishRequest(RequestState state, JSONObject result) {
        if (state == null || state.requestParams == null) {
            return;
        }

        if (state.event == null) {
            return;
        }

        // Completion happens once: later timeout or network results are dropped here.
        if (state.finished) {
            return;
        }
        state.finished = true;

        // 销毁Runnable
        if (state.timeoutTask != null) {
            if (state.event != null && state.event.context != null && state.event.context.item != null) {
                Handler handler = state.event.context.item.getUpdateStateHandler();
                if (handler != null) {
                    handler.removeCallbacks(state.timeoutTask);
                }
            } else {
                LogUtil2.log(LOG_TAG, MTOP_TAG, 6, "handle timeout callback null, should not go here");
            }

            state.timeoutTask = null;
        }

        NodeActionCallback callback = state.callback;
        if (callback != null) {
            if (result == null) {
                callback.error(state.event, null);
            } else {
                // Success requires the response's code field to equal 200. For example, code 500
                // delivers the whole response to error, while a null result calls error with null.
                Integer resultCode = result.getInteger("code");
                if (resultCode.intValue() != 200) {
                    callback.error(state.event, result);
                } else {
                    callback.success(state.event, result);
                }
            }
        }
    }

    @Override
    public String name() {
        return "nrSendhttp";
    }

    /**
     * Per-call record created in invoke and handed to every later step of that request.
     */
    public static class RequestState {
        public NodeEvent event;

        public String actionName;

        public Object actionParam;

        public ApiRequest requestParams;

        public NodeActionCallback callback;

        /**
         * Set only when a positive timeout is requested, and cleared once the request finishes.
         */
        public Runnable timeoutTask;

        /**
         * Becomes true on the first finish and is never reset.
         */
        public boolean finished = false;
    }
}
