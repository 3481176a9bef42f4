/*
 * Bridges native code and a logic function running inside an MUS instance. runMethod stores the
 * callback, the optional timeout runnable and the method name as tags on the instance, then sends
 * the call as an instance message. The script replies through eleLogicModuleResult, which parses
 * the JSON on a non-UI thread and posts handling to the UI handler. The handler cancels the
 * timeout and chooses success or error. The "logic_scene" and "logic_url" tags are set by
 * LogicRunner.createInstance2. Because the tags are per instance, a second call on the same
 * instance replaces the callback of the first.
 */
package me.ele.logic;

import android.os.Looper;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import me.ele.base.utils.MainHandler2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LogicModule extends MUSModule {

    public static final String TAG = "eleLogicModule";

    public LogicModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * @param method 业务方约定的函数
     * @param callback 处理结果回调
     * @param timeoutSeconds 调用逻辑函数的超时时间，单位为秒
     */
    @MainThread
    public static void runMethod(MUSInstance instance, String method, JSONObject params,
        LogicCallback callback, int timeoutSeconds) {
        // Throws unless the caller is on the main looper's thread.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            throw new IllegalStateException(
                String.format("Method cannot be called on the main application thread (on: %s)",
                    Thread.currentThread().getName()));
        }

        if (instance == null || !instance.isUIReady() || instance.isInvalid() || instance
            .isDestroyed()) {
            throw new IllegalStateException("MusInstance is not ready");
        }
        // A value of zero or less schedules no timeout. For example, 3 posts the timeout runnable
        // after 3000 ms.
        if (timeoutSeconds > 0) {
            Runnable runnable = () -> notifyTimeout(callback, params);
            MainHandler2.UiHandler.postDelayed(runnable, timeoutSeconds * 1000L);
            // Kept on the instance so handleLogicResult can cancel the runnable when the result
            // arrives.
            instance.setTag("runnable", runnable);
            instance.setTag("logic_method", method);
        }
        instance.setTag("logicCallback", callback);
        instance.sendInstanceMessage("MUISE", method, params);
    }

    private static void notifyTimeout(LogicCallback callback, JSONObject params) {
        if (callback != null) {
            callback.onError(new TimeoutException("timeOut"), params);
        }
    }

    /**
     * 逻辑函数处理回调生命周期
     */
    @MUSMethod(uiThread = false)
    public void eleLogicModuleResult(String result) {
        // Runs off the UI thread (uiThread = false), so the parsing cost stays away from the UI.
        // Only the callback dispatch is posted to the UI handler.
        JSONObject jsonResult = JSONObject.parseObject(result, Feature.DisableCircularReferenceDetect);
        MainHandler2.UiHandler.post(()->handleLogicResult(jsonResult, result));
    }

    private void handleLogicResult(JSONObject jsonResult, String result) {
        MUSInstance instance = getInstance();
        if (instance != null) {
            Object runnable = instance.getTag("runnable");
            instance.getTag("logic_method");
            Object scene = instance.getTag("logic_scene");
            Object url = instance.getTag("logic_url");
            // Removing the runnable prevents a timeout error after the result. If the timeout
            // already fired, the callback got onError and now also receives this result.
            if (runnable instanceof Runnable){
                MainHandler2.UiHandler.removeCallbacks((Runnable)runnable);
            }
            Object logicCallback = instance.getTag("logicCallback");
            if (logicCallback instanceof LogicCallback) {
                if (jsonResult != null) {
                    Integer status = jsonResult.getInteger("code");
                    // A reply with no "code" field is passed to onSuccess whole.
                    if (status == null) {
                        ((LogicCallback) logicCallback).onSuccess(jsonResult);
                        return;
                    }
                    // A non-negative code delivers only the "data" object. For example,
                    // {"code":0,"data":{...}} gives data to onSuccess, while {"code":-1} or
                    // {"code":0} without data falls through to onError with the raw string.
                    if (status >= 0) {
                        JSONObject data = jsonResult.getJSONObject("data");
                        if (data != null) {
                            ((LogicCallback) logicCallback).onSuccess(data);
                            return;
                        }
                    }
                }
                ((LogicCallback) logicCallback).onError(new RuntimeException(result), jsonResult);
                //上报标准错误
                Map<String, Object> params = new HashMap<>();
                params.put("errorMsg", "timeout");
                params.put("url", url);
                Map<String, String> attrs = new HashMap<>();
                attrs.put("point", "render");
                attrs.put("code", String.valueOf(-9999));
                if (scene != null) {
                    attrs.put("scene", scene.toString());
                }
                // Logs an Error-level "runLogicMethod" event under "logicEngine", with the scene
                // attribute added only when the instance carries a scene tag.
                APFAnswers.getInstance().trackTimingWithBuilder("runLogicMethod",
                    0, params, attrs, "logicEngine", LogLevel2.Error);
            }
        }
    }

}
