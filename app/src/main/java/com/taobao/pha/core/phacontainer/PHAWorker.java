/*
 * Hosts the worker JavaScript engine for a tab container and coordinates its startup, script
 * execution and lifecycle events. createJSEngine builds a named engine asynchronously. It
 * registers native bindings, injects the bridge script and runs any worker script that was queued
 * before the engine existed. executeWorkerScript and triggerPHAAppear hop onto the PHAGlobal
 * handler thread and share a set of flags, so the worker script runs once and the
 * "phaappear"/"appappear" events fire once, after it, whichever call comes first. release tears
 * down the engine, bridge and context; a later engine success callback then sees the null context
 * and discards the engine.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.DebugConfig;

public class PHAWorker {

    public interface IPHAAppDataListener {
        void onGetData(JSONObject data);
    }

    /**
     * Shared by every PHAWorker in the process so each engine gets a distinct name suffix: the
     * first is "pha_tab0", the next "pha_tab1", and so on.
     */
    private static final AtomicInteger mCounter = new AtomicInteger();
    /**
     * Set once the worker script has been handed to the engine; it gates later scripts and lets a
     * pending appear event fire right after the script.
     */
    private boolean mExecuteFinished = false;

    public interface WorkerJSCallback {
        void onWorkerJSExecuteFinish();
    }

    private AppContext mContext;
    private IJSEngineInstance mJSEngine;
    private PHAWorkerBridge mPHAWorkerBridge;
    /**
     * Worker script kept while no engine is assigned, replayed in the engine success callback.
     */
    private String mExecutedJS;
    private IPHAAppDataListener mDataListener;
    private IJSEngineInstance.OnJSErrorListener mJSErrorListener;
    private WorkerJSCallback mWorkerJSCallback;
    /**
     * True once the appear events have been sent, so repeated appear triggers don't send them
     * again.
     */
    private boolean mAppearExecuteFinished = false;
    /**
     * Records an appear request that arrived before the worker script ran, so the events are sent
     * as soon as the script executes.
     */
    private boolean mHasAppear = false;

    PHAWorker(AppContext context,
              IPHAAppDataListener dataListener,
              IJSEngineInstance.OnJSErrorListener errorListener) {
        mContext = context;
        mDataListener = dataListener;
        mJSErrorListener = errorListener;
    }

    public void setPHAContainer(IPHAContainer activity) {
        // A null container is ignored, as is a call after release has cleared the context.
        if (mContext != null && null != activity) {
            mContext.setActivity(activity);
        }
    }

    void createJSEngine(final IJSEngineInstance.IInitCallback callback) {
        String name = "pha_tab" + mCounter.getAndAdd(1);
        IJSEngineInstance jsEngineInstance = JSEngineManager.getInstance().createJSEngine(name, mContext, new IJSEngineInstance.IInitCallback() {
            @Override
            public void onSuccess(IJSEngineInstance jsEngine) {
                // The context is nulled by release, so an engine that finishes initialising after
                // the worker was released is freed and unregistered instead of being wired up.
                if (mContext == null && jsEngine != null) {
                    LogUtils.loge("context has been destroyed");
                    jsEngine.release();
                    JSEngineManager.getInstance().removeJSEngine(jsEngine);
                    return;
                }
                // setup & register worker bridge
                mPHAWorkerBridge = new PHAWorkerBridge(mContext);
                jsEngine.registerBinding("__pha_bridge__", mPHAWorkerBridge);
                final ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                // The same bridge object is exposed under a second global name only when the
                // container config opts into the new JS API.
                if (tabContainerConfig != null && tabContainerConfig.enableNewJSAPI()) {
                    jsEngine.registerBinding("__pha_worker_bridge__", mPHAWorkerBridge);
                }
                // 注册获取 API 列表方法
                registerBindingGetAPIList(jsEngine);
                // Only the exact config string "true" enables this; a missing key yields the
                // default "false".
                if (tabContainerConfig != null && "true".equals(tabContainerConfig.getConfig("__enable_bundle_url__", "false"))) {
                    registerBundleUrl(jsEngine);
                }
                // 在 worker 中注册 native 消息队列接口
                registerBindingMessageQueue(jsEngine);
                registerBindingPHAAppData(jsEngine);
                // 在 worker 中注入 PHA bridge JS
                final IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
                if (assetsHandler != null) {
                    String phaBridgeContent = assetsHandler.getPHABridgeJSContent();
                    if (!TextUtils.isEmpty(phaBridgeContent)) {
                        jsEngine.executeJavaScript(phaBridgeContent);
                    }
                }

                // mJSEngine is still unassigned at this point, so any executeWorkerScript call
                // made before now has stored its script here; it is replayed after the bridge
                // script so the bridge globals exist when it runs.
                if (!TextUtils.isEmpty(mExecutedJS)) {
                    mExecuteFinished = true;
                    jsEngine.executeJavaScript(mExecutedJS);
                    LogUtils.logd("worker exec JS later!");
                    if (null != mWorkerJSCallback) {
                        mWorkerJSCallback.onWorkerJSExecuteFinish();
                    }

                    // Appear was requested while the script was pending; send both events now,
                    // after the script, so its listeners are registered.
                    if (mHasAppear && !mAppearExecuteFinished) {
                        LogUtils.logd("worker exec phaappear later!");
                        String eventData = CommonUtils.getEventScriptString("phaappear", "", null);
                        jsEngine.executeJavaScript(eventData);
                        jsEngine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));

                        mAppearExecuteFinished = true;
                    }
                }
                // Assigned only after all setup, so executeWorkerScript calls made during setup
                // are stored rather than run on a half-configured engine. The caller's callback
                // receives the engine last.
                mJSEngine = jsEngine;
                if (callback != null) {
                    callback.onSuccess(jsEngine);
                }
            }

            @Override
            public void onFail(String message) {
                LogUtils.loge("js engine init fail message: " + message);
                if (callback != null) {
                    callback.onFail(message);
                }
            }
        });
        if (null != jsEngineInstance) {
            // JS errors are first reported to the global engine handler together with the current
            // page URL, then forwarded to the listener given to the constructor.
            jsEngineInstance.setJSErrorListener(new IJSEngineInstance.OnJSErrorListener() {
                @Override
                public void onJSError(String errorStack) {
                    IJSEngineHandler jsEngineHandler = PHAGlobal.instance().jsEngineHandler();
                    if (jsEngineHandler != null && null != mContext) {
                        String page = mContext.getPageUrl();
                        jsEngineHandler.reportJSError(page, errorStack);
                    }
                    if (null != mJSErrorListener) {
                        mJSErrorListener.onJSError(errorStack);
                    }
                }
            });
        }
    }

    /**
     * Exposes the page URL to the engine as the value "bundleUrl". The scheme is forced to https,
     * while host, path and query are kept. Nothing is registered when the page URL is empty.
     */
    private void registerBundleUrl(IJSEngineInstance jsEngine) {
        if (null != mContext) {
            String page = mContext.getPageUrl();
            if (TextUtils.isEmpty(page) || null == jsEngine) {
                return;
            }
            Uri uri = Uri.parse(page);
            if (null == uri) {
                return;
            }
            String bundleUrl = uri.buildUpon().scheme("https").toString();
            HashMap<String, Object> map = new HashMap<>();
            map.put("bundleUrl", bundleUrl);
            jsEngine.registerValue(map);
        }
    }

    /**
     * Engine work is serialised on the PHAGlobal handler thread; from any other thread the call is
     * posted there and runs later.
     */
    void executeWorkerScript(final String js, final WorkerJSCallback workerJSCallback) {
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            executeWorkerScriptInternal(js, workerJSCallback);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    executeWorkerScriptInternal(js, workerJSCallback);
                }
            });
        }
    }

    private void executeWorkerScriptInternal(String js, WorkerJSCallback workerJSCallback) {
        // Runs only the first non-empty script once an engine exists. Otherwise the else branch
        // stores the script and callback, overwriting any earlier stored pair.
        if(null != mJSEngine && !mExecuteFinished && !TextUtils.isEmpty(js)) {
            mExecuteFinished = true;
            mJSEngine.executeJavaScript(js);
            LogUtils.logd("worker exec JS!");
            // Appear came in before the script, so it is delivered immediately after execution.
            if (mHasAppear && !mAppearExecuteFinished) {
                LogUtils.logd("worker exec phaappear later after exec js!");
                String eventData = CommonUtils.getEventScriptString("phaappear", "", null);
                mJSEngine.executeJavaScript(eventData);
                mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));

                mAppearExecuteFinished = true;
            }
            if (null != workerJSCallback) {
                workerJSCallback.onWorkerJSExecuteFinish();
            }
        } else {
            // engine not ready yet: keep the script for execution once it is created
            mExecutedJS = js;
            mWorkerJSCallback = workerJSCallback;
        }
    }

    /**
     * Runs the script immediately on the calling thread with no queuing; it is dropped if the
     * engine is not yet created.
     */
    public void evaluateJavaScript(String js) {
        if(null != mJSEngine) {
            mJSEngine.executeJavaScript(js);
        }
    }

    /**
     * Sends the appear events now if the worker script has already run. Otherwise it sets
     * mHasAppear so the script-execution paths send them afterwards. The check is done on the
     * PHAGlobal handler thread, posting to it when needed.
     */
    public void triggerPHAAppear() {
        LogUtils.logd("worker triggerPHAAppear! mExecuteFinished=" + mExecuteFinished + ",mAppearExecuteFinished=" + mAppearExecuteFinished);
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            if(null != mJSEngine) {
                if (mExecuteFinished && !mAppearExecuteFinished) {
                    LogUtils.logd("worker exec phaappear!");
                    String eventData = CommonUtils.getEventScriptString("phaappear", "", null);
                    mJSEngine.executeJavaScript(eventData);
                    mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));

                    mAppearExecuteFinished = true;
                } else {
                    mHasAppear = true;
                }
            } else {
                mHasAppear = true;
            }
        } else {
            // Same decision as the branch above, deferred onto the handler thread so the flags are
            // read and written there.
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    if(null != mJSEngine) {
                        if (mExecuteFinished && !mAppearExecuteFinished) {
                            LogUtils.logd("worker exec phaappear!");
                            String eventData = CommonUtils.getEventScriptString("phaappear", "", null);
                            mJSEngine.executeJavaScript(eventData);
                            mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));

                            mAppearExecuteFinished = true;
                        } else {
                            mHasAppear = true;
                        }
                    } else {
                        mHasAppear = true;
                    }
                }
            });
        }
    }

    /**
     * Invokes the global JS function "__jsbridge__.callJS" with one argument. A fastjson
     * JSONObject is serialised to a JSON string first, and any other value is passed as is. The
     * call is silently skipped before the engine exists.
     */
    public void callJS(Object data) {
        if(null != mJSEngine) {
            ArrayList<Object> args = new ArrayList<>();
            if (data instanceof com.alibaba.fastjson.JSONObject) {
                args.add(((JSONObject) data).toJSONString());
            } else {
                args.add(data);
            }
            LogUtils.logd("Tab Worker callJS");
            mJSEngine.callGlobalFunction("__jsbridge__.callJS", args);
        }
    }

    /**
     * Releases in order: engine, the adapter's shared API, bridge, then context. Nulling mContext
     * makes a late engine init callback discard its engine. Clearing the listeners stops app data
     * posted to the main thread from being delivered after release.
     */
    public void release() {
        if(null != mJSEngine) {
            mJSEngine.release();
        }
        PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
        if (adapter != null && adapter.getApi() != null) {
            adapter.getApi().destroy();
        }
        if (null != mPHAWorkerBridge) {
            mPHAWorkerBridge.release();
        }
        if (null != mContext) {
            mContext.destroy();
            mContext = null;
        }
        if (mDataListener != null) {
            mDataListener = null;
        }
        if (mJSErrorListener != null) {
            mJSErrorListener = null;
        }
        LogUtils.logd("app worker released!");
        mExecutedJS = null;
        mExecuteFinished = false;
    }

    /**
     * JS calls this binding with a module name at index 0 and event data at index 1; both are
     * forwarded with the current context and this engine to the container adapter's API. The
     * binding always returns null to JS.
     */
    private void registerBindingMessageQueue(final IJSEngineInstance jsEngine) {
        LogUtils.loge("PHAWorker.registerBindingMessageQueue");
        jsEngine.registerBinding("__nativeMessageQueue__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                String moduleName= params.getString(0);
                String eventData= params.getString(1);
                if (DebugConfig.debug) {
                    LogUtils.loge("PHA Worker call native " + moduleName);
                }

                PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
                if (adapter != null && adapter.getApi() != null) {
                    adapter.getApi().call(mContext, jsEngine, moduleName, eventData);
                }
                return null;
            }
        });
    }

    /**
     * Receives the render data string built by the front end. It parses it and delivers the
     * resulting JSONObject to the data listener on the main thread.
     */
    private void registerBindingPHAAppData(final IJSEngineInstance jsEngine) {
        jsEngine.registerBinding("__phaAppData__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                final String data = params.getString(0);

                if (!TextUtils.isEmpty(data)) {
                    if (DebugConfig.debug) {
                        LogUtils.logd("获取前端组装好的用于渲染的数据:" + data);
                    } else {
                        LogUtils.logd("获取前端组装好的用于渲染的数据");
                    }
                    JSONObject dataObj = null;
                    try {
                        // A parse failure, or a JSON value that is not an object (which fails the
                        // cast), is caught here and reported. dataObj then stays null and the
                        // listener is not called.
                        dataObj = (JSONObject) JSON.parse(data);
                    } catch (Throwable t) {
                        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
                        if (loggerHandler != null) {
                            loggerHandler.reportAlarmFail("PHA", "fail",
                                    "", "0", "get PHAAppData exception: " + t.toString());
                        }
                    }
                    final JSONObject dataObj1 = dataObj;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // mDataListener is read when the runnable runs, so data posted just
                            // before release is dropped.
                            if (null != mDataListener && null != dataObj1) {
                                mDataListener.onGetData(dataObj1);
                            }
                        }
                    });
                } else {
                    // An empty or missing argument is reported as an alarm and nothing is
                    // delivered.
                    IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
                    if (loggerHandler != null) {
                        loggerHandler.reportAlarmFail("PHA", "fail",
                                "", "0", "get PHAAppData exception: null!");
                    }
                }

                return null;
            }
        });
    }

    /**
     * Despite the name, no binding is registered; the API list is injected by running the script
     * from PHAAPIManager in the engine.
     */
    private void registerBindingGetAPIList(final IJSEngineInstance jsEngine) {
        jsEngine.executeJavaScript(PHAAPIManager.getAPIListInjectionCode());
    }
}
