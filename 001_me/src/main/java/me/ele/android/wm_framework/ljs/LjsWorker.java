/*
 * Keeps one JavaScript engine context per scene name in a static concurrent map, built from a
 * template's loaded script text and started asynchronously. initScene creates the context and
 * stores its holder in the map before startup finishes. The start callbacks hop to the main
 * thread, change the holder's state, notify the listener and report timings. executeFunction calls
 * into a context only when its holder is ready and the context is still reachable; otherwise it
 * just logs and reports. destroyScene removes the holder and disposes the engine only if it had
 * become ready.
 */
package me.ele.android.wm_framework.ljs;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.ljsmanager.EngineEnvironment;
import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.WindowStubEnv;
import me.ele.android.ljsmanager.d.LJSException;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.wm_framework.utils.WMSlsTrackUtils;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * LjsContext 实例的包装层。
 *       1. 按场景创建并启动 LjsContext
 *       2. 在已就绪的 LjsContext 中执行 JS 函数
 *       3. 把回调切回主线程并上报耗时
 */
public class LjsWorker {
    /**
     * Holder states, also passed to InitListener. Failure reports to reportPerformance pass 0
     * rather than STATE_FAILED, so the reported status is 1 on success and 0 on failure.
     */
    public static final int STATE_PENDING = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_FAILED = 2;

    /**
     * status is one of the state constants. The exception is set only when the context could not
     * be created synchronously; an asynchronous start failure passes null.
     */
    public interface InitListener {
        void onResult(String sceneName, int status, Exception e);
    }
    /**
     * Both methods are invoked through runOnMainThread, so they run on the main thread.
     */
    public interface ExecuteCallback {
        void onSuccess(Object res);
        void onError(Exception e);
    }

    private static final String LOG_TAG = "ljsWorker";
    /**
     * Serializes initScene and destroyScene, so the check-then-create for one scene name cannot
     * interleave with another init or a removal. executeFunction reads the map without taking it.
     */
    private static final Object LOCK = new Object();

    private static final Map<String, ContextHolder> contexts = new ConcurrentHashMap<>();

    /**
     * A null scene name returns without calling the listener. Any other path calls initListener
     * directly, so it must be non-null.
     */
    public static void initScene(TemplateModel2 modelScType, String uniqueSceneName, InitListener initListener) {
        if (uniqueSceneName == null) {
            return;
        }
        synchronized (LOCK) {
            ContextHolder holder = contexts.get(uniqueSceneName);
            // A holder in the FAILED state, or one whose context has been garbage collected, falls
            // through and is replaced. For example, calling initScene again after a failed start
            // builds a fresh context.
            if (holder != null && (holder.isPending() || holder.isLoaded())) {
                // 正在初始化或已经初始化完成
                initListener.onResult(uniqueSceneName, holder.state, null);
                return;
            }
            // Null means the template was null, its resources were unavailable, or it had no file
            // data. Nothing is stored in that case, so a later call can retry.
            LjsContext jsContext = createJsContext(modelScType, uniqueSceneName);
            if (jsContext == null) {
                initListener.onResult(uniqueSceneName, STATE_FAILED, new Exception("ljsContext create failure!"));
                return;
            }
            holder = new ContextHolder(jsContext);
            // The holder is stored while still PENDING, so a second initScene for the same name
            // returns PENDING instead of creating a second context.
            contexts.put(uniqueSceneName, holder);

            // 开始异步init
            MistLogger.logInfo(LOG_TAG, "场景 " + uniqueSceneName + ", LJSContext 启动创建1");
            final ContextHolder templateHolder = holder;
            final long startTime = SystemClock.uptimeMillis();
            final InitListener templateInitListener = initListener;
            final String sceneName = uniqueSceneName;
            jsContext.startAsync(new LjsContext.StartCallback() {
                @Override
                public void onStarted(final LjsContext ljsContext) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            MistLogger.logInfo(LOG_TAG, "场景 " + sceneName + ", LJSContext 创建成功");
                            // normalTime is taken before the listener runs and callbackTime after
                            // it, so their difference is the listener's own cost. For example, a
                            // 120 ms start followed by a 30 ms listener gives 120 and 150.
                            long normalTime = SystemClock.uptimeMillis() - startTime;
                            templateHolder.markReady();
                            templateInitListener.onResult(sceneName, STATE_READY, null);
                            long callbackTime = SystemClock.uptimeMillis() - startTime;
                            reportPerformance("LJSWorkerInit", sceneName, STATE_READY, "success", normalTime, callbackTime);

                        }
                    });

                }

                @Override
                public void onStartFailed(final LjsContext ljsContext, final LJSException exception) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            MistLogger.logInfo(LOG_TAG, "场景 " + sceneName + ", LJSContext 创建失败");
                            long normalTime = SystemClock.uptimeMillis() - startTime;
                            // The listener receives a null exception here; the failure message
                            // goes only to the performance report.
                            templateHolder.markFailed();
                            templateInitListener.onResult(sceneName, STATE_FAILED, null);
                            long callbackTime = SystemClock.uptimeMillis() - startTime;
                            reportPerformance("LJSWorkerInit", sceneName, 0, exception == null ? "unkown" : exception.getMessage() , normalTime, callbackTime);
                        }
                    });
                }
            });
            MistLogger.logInfo(LOG_TAG, "场景 " + uniqueSceneName + ", LJSContext 启动创建2");
        }
    }

    /**
     * If the scene is missing, still pending, failed, or its context has been collected, the
     * callback is never invoked; only a log entry and a status-0 report are produced.
     */
    public static void executeFunction(final String uniqueSceneName, final String functionName, final JSONObject param, final ExecuteCallback callback) {
        if (uniqueSceneName == null) {
            return;
        }
        final ContextHolder ljsContextRef = contexts.get(uniqueSceneName);
        if (ljsContextRef != null && ljsContextRef.isLoaded()) {
            final long startTime = SystemClock.uptimeMillis();
            ljsContextRef.getContext().callFunctionAsync(functionName, new LjsContext.CallCallback() {
                @Override
                public void onResult(final Object res) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            long normalTime = SystemClock.uptimeMillis() - startTime;
                            callback.onSuccess(res);
                            long callbackTime = SystemClock.uptimeMillis() - startTime;
                            reportPerformance("LJSWorkerExcute", uniqueSceneName, STATE_READY, "success", normalTime, callbackTime);
                        }
                    });
                }

                @Override
                public void onError(final LJSException exception) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            long normalTime = SystemClock.uptimeMillis() - startTime;
                            // Here the report is sent before callback.onError, so both time fields
                            // carry normalTime. The success path reports after the callback
                            // instead.
                            reportPerformance("LJSWorkerExcute", uniqueSceneName, 0, exception == null ? "unkown" : exception.getMessage(), normalTime, normalTime);
                            callback.onError(exception);
                        }
                    });
                }
            }, param);
        } else {
            MistLogger.logInfo(LOG_TAG, "executeJSFunction ljsContextRef is null " + uniqueSceneName);
            reportPerformance("LJSWorkerExcute", uniqueSceneName, 0, "ljsContextRef_is_null", 0, 0);
        }
    }

    /**
     * Runs the task inline when already on the main looper and posts it otherwise. A callback that
     * already arrives on the main thread therefore executes synchronously inside the engine's
     * callback.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler2.MainHandler2.post(runnable);
        }
    }

    /**
     * The holder is removed in any state, but the engine is disposed only when the holder is READY
     * and its context is still reachable. A pending or failed holder is just dropped from the map.
     */
    public static void destroyScene(String uniqueSceneName) {
        if (uniqueSceneName == null) {
            return;
        }
        synchronized (LOCK) {
            ContextHolder holder = contexts.get(uniqueSceneName);
            if (holder != null) {
                contexts.remove(uniqueSceneName);
                if (holder.isLoaded()) {
                    // Disposal is keyed by the context's runtime biz id, not by the scene name.
                    LJSManager.getInstance().disposeBizEngine(holder.getContext().getRuntimeConfig().getBizId());
                }
            }
        }
    }

    private static LjsContext createJsContext(TemplateModel2 modelScType, String uniqueSceneName) {
        if (modelScType == null){
            return null;
        }
        boolean isResDirAvailable = ResManager.getInstance().isAvailable(modelScType);
        if (!isResDirAvailable || modelScType.fileData == null) {
            MistLogger.logError(LOG_TAG, "场景 " + modelScType.getSceneName() + ", index.js 读取文件内容失败");
            return null;
        }

        MistLogger.logInfo("TAG", "createJSContext");
        EngineEnvironment.BundleInfo bundleInfo = new EngineEnvironment.BundleInfo();
        bundleInfo.bundleName = modelScType.getSceneName();
        bundleInfo.bundleVersion = String.valueOf(modelScType.fileVersion);
        // The LJSManager configuration is set lazily the first time any scene is created, using
        // the application context, the app version name and the debuggable flag. Later calls reuse
        // it.
        if (LJSManager.getInstance().getConfig() == null) {
            // 设置 ljsManager 的初始化配置
            MistLogger.logInfo(LOG_TAG, "initLJSManager");
            Context context = AppUtils2.getApplication().getApplicationContext();
            InitConfig config = new InitConfig(context, "eleme", AppUtils2.getVersionName(context));
            config.setDebug(AppUtils2.isDebuggable(context));
            LJSManager.getInstance().setConfig(config);
        }
        LjsContext jsContext = LJSManager.getInstance().createEngineSession(
                uniqueSceneName,
                (String) modelScType.fileData,
                "ljsworker://" + modelScType.filePath,
                new WindowStubEnv(
                        bundleInfo,
                        new HashMap<String, String>()
                ), MainHandler2.MainHandler2);
        MistLogger.logInfo("TAG", "createJSContext finish " + jsContext);
        return jsContext;
    }


    /**
     * status is sent twice: as a string under "success" and as a number under "value". msg is sent
     * as "reason". Every event is logged at Error level, whatever its outcome.
     */
    public static void reportPerformance(String action, String bizType, int status, String msg, long normalTime, long callbackTime) {
        Map<String, String> kvs = new HashMap<>();
        kvs.put("success", String.valueOf(status));
        kvs.put("bizType", bizType);
        Map<String, Number> metrices = new HashMap<>();
        metrices.put("value", status);
        metrices.put("costTime", normalTime);
        metrices.put("callbackTime", callbackTime);
        Map<String, Object> properties = new HashMap<>();
        properties.put("reason", msg);
        WMSlsTrackUtils.logCustomEvent("waimai", action,
                metrices, kvs, properties, LogLevel2.Error);
    }

    /**
     * Holds the context only through a weak reference, so the static map does not keep it alive.
     * Once the context is collected, isPending and isLoaded both return false. initScene then
     * rebuilds the scene and executeFunction skips it.
     */
    public static class ContextHolder   {
        private WeakReference<LjsContext> contextRef;
        private int state = STATE_PENDING;

        public ContextHolder(LjsContext context) {
            this.contextRef = new WeakReference<LjsContext>(context);
        }

        public boolean isPending() {
            return (state == STATE_PENDING) && contextRef.get() != null;
        }

        public boolean isLoaded() {
            return (state == STATE_READY) && contextRef.get() != null;
        }

        public LjsContext getContext() {
            return contextRef.get();
        }

        public void markReady() {
            state = STATE_READY;
        }

        public void markFailed() {
            state = STATE_FAILED;
        }
    }

}
