/*
 * Connects a Weex page's JavaScript to BehaviR solutions. The page calls registerSolution with a
 * solutionName, and the module registers a new WeexDefaultSolution with BehaviR under that name,
 * keeps it in a map and stores the page's callback for outgoing messages. When BehaviR calls
 * runnable, getInput, onPrepare or onFinish, the solution sends a message tagged with msgType
 * through the kept-alive callback. The page answers through postMsg with the same solutionName,
 * which routes runnable and getInput replies to the listener stored by the latest request, and
 * each of these requests also posts a 1 s main-thread fallback. When the activity is destroyed,
 * every stored name is unregistered from BehaviR.
 */
package com.taobao.android.behavir.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.solution.BHRAsyncSolution;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于支持 Weex 的自定义 Solution，目前只支持通过 runnable、getInput、onfinished 提供竞速和 Input 能力
 * 每个 messageType 对应一个 type 字段和一个 data 字段，其中 data 通常为一个 json 对象
 */
@Keep
public class WeexDefaultSolutionModule extends WXModule {

    private static final String KEY_MSG_TYPE = "msgType";
    private static final String KEY_RUNNABLE = "runnable";
    private static final String KEY_GET_INPUT = "getInput";
    private static final String KEY_ON_FINISHED = "onFinished";
    private static final String KEY_DATA = "data";
    private static final String KEY_SOLUTION_NAME = "solutionName";
    private static final String KEY_CONTEXT = "context";
    private static final String KEY_PREPARE = "prepare";

    /**
     * Keyed by solutionName. Registering the same name again replaces the entry, and
     * unRegisterSolution leaves the entry in the map.
     */
    private Map<String, BHRSolution> mSolutionMap = new HashMap<>(4);

    @JSMethod(uiThread = false)
    public void registerSolution(Map<String, Object> param, JSCallback callback) {
        // The solution is built before the parameters are checked. If solutionName is missing, it
        // is dropped, nothing is registered and the callback is never invoked.
        WeexDefaultSolution weexSolution = new WeexDefaultSolution();
        JSONObject data = parseParams(param);
        if (data == null || TextUtils.isEmpty(data.getString(KEY_SOLUTION_NAME))) {
            return;
        }
        String solutionName = data.getString(KEY_SOLUTION_NAME);
        // The solution is registered before its callback is set, so any BehaviR call that arrives
        // before the next line returns early on the null callback.
        BehaviR.getInstance().registerSolution(solutionName, weexSolution);
        weexSolution.setCallback(callback);
        mSolutionMap.put(solutionName, weexSolution);
    }

    @JSMethod(uiThread = false)
    public void unRegisterSolution(String solutionName) {
        // Only names registered through this module are looked up, so an unknown name does
        // nothing.
        BHRSolution solution = mSolutionMap.get(solutionName);
        if (solution != null) {
            BehaviR.getInstance().unRegisterSolution(solutionName, solution);
        }
    }

    @JSMethod(uiThread = false)
    public void postMsg(Map<String, Object> param) {
        JSONObject data = parseParams(param);
        if (data == null) {
            return;
        }
        // Replies must carry both msgType and solutionName. Types other than runnable and
        // getInput, onFinished included, are ignored.
        String msgType = data.getString(KEY_MSG_TYPE);
        WeexDefaultSolution solution = getSolution(data);
        if (solution == null) {
            return;
        }
        if (KEY_RUNNABLE.equals(msgType)) {
            // dispatch runnable data
            solution.dispatchRunnable(data);
        } else if (KEY_GET_INPUT.equals(msgType)) {
            // dispatch getinput data
            solution.dispatchInput(data);
        }
    }

    /**
     * 用于支持 Weex 的自定义 Solution，目前只支持通过 runnable、getInput、onfinished 提供竞速和 Input 能力
     * 每个 messageType 对应一个 type 字段和一个 data 字段，其中 data 通常为一个 json 对象
     */
    static class WeexDefaultSolution extends BHRAsyncSolution {
        /**
         * Main-looper handler used both for the 1 s fallbacks and for takeOverRun.
         */
        private Handler mainHandler = null;
        private JSCallback callback;
        private BHRContext currentContext = null;
        /**
         * Holds the listener of the latest request only. Each runnable or getInput call replaces
         * it, and it is never cleared, so a late reply still reaches it.
         */
        private RunnableCallback runnableCallback = null;
        private InputCallback<Map<String, Object>> inputCallback = null;

        public WeexDefaultSolution() {
            super();
            mainHandler = new Handler(Looper.getMainLooper());
        }

        public void setCallback(JSCallback callback) {
            this.callback = callback;
        }

        public void dispatchRunnable(JSONObject msg) {
            if (runnableCallback == null) {
                return;
            }
            if (msg != null && msg.getJSONObject(KEY_DATA) != null) {
                // fastjson's getBooleanValue yields false for a missing key, so a reply of
                // {"data":{}} reports not runnable.
                boolean isRunnable = msg.getJSONObject(KEY_DATA).getBooleanValue(KEY_RUNNABLE);
                runnableCallback.onRunnable(isRunnable);
            }
        }

        public void dispatchInput(JSONObject msg) {
            if (inputCallback == null) {
                return;
            }
            if (msg != null && msg.getJSONObject(KEY_DATA) != null) {
                // The reply must contain data.input as an object. If it is missing, the HashMap
                // copy constructor receives null and throws.
                HashMap<String, Object> input = new HashMap<>(msg.getJSONObject(KEY_DATA).getJSONObject("input"));
                inputCallback.getInput(input);
            }
        }

        @Override
        public void getInput(BHRContext context, InputCallback listener) {
            // The context is saved even when no callback is set. In that case the listener is
            // neither stored nor ever called, and no fallback is posted.
            currentContext = context;
            if (callback == null) {
                return;
            }
            JSONObject msg = new JSONObject();
            msg.put(KEY_MSG_TYPE, KEY_GET_INPUT);
            callback.invokeAndKeepAlive(msg);
            inputCallback = listener;
            // 限制 1s 后会取消获取
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.getInput(null);
                    }
                }
            }, 1000);
        }

        @Override
        public void runnable(BHRContext context, RunnableCallback listener) {
            currentContext = context;
            if (callback == null) {
                return;
            }
            JSONObject msg = new JSONObject();
            JSONObject data = new JSONObject();
            msg.put(KEY_MSG_TYPE, KEY_RUNNABLE);
            msg.put(KEY_CONTEXT, data);
            // The trigger event and task config sit directly under "context", e.g.
            // {"msgType":"runnable","context":{"triggerEvent":…,"taskConfig":…}}.
            data.putAll(buildContextJson(context));
            callback.invokeAndKeepAlive(msg);
            runnableCallback = listener;
            // 限制 1s 后会取消竞速
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRunnable(false);
                    }
                }
            }, 1000);
        }

        @Override
        public void takeOverRun(BHRContext context, Runnable runnable) {
            // Since isNeedTakeOverRun returns true, BehaviR hands its run step here, and it always
            // executes on the main thread.
            mainHandler.post(runnable);
        }

        @Override
        public void onPrepare(BHRContext context) {
            if (callback == null) {
                return;
            }
            JSONObject msg = new JSONObject();
            JSONObject data = new JSONObject();
            msg.put(KEY_MSG_TYPE, KEY_PREPARE);
            msg.put(KEY_CONTEXT, data);
            // Unlike runnable, prepare nests the context one level deeper: the page reads
            // context.context.triggerEvent.
            data.put(KEY_CONTEXT, buildContextJson(context));
            callback.invokeAndKeepAlive(msg);
        }

        public void notifyFinished(BHRContext context, Map<String, Object> result) {
            if (callback == null) {
                return;
            }
            JSONObject msg = new JSONObject();
            JSONObject data = new JSONObject();
            msg.put(KEY_MSG_TYPE, KEY_ON_FINISHED);
            // Each entry of the finish result is copied under "context", not under "data".
            data.putAll(result);
            msg.put(KEY_CONTEXT, data);
            callback.invokeAndKeepAlive(msg);
        }

        @Override
        public void onFinish(BHRContext context, Object result) {
            // The result must be a Map; any other type fails the cast with ClassCastException.
            notifyFinished(context, (Map<String, Object>) result);
        }

        private JSONObject buildContextJson(BHRContext context) {
            JSONObject data = new JSONObject();
            data.put("triggerEvent", context.getTriggerEvent());
            data.put("taskConfig", context.getTaskConfig());
            return data;
        }

        @Override
        public Map<String, String> getInternalEventArgs(BHRContext context) {
            return null;
        }

        @Override
        public boolean isMultiInstance() {
            return false;
        }

        @Override
        public String getName() {
            return "WeexReRankSolution";
        }

        @Override
        public boolean isNeedTakeOverRun() {
            return true;
        }

        @Override
        public Context sceneContext() {
            return null;
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // unRegisterSolution never changes mSolutionMap, so iterating its key set while calling it
        // cannot throw ConcurrentModificationException.
        if (mSolutionMap != null && !mSolutionMap.isEmpty()) {
            for (String key : mSolutionMap.keySet()) {
                unRegisterSolution(key);
            }
        }
    }

    private JSONObject parseParams(Map<String, Object> params) {
        try {
            // Any failure to wrap the map becomes null, and the callers then return without a
            // reply.
            return new JSONObject(params);
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    private WeexDefaultSolution getSolution(JSONObject data) {
        if (data == null) {
            return null;
        }
        // Returns null when the name is missing, unknown or registered as some other solution
        // type, so postMsg drops the message.
        String solutionName = data.getString(KEY_SOLUTION_NAME);
        BHRSolution solution = mSolutionMap.get(solutionName);
        if (solution instanceof WeexDefaultSolution) {
            return (WeexDefaultSolution) solution;
        }
        return null;
    }
}
