/*
 * Sends an mtop API request described by a JSON parameter object through the RequestInterceptor
 * service registered with LMagexInitializer, and reports the response to an ActionCallback. invoke
 * answers a null parameter, a missing interceptor and a non-JSON parameter with an error
 * ApiResponse. Otherwise it converts the JSON to an ApiRequest, fills in defaults and hands it to
 * interceptAsync. The async result is tagged with the request data and shown to the page layout
 * first. It is then routed to onComplete or onError by its status and return codes. invoke itself
 * always returns null.
 */
package me.ele.android.lmagex.action.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.api.InterceptorCallback;
import me.ele.android.lmagex.api.RequestInterceptor;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class SendMtopAction implements Action3<Object> {

    /**
     * Error type values for ApiResponse.errorType; the wrong-parameter-type branch below sets
     * ERROR_UNKNOW.
     */
    public static final String ERROR_UNKNOW = "ERROR_UNKNOW";

    public static final String NEED_LOGIN_ERROR = "NEED_LOGIN_ERROR";

    public static final String SERVER_ERROR = "SERVER_ERROR";

    public static final String CONNECTION_ERROR = "CONNECTION_ERROR";

    public static final String FLOW_THRESHOLD_ERROR = "FLOW_THRESHOLD_ERROR";

    private static final String TAG = "sendMtop";

    @Override
    public Object invoke(final PageContext2 pageContext, Object params, Map<String, Object> extend, final ActionCallback callback) {
        if (params == null) {
            MagexLogger.logDebugPlain(TAG, "参数为空");
            if (callback != null) {
                callback.onError(pageContext, new ApiResponse("mtop", "ERROR_PARAMS", "ERROR_PARAMS", "参数错误", null), null);
            }
            return null;
        }
        RequestInterceptor interceptor = LMagexInitializer.getService(RequestInterceptor.class);
        if (interceptor == null) {
            if (callback != null) {
                callback.onError(pageContext, new ApiResponse("mtop", "NOT_FOUND_ADAPTER", "NOT_FOUND_ADAPTER", "系统错误", null), null);
            }
            return null;
        }
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            // toJavaObject maps matching JSON keys onto ApiRequest fields.
            final ApiRequest request = jsonObject.toJavaObject(ApiRequest.class);

            // containsKey tells an absent key from an explicit false: absent autoRetry and
            // callbackInMainThread default to true, while a false sent by the caller is kept.
            if (!jsonObject.containsKey("autoRetry")) {
                request.autoRetry = true;
            }
            if (!jsonObject.containsKey("callbackInMainThread")) {
                request.callbackInMainThread = true;
            }

            interceptor.interceptAsync(pageContext, request, new InterceptorCallback() {
                @Override
                public void onResult(ApiResponse result) {
                    // params is the same JSONObject checked above, so the Map cast holds. The
                    // layout receives every response, success or failure, before the callback
                    // does.
                    result.setRequestParams((Map) params);
                    result.setMtopParams(request);
                    pageContext.getLayout().onRequestResponse(result);
                    if (callback != null) {
                        // Success needs both statusCode "200" and retCode "SUCCESS". A response
                        // with status "200" and any other retCode goes to onError.
                        if (TextUtils.equals(result.getStatusCode(), "200") && TextUtils.equals(result.getRetCode(), "SUCCESS")) {
                            TraceUtil2.logEvent("SendMtop#callSuccess");
                            // The flush sits in finally, so the success trace is written even if
                            // the callback throws.
                            try {
                                callback.onComplete(pageContext, result, null);
                            } finally {
                                TraceUtil2.flushNow();
                            }
                        } else {
                            // For stream-mode requests an error response is given responseType
                            // "Finish" before it is passed on.
                            if (request.streamModel) {
                                result.responseType = "Finish";
                            }
                            callback.onError(pageContext, result, null);
                        }
                    }
                }
            });
        } else {
            MagexLogger.logDebugPlain(TAG, "参数类型错误");
            if (callback != null) {
                ApiResponse apiResponse = new ApiResponse("mtop", "ERROR_PARAMS", "ERROR_PARAMS", "参数类型错误", null);
                apiResponse.errorType = ERROR_UNKNOW;
                callback.onError(pageContext, apiResponse, null);
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
