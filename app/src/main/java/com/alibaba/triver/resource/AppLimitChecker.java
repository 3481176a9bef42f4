/*
 * Fetches the app-open-limit result in the background and lets a later caller wait a bounded time
 * for it. startCheck must be called first: it queues the request on the urgent executor, whose
 * task creates the latch, stores the response's success data and counts down. getResultSync then
 * blocks on that latch up to the remotely configured wait. The static helpers read the stored JSON
 * to tell whether launch is refused and to turn it into a PrepareException.
 */
package com.alibaba.triver.resource;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.request.limit.AppOpenLimitClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 端上请求appOpenLimit，并判断结果是否不允许启动的checker
 */
public class AppLimitChecker {
    /**
     * Created inside the background task, so it stays null until that task starts running.
     */
    private CountDownLatch lock = null;
    private JSONObject result;

    public void startCheck(final String appId) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                lock = new CountDownLatch(1);
                AppOpenLimitClient.AppOpenLimitParam param = new AppOpenLimitClient.AppOpenLimitParam(appId, null);
                CommonResponse<JSONObject, JSONObject> commonResponse = new AppOpenLimitClient().execute(param);
                result = commonResponse.successData;
                lock.countDown();
            }
        });
    }

    @WorkerThread
    public synchronized JSONObject getResultSync() {
        if(TROrangeController.closeAppLimit()) { //如果开关关闭了，就不启用这套逻辑
            return null;
        }
        // Null when startCheck was never called or its task has not started yet; the caller then
        // gets null without waiting.
        if(lock == null) {
            return null;
        }
        try {
            // On timeout the call returns whatever result holds, which is null if the request has
            // not finished.
            lock.await(TROrangeController.getAppLimitWaitMillis(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.e("AppLimitChecker", "getResultSync await error", e);
        }
        return result;
    }

    public static boolean isError(JSONObject result) {
        if(result == null) {
            return false;
        }
        String errorCode = result.getString("errorCode");
        // Only errorCode 305 counts as a refusal; a null result or any other code returns false.
        return TextUtils.equals(errorCode, "305");
    }

    public static PrepareException json2LimitResult(JSONObject result) {
        if(result == null) {
            return null;
        }
        String errorCode = result.getString("errorCode");
        String errorMsg = result.getString("errorMsg");

        String errorInfo = result.getString("errorInfo");
        String errorSubInfo = result.getString("errorSubInfo");
        String errorLogo = result.getString("errorLogo");
        String buttonText = result.getString("buttonText");
        String buttonUrl = result.getString("buttonUrl");
        String downgradeUrl = result.getString("downgradeUrl");

        // Display fields go into the extra map under the same key names, absent ones as null
        // values; code and message are carried over to the outer PrepareException.
        Map<String, String> extraInfoMap = new HashMap<>();
        extraInfoMap.put("errorInfo", errorInfo);
        extraInfoMap.put("errorSubInfo", errorSubInfo);
        extraInfoMap.put("errorLogo", errorLogo);
        extraInfoMap.put("buttonText", buttonText);
        extraInfoMap.put("buttonUrl", buttonUrl);
        extraInfoMap.put("downgradeUrl", downgradeUrl);
        UpdateAppException exception =new UpdateAppException(errorCode,errorMsg, extraInfoMap);
        return new PrepareException(exception.getCode(), exception.getMessage(), exception);
    }
}
