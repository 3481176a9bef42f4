/*
 * Validates a JS bridge call synchronously on the calling thread. A BridgeAuthContext is built
 * whose callbacks write the outcome into a shared ValidateResult and release a one-count latch. It
 * is handed to the subclass's onAPIValidate on the AsyncTask pool, and the caller waits up to 60
 * seconds. Calls on the "wopc" bridge skip the check and pass with the app key injected into
 * params. The resulting params are serialized back as changedParams.
 */
package com.taobao.windmill.bundle.wopc;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.AnalyzerUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.wopccore.core.BaseAuthContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class WindmillProcessor implements WMLAPIValidateProcessor {
  protected abstract void onAPIValidate(BridgeAuthContext authContext);

  @Override
  public WMLAPIValidateProcessor.ValidateResult onValidate(final Context context, final String appKey, String bridge, String action, String jsApiCategory, String params) {
    // The result starts as failed with a timeout reason, which is what is returned if no callback
    // arrives before the wait ends.
    final WMLAPIValidateProcessor.ValidateResult validateResult = new WMLAPIValidateProcessor.ValidateResult();
    validateResult.validate = false;
    Map<String, Object> map = new HashMap<>();
    map.put("code", "TIME_OUT_ERROR");
    map.put("message", "操作超时，请重试！");
    validateResult.reason = map;
    final CountDownLatch countDownLatch = new CountDownLatch(1);

    final BridgeAuthContext authContext = new BridgeAuthContext(appKey) {
      @Override
      public Context getContext() {
        return context;
      }

      // Fields are written before countDown, and a latch countDown happens-before the waiter's
      // return from await, so the waiting thread sees them.
      @Override
      public void callSuccess(BaseAuthContext authContext) {
        validateResult.validate = true;
        countDownLatch.countDown();
        JSONObject data = new JSONObject();
        data.put("name", this.bridge + "." + this.method);
        data.put("message", "权限阶段校验完成");
        WMLAnalyzer.Log.dAndMonitor(AnalyzerUtils.getLogId(getContext()), "authorize", "API_AUTH", LogStatus.SUCCESS, data);
      }

      @Override
      public void callFailure(String errCode, String errMsg) {
        validateResult.validate = false;
        Map<String, Object> map = new HashMap<>();
        validateResult.reason = map;
        map.put("code", errCode);
        map.put("message", errMsg);
        countDownLatch.countDown();
      }
    };
    authContext.bridge = bridge;
    authContext.method = action;

    // Empty or unparsable params become an empty object, so params is non-null from here on.
    if (!TextUtils.isEmpty(params)) {
      try {
        authContext.params = JSON.parseObject(params);
      } catch (Exception e) {
        authContext.params = new JSONObject();
      }
    } else {
      authContext.params = new JSONObject();
    }

    if ("wopc".equals(bridge)) {
      authContext.params.put("_app_key", appKey);
      validateResult.validate = true;
      validateResult.changedParams = JSON.toJSONString(authContext.params);
    } else {
      // Exceptions from the subclass check are only logged here; the waiting thread is released by
      // a callback or by the 60-second limit.
      new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
          try {
            onAPIValidate(authContext);
          } catch (Exception e) {
            LogUtils.e("[WindmillProcessor]",appKey + " onValidate error ", e);
            synchronized (validateResult) {
              validateResult.notify();
            }
          }
          return null;
        }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      try {
        // The await result is not checked, so on timeout or interruption the result keeps whatever
        // state the callbacks left.
        countDownLatch.await(60, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        LogUtils.e("[WindmillProcessor]", appKey + "js thread wait error ", e);
      }

      // Params are serialized on both success and failure, carrying any changes the subclass made
      // to them.
      if (authContext.params != null) {
        validateResult.changedParams = JSON.toJSONString(authContext.params);
      }
    }
    return validateResult;
  }
}
