/*
 * Handles the mist "request" node action. The event payload is bound to RequestData, an optional
 * login check can stop the request, and the request is sent through RequestBuilder. The payload's
 * success or fail map is then dispatched entry by entry through an ActionRegistry. Three fixed
 * URLs hand the response to CouponUtils together with callbacks that apply success or fail, while
 * any other URL applies success directly. context and mistItem are set on every invoke and read
 * later by the async callbacks, so a newer invoke changes what a pending response sees.
 */
package me.ele.component.mist.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.action.MistNodeUtils;
import me.ele.component.mist.action.coupon.CouponUtils;
import me.ele.component.mist.action.handler.ActionRegistry;
import me.ele.service.account.AccountFacade;

import rx.functions.Action1;

public class RequestNodeAction implements NodeAction {

    private static final String BERLIN_ISSUE_PATH = "/traffic/berlin/issue";
    private static final String SUDHANA_SEND_PATH = "/traffic/v2/sudhana/send";
    private static final String STORE_HEAD_VOTE_PATH = "/giraffe/shop/store_head_vote";

    /**
     * Receives every key/value pair of a success or fail map, together with the current context.
     */
    private final ActionRegistry toastDispatcher = new ActionRegistry();
    private final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    private Context context;
    private MistItem mistItem;

    /**
     * Given to CouponUtils so that it can choose between applying the success map and the fail map
     * after inspecting the response.
     */
    private Action1<RequestData> successCallback = new Action1<RequestData>() {
        @Override
        public void call(RequestData requestData) {
            handleSuccessResponse(requestData);
        }
    };
    private Action1<RequestData> errorCallback = new Action1<RequestData>() {
        @Override
        public void call(RequestData requestData) {
            handleErrorResponse(requestData);
        }
    };

    @Override
    public String name() {
        return "request";
    }

    @Override
    public void invoke(NodeEvent event, String action, final Object data) {
        // Both a payload and a view on the event are required before any state is captured.
        if (data == null || event.view == null) {
            return;
        }
        mistItem = event.context.item;
        context = event.context.context;

        // The payload is first turned into a fastjson tree so that it can be bound to RequestData
        // by field name.
        final JSONObject json = (JSONObject) JSON.toJSON(data);
        if (json == null) {
            return;
        }
        RequestData request = json.toJavaObject(RequestData.class);
        sendRequest(request);
    }

    /**
     * A true result means the login page was opened; the request is dropped, not queued for after
     * login.
     */
    private boolean loginIfNeeded() {
        if (accountService.needLogin()) {
            SchemeDispatcher.dispatchUrl(context, "eleme://login");
            return true;
        }
        return false;
    }

    private void sendRequest(final RequestData data) {
        if (data == null) {
            return;
        }
        if (data.needLogin && loginIfNeeded()) {
            return;
        }

        RequestBuilder.send(data, new EmptyCallback<JSONObject>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, JSONObject jsonObject) {
                handleSuccess(call, statusCode, jsonObject);
            }

            private void handleSuccess(Call2 call, int statusCode, JSONObject jsonObject) {
                dispatchResponse(data, jsonObject);
            }

            @Override
            public void onFailure(GatewayException e) {
                // Because data is non-null past the earlier check, handleErrorResponse applies the
                // fail map and returns true. The toast with the gateway message is only the
                // fallback for a false result.
                if (!RequestNodeAction.this.handleErrorResponse(data)) {
                    MistNodeUtils.showToast(context, e.getMessage());
                }
            }

        });
    }

    private void dispatchResponse(RequestData data, JSONObject response) {
        if (data == null) {
            return;
        }

        // Matching uses exact string equality on data.url, so an absolute URL or one with a query
        // string falls to the default branch.
        if (BERLIN_ISSUE_PATH.equals(data.url)) {
            CouponUtils.handleReceive(mistItem, data, response, successCallback, errorCallback);
        } else if (SUDHANA_SEND_PATH.equals(data.url)) {
            CouponUtils.handleClaim(mistItem, data, response, successCallback, errorCallback);
        } else if (STORE_HEAD_VOTE_PATH.equals(data.url)) {
            CouponUtils.handleVote(mistItem, data, response, successCallback, errorCallback);
        } else {
            applyParams(data.success);
        }
    }

    private boolean handleErrorResponse(RequestData data) {
        if (data == null) {
            return false;
        }

        applyParams(data.fail);
        return true;
    }

    private boolean handleSuccessResponse(RequestData data) {
        if (data == null) {
            return false;
        }

        applyParams(data.success);
        return true;
    }

    /**
     * A null map does nothing; otherwise entries are dispatched one at a time in the map's
     * iteration order.
     */
    private void applyParams(JSONObject params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            toastDispatcher.dispatch(key, value, context);
        }
    }
}
