/*
 * Base class for one asynchronous job in a group. Subclasses start work in prepare() and report
 * through notifyComplete, directly or via onComplete, which stores the Result, marks the worker
 * finished and calls every registered listener. A listener added after completion is called at
 * once with the stored result, so late subscribers still get it. The Context sits in one static
 * weak reference shared by all workers, and getContext returns it only while it is alive and, for
 * an Activity, not finishing or destroyed. Result carries the API name, a success flag and a
 * key-value map for the return code, response and output object.
 */
package me.ele.shopdetailv2.workers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.wm.utils.ShopThemeUtils;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class Worker {

    private final String groupId;

    private final Intent intent;

    /**
     * A plain ArrayList: adding or removing a listener from inside onWorkerFinished while
     * notifyComplete iterates throws ConcurrentModificationException.
     */
    private final List<WorkerListener> listeners = new ArrayList<>();

    /**
     * Volatile, so a thread other than the completing one sees the finished state.
     */
    private volatile boolean finished;

    private volatile Result result;

    /**
     * Static, so every worker instance shares it and a bind on one worker changes what all of them
     * return.
     */
    private static WeakReference<Context> contextRef = null;

    public Worker(String groupId, Intent intent) {
        this.groupId = groupId;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public final void addListener(WorkerListener listener) {
        // Duplicates are detected with equals and ignored, so the immediate call below happens
        // only for a new listener.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            // The late listener is called on the caller's thread before addListener returns.
            if (isDone()) {
                listener.onWorkerFinished(this, result);
            }
        }
    }

    public void bindContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static Context getContext() {
        if (contextRef == null) return null;
        Context context = contextRef.get();
        if (context == null) return null;
        // A finishing or destroyed Activity yields null, so callers get no Context from a screen
        // that is going away.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return null;
        }
        return context;
    }

    public final void removeListener(WorkerListener listener) {
        listeners.remove(listener);
    }

    public final void clearListeners() {
        listeners.clear();
    }

    public abstract void prepare();

    /**
     * An override that never reaches notifyComplete leaves the worker never done and its listeners
     * never called.
     */
    protected void onComplete(Worker worker, Result result) {
        notifyComplete(worker, result);
    }

    public final void notifyComplete(Worker worker, Result result) {
        // The result is written before the volatile flag, so a thread that sees isDone() true also
        // sees this result.
        this.result = result;
        finished = true;
        for (WorkerListener listener : listeners) {
            listener.onWorkerFinished(worker, result);
        }
    }

    /**
     * Calls only the given listener; it neither stores the result nor marks the worker done.
     */
    public void notifyListener(Worker worker, WorkerListener listener, Result result) {
        if (listener != null) {
            listener.onWorkerFinished(worker, result);
        }
    }

    /**
     * Saves a theme only when globalConfig, its theme object and a non-empty encryptStoreId are
     * all present; for {"globalConfig":{"theme":{...},"encryptStoreId":"abc"}} the theme is saved
     * under "abc".
     */
    public void applyGlobalConfig(JSONObject jsonObject) {
        if (jsonObject == null) return;
        JSONObject globalConfig = jsonObject.getJSONObject("globalConfig");
        if (globalConfig == null) return;
        JSONObject theme = globalConfig.getJSONObject("theme");
        if (theme == null) return;
        String shopId = globalConfig.getString("encryptStoreId");
        if (!TextUtils.isEmpty(shopId)) {
            ShopThemeUtils.saveShopTheme(shopId, theme);
        }
    }

    public final boolean isDone() {
        return finished;
    }

    public final Result getResult() {
        return result;
    }

    public interface WorkerListener {
        void onWorkerFinished(Worker worker, Result result);
    }

    public static class Result {

        public static final String KEY_RET_CODE = "retCode";
        public static final String KEY_RESPONSE = "response";
        public static final String KEY_RET_OUT_OBJ = "retOutObj";

        private final String apiName;

        private final boolean success;

        private final Map<String, Object> data = new HashMap<>();

        public static Result success(String apiName) {
            return new Result(apiName, true);
        }

        /**
         * Builds a successful result with three entries; for example retCode 200 gives
         * getData(KEY_RET_CODE) == 200, and the response and object are stored under their keys.
         */
        public static Result successWithResponse(String apiName, int retCode, MtopResponse response, Object object) {
            return new Result(apiName, true)
                    .putData(KEY_RET_CODE, retCode)
                    .putData(KEY_RESPONSE, response)
                    .putData(KEY_RET_OUT_OBJ, object);
        }

        public static Result failure(String apiName) {
            return new Result(apiName, false);
        }

        /**
         * Like successWithResponse, but with success false and no KEY_RET_OUT_OBJ entry.
         */
        public static Result failureWithResponse(String apiName, int retCode, MtopResponse response) {
            return new Result(apiName, false)
                    .putData(KEY_RET_CODE, retCode)
                    .putData(KEY_RESPONSE, response);
        }

        private Result(String apiName, boolean success) {
            this.apiName = apiName;
            this.success = success;
        }

        public String getApiName() {
            return apiName;
        }

        public boolean isSuccess() {
            return success;
        }

        /**
         * Returns this so calls can be chained, and a repeated key replaces the earlier value.
         */
        public Result putData(String key, Object object) {
            data.put(key, object);
            return this;
        }

        public Object getData(String key) {
            return data.get(key);
        }
    }
}
