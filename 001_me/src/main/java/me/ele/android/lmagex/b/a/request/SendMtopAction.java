/*
 * Sends a request through the registered MtopAdapter for a page and reports the outcome to the
 * action callback. invoke validates params and uses fastjson to convert a JSONObject into
 * MtopParams2. It hands that to the adapter with a callback that annotates the response, forwards
 * it to the page tracker and separates success from failure. invoke itself always returns null, so
 * results arrive only through the callback, possibly later.
 */
package me.ele.android.lmagex.b.a.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.adapter.mtop.MtopAdapter;
import me.ele.android.lmagex.adapter.mtop.MtopCallback;
import me.ele.android.lmagex.mtop.MtopParams2;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class SendMtopAction implements ActionHandler<Object> {

  public static final String ERROR_UNKNOWN = "ERROR_UNKNOW";
  public static final String NEED_LOGIN_ERROR = "NEED_LOGIN_ERROR";
  public static final String SERVER_ERROR = "SERVER_ERROR";
  public static final String CONNECTION_ERROR = "CONNECTION_ERROR";
  public static final String FLOW_THRESHOLD_ERROR = "FLOW_THRESHOLD_ERROR";

  private static final String sendMtopName = "sendMtop";

  @Override
  public Object invoke(final PageContext2 page, Object params, final Map<String, Object> info,
                       final ActionCallback callback) {
    // Each early exit reports an ApiResponse of type "mtop" with code ERROR_PARAMS or
    // NOT_FOUND_ADAPTER, so callers read these failures through the same fields as server
    // responses.
    if (params == null) {
      MistLogger.logError(sendMtopName, "参数为空");
      if (null != callback) {
        callback
            .onFailure(page, new ApiResponse("mtop", "ERROR_PARAMS", "ERROR_PARAMS", "参数错误", null),
                null);
      }
      return null;
    }

    MtopAdapter mtopAdapter = LMagexInitializer.getService(MtopAdapter.class);
    if (mtopAdapter == null) {
      if (null != callback) {
        callback.onFailure(page,
            new ApiResponse("mtop", "NOT_FOUND_ADAPTER", "NOT_FOUND_ADAPTER", "系统错误", null), null);
      }
      return null;
    }

    if (params instanceof JSONObject) {
      MtopParams2 mtopParams = ((JSONObject) params).toJavaObject(MtopParams2.class);
      mtopAdapter.sendRequest(page, mtopParams, new MtopCallback() {
        @Override
        public void onResponse(final ApiResponse response) {
          // The response keeps both the raw params map and the parsed params, so the tracker and
          // callback can see what was requested. The tracker receives every response, successful
          // or not.
          response.setRequestParams((Map) params);
          response.setMtopParams(mtopParams);
          page.getTracker().onRequestResponse(response);
          if (null != callback) {
            // Success needs both a status code of "200" and a retCode of "SUCCESS". Any other
            // combination, such as status "200" with retCode "FAIL", goes to onFailure.
            if (TextUtils.equals(response.getStatusCode(), "200") &&
                TextUtils.equals(response.getRetCode(), "SUCCESS")) {
              TraceUtil2.logDebug("SendMtop#callSuccess");
              // The finally block flushes the trace log even when onSuccess throws.
              try {
                callback.onSuccess(page, response, null);
              } finally {
                TraceUtil2.flushLogImmediate();
              }
            } else {
              // For stream-model requests, a failed response is marked "Finish" before it reaches
              // onFailure.
              if (mtopParams.streamModel) {
                response.responseType = "Finish";
              }
              callback.onFailure(page, response, null);
            }
          }
        }
      });
    } else {
      MistLogger.logError(sendMtopName, "参数类型错误");
      if (null != callback) {
        ApiResponse response = new ApiResponse("mtop", "ERROR_PARAMS", "ERROR_PARAMS", "参数类型错误", null);
        response.errorType = ERROR_UNKNOWN;
        callback.onFailure(page, response, null);
      }
    }
    return null;
  }

  @Override
  public String getName() {
    return sendMtopName;
  }
}
