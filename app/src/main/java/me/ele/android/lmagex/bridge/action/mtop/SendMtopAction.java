/*
 * Carries out the bridge's "sendMtop" action. It checks that the params are a fastjson JSONObject,
 * converts them into an ApiRequest and hands that to the registered RequestHandler service. The
 * response arrives later in a ResponseCallback2, which attaches the original params, notifies the
 * page config and then sends the response to the caller's success or error callback. Each
 * validation failure is reported as a MagexResponse of type "mtop", and the body returns null on
 * every path, so results reach the caller only through the callback.
 */
package me.ele.android.lmagex.bridge.action.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.request.ApiRequest;
import me.ele.android.lmagex.request.RequestHandler;
import me.ele.android.lmagex.request.ResponseCallback2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.utils.LMagexLogger;

/**
 * Bridge action "sendMtop": sends the request described by the params through the registered request adapter.
 */
public class SendMtopAction implements Handler2<Object> {
    private static transient IpChange $ipChange;

    private static final String NAME = "sendMtop";

    static {
        ReportUtil.addClassCallTime(-248803906);
        ReportUtil.addClassCallTime(-1918897165);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69495")) {
            return (String) change.ipc$dispatch("69495", new Object[]{this});
        }
        return NAME;
    }

    @Override
    public Object handle(PageContext2 pageContext, final Object params, final Map<String, Object> map, final Callback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69503")) {
            return (Object) change.ipc$dispatch("69503", new Object[]{this, pageContext, params, map, callback});
        }
        // Null params are rejected before the adapter lookup, so they report ERROR_PARAMS even
        // when no RequestHandler is registered.
        if (params == null) {
            LMagexLogger.error(NAME, "参数为空");
            if (callback != null) {
                MagexResponse errorResponse = new MagexResponse("mtop", "ERROR_PARAMS", "ERROR_PARAMS", "参数错误", null);
                callback.onError(pageContext, errorResponse, null);
            }
            return null;
        }

        RequestHandler requestHandler = LMagexManager.getService(RequestHandler.class);
        if (requestHandler == null) {
            if (callback != null) {
                MagexResponse errorResponse = new MagexResponse("mtop", "NOT_FOUND_ADAPTER", "NOT_FOUND_ADAPTER", "系统错误", null);
                callback.onError(pageContext, errorResponse, null);
            }
            return null;
        }

        // Only a JSONObject is accepted, and fastjson maps its keys onto ApiRequest fields; any
        // other type, such as a String holding JSON text, goes to the else branch with a type
        // error.
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            ApiRequest apiRequest = jsonObject.toJavaObject(ApiRequest.class);

            requestHandler.sendRequest(pageContext, apiRequest, new ResponseCallback2() {
                @Override
                public void onResult(MagexResponse response) {
                    // The params are a JSONObject here, which is a Map, so the cast holds;
                    // attaching them lets later consumers see which request produced the response.
                    response.setRequestParams((Map) params);
                    // The page config is told about every response, failed ones included, and
                    // before the caller's callback runs.
                    pageContext.getPageConfig().onRequestResponse(response);
                    if (callback != null) {
                        // Success needs both statusCode "200" and retCode "SUCCESS": status 200
                        // with retCode "FAIL" goes to onError with the full response.
                        // TextUtils.equals treats null as unequal to "200", so a missing status
                        // code counts as failure.
                        if (TextUtils.equals(response.getStatusCode(), "200") && TextUtils.equals(response.getRetCode(), "SUCCESS")) {
                            callback.onSuccess(pageContext, response, null);
                        } else {
                            callback.onError(pageContext, response, null);
                        }
                    }
                }
            });
        } else {
            LMagexLogger.error(NAME, "参数类型错误");
            if (callback != null) {
                MagexResponse errorResponse = new MagexResponse("mtop", "ERROR_PARAMS", "ERROR_PARAMS", "参数类型错误", null);
                callback.onError(pageContext, errorResponse, null);
            }
        }

        // Returning null says nothing about the request; its outcome may arrive through the
        // callback after handle has returned.
        return null;
    }
}
