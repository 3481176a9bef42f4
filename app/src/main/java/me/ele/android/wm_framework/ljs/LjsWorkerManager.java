/*
 * Keeps one JavaScript worker context per scene name: it builds the context from a template's
 * locally cached script, runs named functions in it and tears it down on request. startWorker
 * creates the context through the LJS manager and stores a ContextRef in the shared static map.
 * That ref later becomes ready or failed when the engine's asynchronous start reports back.
 * executeFunction only works on a ref that is ready and still reachable, and release removes the
 * entry. Start and call results are handed back on the main thread, and the engine's success and
 * error outcomes are timed and sent to trackPerformance.
 */
package me.ele.android.wm_framework.ljs;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.ljsmanager.InitConfig;
import me.ele.android.ljsmanager.LJSEnvironment;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.WindowJsEnvironment;
import me.ele.android.ljsmanager.exception.LJSException;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * All members are static, so the scene map and lock are process-wide and shared by every caller.
 */
public class LjsWorkerManager {
    /**
     * Each method body first checks this field: when AndroidInstantRuntime.support accepts the
     * method's id, the arguments go to ipc$dispatch instead and the rest of the body does not run.
     */
    private static transient IpChange $ipChange;
    // States of a worker context
    public static final int STATE_INITIALIZING = 0;
    /**
     * ContextRef stores these same values as raw ints 0, 1 and 2, and startWorker passes its
     * stored state straight to InitCallback, so the numbers must stay in step.
     */
    public static final int STATE_READY = 1;
    public static final int STATE_FAILED = 2;
    private static final String TAG = "ljsWorker";
    /**
     * Serializes startWorker and release, so the lookup of an existing entry and the put or remove
     * that follows cannot interleave for one scene.
     */
    private static final Object LOCK = new Object();
    /**
     * Keyed by scene name; a concurrent map because executeFunction reads it without taking LOCK.
     */
    private static final Map<String, ContextRef> contexts = new ConcurrentHashMap<>();

    /**
     * Starts or reuses the worker for sceneName and reports its state through callback; a null
     * sceneName returns without calling callback at all.
     */
    public static void startWorker(TemplateModel2 templateModel, String sceneName, InitCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35796")) {
            ipChange.ipc$dispatch("35796", new Object[]{templateModel, sceneName, callback});
            return;
        }
        if (sceneName != null) {
            synchronized (LOCK) {
                ContextRef ref = contexts.get(sceneName);
                // A new context is built when there is no entry, or when the entry is neither
                // initializing nor ready. This covers a failed start and a ref whose weakly held
                // context was already collected. For example, an entry with state 2 fails both
                // checks and is replaced, while one with state 0 and a live context is kept.
                if (ref == null || (!ref.isInitializing() && !ref.isReady())) {
                    final LjsContext ljsContext = createJsContext(templateModel, sceneName);
                    // createJsContext returns null when the template is null or its script is not
                    // available locally; the failure is reported synchronously and nothing is
                    // stored, so a later call tries again.
                    if (ljsContext == null) {
                        callback.onResult(sceneName, STATE_FAILED, new Exception("ljsContext create failure!"));
                        return;
                    }
                    // The ref is put into the map before start is called, so a second startWorker
                    // for the same scene during the start sees it as initializing and does not
                    // build another context.
                    final ContextRef ljsContextRef = new ContextRef(ljsContext);
                    contexts.put(sceneName, ljsContextRef);
                    MagexLogger.logInfo(TAG, "场景 " + sceneName + ", LJSContext 启动创建1");
                    final long startTime = SystemClock.uptimeMillis();
                    // The engine reports back through this callback; both branches hop to the main
                    // thread before touching the ref or the caller's callback.
                    ljsContext.start(new LjsContext.ContextCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(LjsContext ljsContext) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35835")) {
                                ipChange.ipc$dispatch("35835", new Object[]{this, ljsContext});
                                return;
                            }
                            runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "35772")) {
                                        ipChange.ipc$dispatch("35772", new Object[]{this});
                                        return;
                                    }
                                    MagexLogger.logInfo(TAG, "场景 " + sceneName + ", LJSContext 创建成功");
                                    // costTime is taken before the caller's callback runs and
                                    // callbackTime after it, so their difference is the callback's
                                    // own duration; e.g. ready at 40 ms and callback returning at
                                    // 55 ms gives 40 and 55.
                                    long costTime = SystemClock.uptimeMillis() - startTime;
                                    // The state is set before notifying, so the callback can call
                                    // executeFunction straight away and find the ref ready.
                                    ljsContextRef.markReady();
                                    callback.onResult(sceneName, STATE_READY, null);
                                    long callbackTime = SystemClock.uptimeMillis() - startTime;
                                    trackPerformance("LJSWorkerInit", sceneName, 1, "success", costTime, callbackTime);
                                }
                            });
                        }

                        @Override
                        public void onError(LjsContext ljsContext, final LJSException e) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35833")) {
                                ipChange.ipc$dispatch("35833", new Object[]{this, ljsContext, e});
                                return;
                            }
                            runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "35698")) {
                                        ipChange.ipc$dispatch("35698", new Object[]{this});
                                        return;
                                    }
                                    MagexLogger.logInfo(TAG, "场景 " + sceneName + ", LJSContext 创建失败");
                                    long costTime = SystemClock.uptimeMillis() - startTime;
                                    // Marking failed makes the next startWorker for this scene
                                    // replace the entry instead of returning this state.
                                    ljsContextRef.markFailed();
                                    // The caller receives no exception object here; the engine's
                                    // message only goes to the tracker.
                                    callback.onResult(sceneName, STATE_FAILED, null);
                                    long callbackTime = SystemClock.uptimeMillis() - startTime;
                                    trackPerformance("LJSWorkerInit", sceneName, 0, e == null ? "unkown" : e.getMessage(), costTime, callbackTime);
                                }
                            });
                        }
                    });
                    // start only begins the work; this line can run before either branch above has
                    // reported.
                    MagexLogger.logInfo(TAG, "场景 " + sceneName + ", LJSContext 启动创建2");
                    return;
                }
                // Reached only for an entry that is initializing or ready with a live context, so
                // the state passed is 0 or 1. A caller that gets 0 is not notified again when that
                // start finishes, since only the first caller's callback is held by the engine
                // callback.
                callback.onResult(sceneName, ref.state, null);
            }
        }
    }

    /**
     * Calls functionName with params in the scene's ready context and delivers the result or error
     * on the main thread.
     */
    public static void executeFunction(final String sceneName, String functionName, JSONObject params, final ExecuteCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35792")) {
            ipChange.ipc$dispatch("35792", new Object[]{sceneName, functionName, params, callback});
        } else if (sceneName != null) {
            ContextRef ljsContextRef = contexts.get(sceneName);
            // When no ready, live context exists, the attempt is tracked as a failure and the
            // method returns without invoking callback.
            if (ljsContextRef == null || !ljsContextRef.isReady()) {
                MagexLogger.logInfo(TAG, "executeJSFunction ljsContextRef is null " + sceneName);
                trackPerformance("LJSWorkerExcute", sceneName, 0, "ljsContextRef_is_null", 0, 0);
                return;
            }
            final long startTime = SystemClock.uptimeMillis();
            ljsContextRef.getContext().callFunction(functionName, new LjsContext.ResultCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(final Object result) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35826")) {
                        ipChange.ipc$dispatch("35826", new Object[]{this, result});
                        return;
                    }
                    runOnMainThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35709")) {
                                ipChange.ipc$dispatch("35709", new Object[]{this});
                                return;
                            }
                            // As in startWorker, costTime excludes the caller's onSuccess and
                            // callbackTime includes it.
                            long costTime = SystemClock.uptimeMillis() - startTime;
                            callback.onSuccess(result);
                            long callbackTime = SystemClock.uptimeMillis() - startTime;
                            trackPerformance("LJSWorkerExcute", sceneName, 1, "success", costTime, callbackTime);
                        }
                    });
                }

                @Override
                public void onError(final LJSException e) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35822")) {
                        ipChange.ipc$dispatch("35822", new Object[]{this, e});
                        return;
                    }
                    runOnMainThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35774")) {
                                ipChange.ipc$dispatch("35774", new Object[]{this});
                                return;
                            }
                            // On error the failure is tracked before the caller is told, and the
                            // same duration is sent for both times.
                            long costTime = SystemClock.uptimeMillis() - startTime;
                            trackPerformance("LJSWorkerExcute", sceneName, 0, e == null ? "unkown" : e.getMessage(), costTime, costTime);
                            callback.onError(e);
                        }
                    });
                }
            }, params);
        }
    }

    /**
     * Runs runnable inline when already on the main looper, so no extra hop delays it, and
     * otherwise posts it to the main handler; a null runnable is dropped.
     */
    public static void runOnMainThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35804")) {
            ipChange.ipc$dispatch("35804", new Object[]{runnable});
        } else if (runnable != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                MainHandler2.UiHandler.post(runnable);
            }
        }
    }

    /**
     * Forgets the scene and, when its context was ready, asks the manager to destroy the engine
     * registered under the same name; an initializing or failed entry is only removed.
     */
    public static void release(String sceneName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35788")) {
            ipChange.ipc$dispatch("35788", new Object[]{sceneName});
        } else if (sceneName != null) {
            synchronized (LOCK) {
                ContextRef ref = contexts.get(sceneName);
                if (ref != null) {
                    // With the entry gone, a later startWorker for this scene builds a fresh
                    // context.
                    contexts.remove(sceneName);
                    if (ref.isReady()) {
                        LJSManager.getInstance().destroyEngine(sceneName);
                    }
                }
            }
        }
    }

    /**
     * Builds the context from the template's script text, or returns null when the template is
     * null or the script cannot be read locally.
     */
    private static LjsContext createJsContext(TemplateModel2 templateModel, String sceneName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35784")) {
            return (LjsContext) ipChange.ipc$dispatch("35784", new Object[]{templateModel, sceneName});
        }
        if (templateModel == null) {
            return null;
        }
        // getLocalRes must succeed and fileData must be set; fileData is then cast to String as
        // the bundle source.
        if (ResManager.getInstance().getLocalRes(templateModel) && templateModel.fileData != null) {
            MagexLogger.logInfo("TAG", "createJSContext");
            HashMap<String, Object> localEnvs = new HashMap<>();
            // Bundle name and version come from the template's scene name and file version and
            // reach the script environment along with an empty map of extra values.
            LJSEnvironment.BundleInfo bundleInfo = new LJSEnvironment.BundleInfo();
            bundleInfo.bundleName = templateModel.getSceneName();
            bundleInfo.bundleVersion = String.valueOf(templateModel.fileVersion);
            // The manager is configured lazily on first use, with the application context, a fixed
            // app name, the version name and a debug flag taken from whether the app is
            // debuggable.
            if (LJSManager.getInstance().getConfig() == null) {
                MagexLogger.logInfo(TAG, "initLJSManager");
                Context context = AppUtils2.getApplication().getApplicationContext();
                InitConfig config = new InitConfig(context, "eleme", AppUtils2.getVersionName(context));
                config.setDebug(AppUtils2.isDebuggable(context));
                LJSManager.getInstance().setConfig(config);
            }
            // The context is registered under sceneName, which release later uses to destroy the
            // engine; the file path gets a scheme prefix, and the main-thread handler is passed to
            // the engine.
            LjsContext ljsContext = LJSManager.getInstance().loadBundle(sceneName, "ljsworker://" + templateModel.filePath, (String) templateModel.fileData, new WindowJsEnvironment(bundleInfo, localEnvs), MainHandler2.UiHandler);
            MagexLogger.logInfo("TAG", "createJSContext finish " + ljsContext);
            return ljsContext;
        }
        MagexLogger.logDebugPlain(TAG, "场景 " + templateModel.getSceneName() + ", index.js 读取文件内容失败");
        return null;
    }

    /**
     * Sends one custom record per call: tags carry value as a string under success plus bizType,
     * values carry value, costTime and callbackTime, and reason goes in a separate map.
     */
    public static void trackPerformance(String stage, String bizType, int value, String reason, long costTime, long callbackTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35800")) {
            ipChange.ipc$dispatch("35800", new Object[]{stage, bizType, Integer.valueOf(value), reason, Long.valueOf(costTime), Long.valueOf(callbackTime)});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("success", String.valueOf(value));
        tags.put("bizType", bizType);
        HashMap<String, Number> values = new HashMap<>();
        values.put("value", value);
        values.put("costTime", costTime);
        values.put("callbackTime", callbackTime);
        HashMap<String, Object> reasons = new HashMap<>();
        reasons.put("reason", reason);
        // The record is sent at error level whatever value is, so successes and failures differ
        // only by the success tag and value.
        SlsTrackUtils.reportCustomError("waimai", stage, values, tags, reasons, LogLevel2.Error);
    }

    /**
     * Result delivery for executeFunction, invoked on the main thread.
     */
    public interface ExecuteCallback {
        void onError(Exception e);

        void onSuccess(Object result);
    }

    /**
     * Receives STATE_READY, STATE_FAILED or, for a start already under way, STATE_INITIALIZING; e
     * is non-null only when the context could not be created.
     */
    public interface InitCallback {
        void onResult(String sceneName, int state, Exception e);
    }

    /**
     * Pairs a weakly held context with its lifecycle state; the state only counts while the
     * context is still reachable.
     */
    public static class ContextRef {
        private static transient IpChange $ipChange;
        /**
         * Weak, so the map alone does not keep the context alive; once it is collected,
         * isInitializing and isReady both return false.
         */
        private WeakReference<LjsContext> contextRef;
        /**
         * Starts at 0, the initializing state, and is changed only by markReady and markFailed.
         */
        private int state = 0;

        public ContextRef(LjsContext context) {
            this.contextRef = new WeakReference<>(context);
        }

        public LjsContext getContext() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35733")) {
                return (LjsContext) ipChange.ipc$dispatch("35733", new Object[]{this});
            }
            return this.contextRef.get();
        }

        public boolean isInitializing() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35738")) {
                return ((Boolean) ipChange.ipc$dispatch("35738", new Object[]{this})).booleanValue();
            }
            // A collected context makes this false even with state 0, which lets startWorker
            // rebuild it.
            return this.state == 0 && this.contextRef.get() != null;
        }

        public boolean isReady() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35741")) {
                return ((Boolean) ipChange.ipc$dispatch("35741", new Object[]{this})).booleanValue();
            }
            return this.state == 1 && this.contextRef.get() != null;
        }

        public void markReady() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35756")) {
                ipChange.ipc$dispatch("35756", new Object[]{this});
                return;
            }
            this.state = 1;
        }

        public void markFailed() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35750")) {
                ipChange.ipc$dispatch("35750", new Object[]{this});
                return;
            }
            this.state = 2;
        }
    }
}
