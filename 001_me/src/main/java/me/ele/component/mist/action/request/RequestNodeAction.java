/*
 * Handles the "request" node action. It converts the event's argument into request parameters,
 * optionally redirects to login, sends the request and, on the reply, runs the action blocks named
 * in the parameters. The event's item and context are kept in fields because the response and
 * failure paths run later and need them for coupon handling and toasts. Success and fail blocks
 * are maps whose keys are action names passed to ActionDispatcher. The three coupon URLs instead
 * go to CouponUtils, which receives callbacks that lead back to the same success or fail blocks.
 */
package me.ele.component.mist.action.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.Set;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.action.handler.ActionDispatcher;
import me.ele.component.mist.action.MistNodeActionHelper;
import me.ele.component.mist.coupon.CouponUtils;
import me.ele.service.account.AccountFacade;

import rx.functions.Action1;

public class RequestNodeAction implements NodeAction {
    private transient static IpChange $ipChange;

    /**
     * Compared by exact string equality with the request url in dispatchRequest, so a full URL
     * that includes a host does not match these paths.
     */
    private final static String ISSUE_PATH = "/traffic/berlin/issue";
    private final static String SEND_PATH = "/traffic/v2/sudhana/send";
    private final static String VOTE_PATH = "/giraffe/shop/store_head_vote";
    private final ActionDispatcher dispatcher = new ActionDispatcher();
    private final AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    /**
     * Overwritten on each invoke; a response arriving after a later invoke uses the newer item and
     * context.
     */
    private Context context;
    private MistItem item;
    /**
     * Handed to the coupon handlers; it applies the success block of whatever params they pass
     * back.
     */
    private Action1<RequestParams2> successCallback = new Action1<RequestParams2>() {
        @Override
        public void call(RequestParams2 requestParams2) {
            if (AndroidInstantRuntime.support($ipChange, "49424")) {
                $ipChange.ipc$dispatch("49424", new Object[]{this, requestParams2});
                return;
            }
            handleSuccess(requestParams2);
        }
    };

    private Action1<RequestParams2> failureCallback = new Action1<RequestParams2>() {
        @Override
        public void call(RequestParams2 requestParams2) {
            if (AndroidInstantRuntime.support($ipChange, "49440")) {
                $ipChange.ipc$dispatch("49440", new Object[]{this, requestParams2});
                return;
            }
            handleFailure(requestParams2);
        }
    };

    static {
        ReportUtil.addClassCallTime(1304583459);
        ReportUtil.addClassCallTime(847467809);
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "49497")) {
            $ipChange.ipc$dispatch("49497", new Object[]{this, nodeEvent, s, o});
            return;
        }
        // Events without an argument or without a view are ignored.
        if (o == null || nodeEvent.view == null) {
            return;
        }
        item = nodeEvent.context.item;
        context = nodeEvent.context.context;
        // The argument is converted to a JSON tree and then bound to RequestParams2 through its
        // JSONField names; for example, {"url":"/x","needLogin":true} sets url and needLogin.
        JSONObject params = (JSONObject) JSON.toJSON(o);
        if (params == null) {
            return;
        }

        handleRequest(params.toJavaObject(RequestParams2.class));
    }

    @Override
    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "49501")) {
            return (String) $ipChange.ipc$dispatch("49501", new Object[]{this});
        }
        return "request";
    }

    private boolean checkLogin() {
        if (AndroidInstantRuntime.support($ipChange, "49505")) {
            return (Boolean) $ipChange.ipc$dispatch("49505", new Object[]{this});
        }
        // Returns true, meaning the request must stop, after opening the login scheme for a
        // logged-out user.
        if (accountService.isLogout()) {
            SchemeDispatcher.dispatchUrl(context, "exampleapp://login");
            return true;
        }
        return false;
    }

    private void handleRequest(final RequestParams2 requestParams) {
        if (AndroidInstantRuntime.support($ipChange, "49509")) {
            $ipChange.ipc$dispatch("49509", new Object[]{this, requestParams});
            return;
        }
        if (requestParams == null) {
            return;
        }

        // needLogin defaults to false, so the login check runs only when the params ask for it.
        if (requestParams.needLogin && checkLogin()) {
            return;
        }

        RequestHelper2.send(requestParams, new CallbackAdapter<JSONObject>() {
            @Override
            public void onSuccess(Call2 call2, int i, JSONObject jsonObject) {
                handleResponse(call2, i, jsonObject);
            }

            public void handleResponse(Call2 call2, int i, JSONObject jsonObject) {
                if (AndroidInstantRuntime.support($ipChange, "49435")) {
                    $ipChange.ipc$dispatch("49435", new Object[]{this, call2, i, jsonObject});
                    return;
                }
                dispatchRequest(requestParams, jsonObject);
            }

            @Override
            public void onFailure(BusinessException exception) {
                if (AndroidInstantRuntime.support($ipChange, "49433")) {
                    $ipChange.ipc$dispatch("49433", new Object[]{this, exception});
                    return;
                }
                // The exception message is toasted only when handleFailure reports false, which it
                // does only for null params; otherwise the fail block runs instead.
                if (!handleFailure(requestParams)) {
                    MistNodeActionHelper.showToast(context, exception.getMessage());
                }
            }
        });
    }

    /**
     * Picks the follow-up by the request url. The three coupon paths hand the response data to
     * CouponUtils with both callbacks, and any other url applies the success block directly
     * without reading the response.
     */
    private void dispatchRequest(RequestParams2 requestParams, JSONObject dataBlock) {
        if (AndroidInstantRuntime.support($ipChange, "49488")) {
            $ipChange.ipc$dispatch("49488", new Object[]{this, requestParams, dataBlock});
            return;
        }
        if (requestParams == null) {
            return;
        }
        if (ISSUE_PATH.equals(requestParams.url)) {
            CouponUtils.handleCouponUsed(item, requestParams, dataBlock, successCallback, failureCallback);
        } else if (SEND_PATH.equals(requestParams.url)) {
            CouponUtils.handleCouponReceived(item, requestParams, dataBlock, successCallback, failureCallback);
        } else if (VOTE_PATH.equals(requestParams.url)) {
            CouponUtils.handleCouponVote(item, requestParams, dataBlock, successCallback, failureCallback);
        } else {
            applyParams(requestParams.success);
        }
    }

    /**
     * Runs the fail block and returns true whenever params exist; a null fail block runs nothing
     * but still counts as handled.
     */
    private boolean handleFailure(RequestParams2 requestParams) {
        if (AndroidInstantRuntime.support($ipChange, "49486")) {
            return (Boolean) $ipChange.ipc$dispatch("49486", new Object[]{this, requestParams});
        }
        if (requestParams == null) {
            return false;
        }

        applyParams(requestParams.fail);
        return true;
    }

    private boolean handleSuccess(RequestParams2 requestParams) {
        if (AndroidInstantRuntime.support($ipChange, "49492")) {
            return (Boolean) $ipChange.ipc$dispatch("49492", new Object[]{this, requestParams});
        }
        if (requestParams == null) {
            return false;
        }

        applyParams(requestParams.success);
        return true;
    }

    /**
     * Each entry is one action: {"showToast":{"msg":"Saved"}} dispatches key showToast with value
     * {"msg":"Saved"}, which toasts Saved. Keys with no registered handler do nothing, and a null
     * block is skipped.
     */
    private void applyParams(JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "49481")) {
            $ipChange.ipc$dispatch("49481", new Object[]{this, params});
            return;
        }
        if (params == null) {
            return;
        }

        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            dispatcher.dispatch(key, value, context);
        }
    }

}
