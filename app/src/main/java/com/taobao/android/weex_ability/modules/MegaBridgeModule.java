/*
 * Exposes ability calls to Weex script as a module named megabilityBridge, backed by one
 * AbilityEnv and one AbilityHubAdapter built in the constructor. asyncCall runs on the UI thread,
 * parses the JSON input and forwards each result's formatted data to one callback. syncCall runs
 * off the UI thread and posts the ability call to the main looper. It then blocks on a latch for
 * up to four seconds before returning the result object. Both methods report caught exceptions as
 * a result-type object carrying status code 199 and the message.
 */
package com.taobao.android.weex_ability.modules;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class MegaBridgeModule extends MUSModule {
  public static final String NAME = "megabilityBridge";
  private AbilityHubAdapter mAdapter;
  private AbilityEnv mEnv;
  /**
   * Status code placed in the objects built for exceptions caught in asyncCall and in
   * createExceptionObject.
   */
  public static final int MEGA_THROW_EXCEPTION = 199;
  public static final String KEY_STATUS_CODE = "statusCode";

  public MegaBridgeModule(String moduleName, MUSDKInstance instance) {
    super(moduleName, instance);
    // A null or empty origin URL falls back to "default" as the biz code.
    String bizCode = !TextUtils.isEmpty(instance.getOriginURLString()) ?
      instance.getOriginURLString() : "default";
    mEnv = new AbilityEnv(bizCode, "Weex");
    mAdapter = new AbilityHubAdapter(mEnv);
    mEnv.withContext(instance.getContext().getUIContext());
  }

  @MUSMethod(uiThread = true)
  public void asyncCall(@Nullable String moduleName, @Nullable String methodName, @Nullable MUSValue input,
                        @Nullable final MUSCallback callback) {
    // Each call gets a new context whose user context map holds this module's instance under
    // "instance".
    AbilityContext abilityContext = new AbilityContext(mEnv);
    Map<String, Object> userContext = new HashMap<>();
    userContext.put("instance", getInstance());
    abilityContext.setUserContext(userContext);
    JSONObject params = new JSONObject();
    // The try covers both parsing and the adapter call. A throw from either reaches the callback
    // as a "result" object with statusCode 199, and is then logged.
    try {
      if (input != null && input.getType() == 8) {
        params = JSON.parseObject(input.getJSONStringValue());
      }
      mAdapter.asyncCall(moduleName, methodName, abilityContext, params, new IOnCallbackListener() {
        @Override
        public void onCallback(@NotNull ExecuteResult executeResult) {
          if (callback != null) {
            // Every result, whatever its status, goes to the single callback as its formatted
            // data, unlike the per-status routing in WeexAbilityHubAdapter.
            JSONObject jsonObject = new JSONObject(executeResult.toFormattedData());
            callback.invokeAndKeepAlive(jsonObject);
          }
        }
      });
    } catch (Exception e) {
      JSONObject data = new JSONObject();
      data.put("type", "result");
      data.put(KEY_STATUS_CODE, MEGA_THROW_EXCEPTION);
      data.put("msg", e.getMessage());
      if (callback != null) {
        callback.invokeAndKeepAlive(data);
      }
      MUSLog.e(getInstance(), "Weex AbilityHubAdapter convert params error: ", e);
    }
  }

  @MUSMethod(uiThread = false)
  public JSONObject syncCall(@Nullable final String moduleName, @Nullable final String methodName, @Nullable MUSValue input,
                             @Nullable MUSCallback callback) {
    AbilityContext abilityContext = new AbilityContext(mEnv);
    Map<String, Object> userContext = new HashMap<>();
    userContext.put("instance", getInstance());
    abilityContext.setUserContext(userContext);
    // Parse failures here are only logged, and the call goes on with empty params.
    Map params = new JSONObject();
    try {
      if (input != null && input.getType() == 8) {
        params = JSON.parseObject(input.getJSONStringValue());
      }
    } catch (Exception e) {
      MUSLog.e(getInstance(), "Weex AbilityHubAdapter convert params error: ", e);
    }
    // A one-element array lets the posted Runnable write the result back across threads. It starts
    // as an empty object, which is what gets returned if nothing is written before the wait ends.
    final JSONObject[] resultData = {new JSONObject()};
    CountDownLatch latch = new CountDownLatch(1);
    // Run the call on the main thread and hand the result back through resultData
    final Map finalParams = params;

    // The catch takes any Throwable, so the latch is released even when the ability call fails.
    // The failure becomes a statusCode 199 object.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        try {
          ExecuteResult executeResult = mAdapter.syncCall(moduleName, methodName, new AbilityContext(),
            finalParams, new IOnCallbackListener() {
              @Override
              public void onCallback(@NonNull ExecuteResult executeResult) {
              }
            });
          // A null result leaves resultData as the empty object it started as.
          if (executeResult != null) {
            resultData[0] = new JSONObject(executeResult.toFormattedData());
          }
        } catch (Throwable th) {
          resultData[0] = createExceptionObject(th.getMessage());
        }
        latch.countDown();
      }
    });
    try {
      // Wait at most 4 seconds for the main thread to finish the call
      latch.await(4000, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      createExceptionObject(e.getMessage());
    }

    // After a timeout this returns whatever the main thread has written by then, possibly the
    // initial empty object.
    return resultData[0];
  }

  /**
   * Builds the same shape that asyncCall sends on exceptions: type "result", statusCode 199, and
   * the message, which may be null.
   */
  private JSONObject createExceptionObject(String message) {
    JSONObject data = new JSONObject();
    data.put("type", "result");
    data.put(KEY_STATUS_CODE, MEGA_THROW_EXCEPTION);
    data.put("msg", message);
    return data;
  }


}
