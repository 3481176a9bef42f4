/*
 * Sends a POST gateway request described by node action parameters and reports the outcome through
 * the node's callback. The four-argument invoke converts the parameters into RequestData, gathers
 * them with the event and callback in an ActionParams, and stops early if the user must log in.
 * dispatchRequest schedules an optional timeout on the item's update-state handler and then sends
 * the request. A success, a failure and the timeout all end in handleResult, whose finished flag
 * lets only the first of them reach the callback.
 */
package me.ele.newretail.mist.action;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.order.ui.detail.mist.action.request.RequestData;
import me.ele.newretail.pack.action.BaseNodeAction;
import me.ele.service.account.AccountBridge;

/**
 * 发起 mtop 请求的 mist action
 */
public class NrSendHttpAction extends BaseNodeAction {
  public static final String LOG_TAG = "Mist";
  public static final String MTOP_LOG_TAG = "MtopRequest";

  public static final int ERROR_CODE_441 = -441;
  public static final int ERROR_CODE_442 = -442;
  public static final int ERROR_CODE_443 = -443;
  public static final int ERROR_CODE_444 = -444;

  protected AccountBridge accountService; //登录服务

  /**
   * The account service is fetched once on first use and cached in the field.
   */
  private AccountBridge getAccountService() {
    if (accountService == null) {
      accountService = BaseApplication.getInstance(AccountBridge.class);
    }
    return this.accountService;
  }

  /**
   * Per-request state shared by the network callback and the timeout runnable. The finished flag
   * is the only thing that keeps the callback from firing twice.
   */
  public static class ActionParams {
    //NodeAction 入参
    public NodeEvent event;
    public String actionName;
    public Object params;
    public RequestData config; //请求解析后的配置
    //回调
    public NodeActionCallback callback;
    public boolean finished = false;
    //超时
    public Runnable timeoutTask;
  }

  @Override
  public void invoke(NodeEvent nodeEvent, String actionName, Object param1ObjectDataMap) {
    // This overload has no callback, so it only logs and never sends a request.
    if (param1ObjectDataMap == null || nodeEvent.view == null) {
      return;
    }
    LogFacade.logMessage(LOG_TAG, MTOP_LOG_TAG, Log.DEBUG, String.format("action=%s,param", actionName, param1ObjectDataMap != null ? param1ObjectDataMap.toString() : ""));
  }

  @Override
  public void invoke(final NodeEvent nodeEvent, String action, Object params, NodeActionCallback callback) {
    if (params == null || nodeEvent.view == null) {
      return;
    }
    LogFacade.logMessage(LOG_TAG, MTOP_LOG_TAG, Log.DEBUG, String.format("with callback, action=%s,param", action, params != null ? params.toString() : ""));
    // If the parameters cannot be converted, the method returns without calling the callback.
    RequestData config = JsonConverter.toObject(params, RequestData.class);
    if (config == null) {
      return;
    }
    final ActionParams actionParams = new ActionParams();
    actionParams.actionName = action;
    actionParams.params = params;
    actionParams.event = nodeEvent;
    actionParams.finished = false;//默认值
    actionParams.config = config;
    actionParams.callback = callback;
    // When login is required, the login scheme is opened and no request is sent, so the callback
    // is never called.
    if (needLoginRedirect(actionParams)) {
      return;
    }
    dispatchRequest(actionParams);
  }

  private boolean needLoginRedirect(ActionParams actionParams) {
    Context context = actionParams.event.context.context;
    if (getAccountService().needLogin()) {
      SchemeDispatcher.dispatch(context, "eleme://login");
      return true;
    }
    return false;
  }

  private void dispatchRequest(final ActionParams actionParams) {
    if (actionParams == null || actionParams.config == null) {
      return;
    }
    RequestData config = actionParams.config;
    // 设置超时
    if (config.timeout > 0) {
      actionParams.timeoutTask = new Runnable() {
        @Override
        public void run() {
          handleResult(actionParams, null);
        }
      };
      if (actionParams.event != null
          && actionParams.event.context != null
          && actionParams.event.context.item != null) {
        Handler handler = actionParams.event.context.item.getUpdateStateHandler();
        if (handler != null) {
          handler.postDelayed(actionParams.timeoutTask, (long) (config.timeout * 1000));
        }
      }
    }
    JSONObject data = config.data;
    if (data == null) {
      return;
    }
    if (StringUtils2.isEmpty(config.apiName)) {
      return;
    }
    // The request data is copied into a fresh map, which becomes the request parameters.
    Map params = new HashMap<>();
    params.putAll(data);
    me.ele.android.network.gateway.NetworkRequest2 request = new me.ele.android.network.gateway.NetworkRequest2.Builder(config.apiName)
        .addParams2(params).setConverter2(new FastJsonResponseBodyConverter(JSONObject.class)).setMethod2(HttpMethod2.POST).build2();
    SilentCallback callback = new SilentCallback() {
      @Override
      public void onSuccess(Call2 response, int statusCode, Object result) {
        // The result is cast to JSONObject, which matches the converter and the class passed to
        // requestAsyncByClass.
        onJsonSuccess(response, statusCode, (JSONObject) result);
      }

      public void onJsonSuccess(Call2 response, int statusCode, JSONObject data) {
        // The base SilentCallback handling runs first, and only then is the action result handled.
        super.onSuccess(response, statusCode, data);
        handleResult(actionParams, data);
      }

      @Override
      public void onFailure(BusinessException error) {
        // A business failure is reported the same way as a timeout, as null data.
        handleResult(actionParams, null);
      }
    };
    NetService service = NetService.getInstance();
    service.requestAsyncByClass(request, JSONObject.class, callback);
  }

  private void handleResult(ActionParams actionParams, JSONObject data) {
    if (actionParams == null || actionParams.config == null) {
      return;
    }
    if (actionParams.event == null) {
      return;
    }
    // Whichever of timeout, success or failure arrives first wins; any later call is ignored here.
    if (actionParams.finished) {
      return;
    }
    actionParams.finished = true;
    //取消超时
    Runnable timeoutTask = actionParams.timeoutTask;
    if (timeoutTask != null) {
      if (actionParams.event != null
          && actionParams.event.context != null
          && actionParams.event.context.item != null) {
        Handler handler = actionParams.event.context.item.getUpdateStateHandler();
        if (handler != null) {
          handler.removeCallbacks(timeoutTask);
        }
      } else {
        //should not go here
        LogFacade.logMessage(LOG_TAG, MTOP_LOG_TAG, Log.ERROR, "handle timeout callback null, should not go here");
      }
      // The task reference is cleared so the timeout cannot be cancelled or run again later.
      actionParams.timeoutTask = null;
    }
    NodeActionCallback nodeCallback = actionParams.callback;
    if (nodeCallback != null) {
      // Null data covers both timeouts and failures, and the callback gets no payload.
      if (data == null) {
        //回调
        nodeCallback.error(actionParams.event, null);
      } else {
        int code = data.getInteger("code");
        // Only a "code" of exactly 200 counts as success. For example, a response with code 500
        // still goes to error, and the response body is passed along.
        if (code == 200) {
          nodeCallback.success(actionParams.event, data);
        } else {
          nodeCallback.error(actionParams.event, data);
        }
      }
    }
  }

  @Override
  public String name() {
    // The action name used to route node events to this handler.
    return "nrSendhttp";
  }
}
