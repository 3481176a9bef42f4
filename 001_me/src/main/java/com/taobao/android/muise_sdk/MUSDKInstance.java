/*
 * Drives one rendering instance of the Muise engine: it binds a native counterpart, runs prepare,
 * execute, render and refresh on a pooled worker thread, and moves results back to the Android
 * main thread. Public entry points check the destroyed and invalid flags, then post a runnable to
 * workHandler that calls MUSInstanceNativeBridge. The worker-annotated callbacks (prepareSuccess,
 * renderSuccess, executeFail and the rest) post back to mainHandler, which updates the root
 * MUSView, the monitor and the listeners. Calls made too early are buffered: register before
 * prepare, execute before prepare, and refresh before the first render. UI work queued through
 * enqueueTask runs on the worker until a render succeeds and on the main thread after that.
 */
package com.taobao.android.muise_sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.AnyThread;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSVideoCreator;
import com.taobao.android.muise_sdk.bridge.NativeInvokeHelper;
import com.taobao.android.muise_sdk.chrome.XSDebugger;
import com.taobao.android.muise_sdk.devtool.MUSDevtoolAgent;
import com.taobao.android.muise_sdk.devtool.TagDrawable;
import com.taobao.android.muise_sdk.downloader.IMUSTemplateManager;
import com.taobao.android.muise_sdk.jni.MUSInstanceNativeBridge;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.MUSModuleManager;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.monitor.MUSMonitor;
import com.taobao.android.muise_sdk.pool.thread.HandlerThreadEx;
import com.taobao.android.muise_sdk.pool.thread.MUSWorkManager;
import com.taobao.android.muise_sdk.ui.MUSView;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.ui.UINodeTree;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSThreadUtil;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Kept from shrinking because native code calls back into this class by reflection-style bindings;
 * each object owns one native pointer, one borrowed worker thread and one root view.
 */
@Keep
public class MUSDKInstance implements MUSInstance {

    /**
     * Key under which the full render URL is stored in instanceEnv and inside the instanceInfo
     * JSON.
     */
    public static final String KEY_BUNDLE_URL = "bundleUrl";

    /**
     * Process-wide counter. incrementAndGet makes the first instance id 1 and keeps ids unique
     * across threads.
     */
    private static final AtomicInteger INSTANCE_ID_COUNTER = new AtomicInteger(0);
    /**
     * Module registry, touched on the worker thread (addModule, getModule, the destroy runnable
     * and the onActivityResult hop), which is why a plain HashMap is used.
     */
    private final Map<String, MUSModule> modules = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Always false in the shown constructors; it is copied onto each new UINodeTree in
     * setRootNode.
     */
    private final boolean incremental;

    private final int instanceId = INSTANCE_ID_COUNTER.incrementAndGet();
    /**
     * Tag passed to postTask, so that destroy can remove every message posted with it from both
     * handlers in one call.
     */
    private final Object token = new Object();
    /**
     * Written from the main thread (constructor, render URLs) and read from the worker, hence a
     * concurrent map.
     */
    private final Map<String, String> instanceEnv = new ConcurrentHashMap<>();
    private final Map<String, Object> extraObject = new ConcurrentHashMap<>();
    /**
     * Options merged in by addToExtEnv during prepare, render and refresh; getExtConfig reads it.
     */
    private final Map<String, String> extEnv = new ConcurrentHashMap<>();
    /**
     * Only mutated and read under the main-thread checks in updateNativeState, so it needs no
     * synchronization.
     */
    private final Map<String, String> nativeState = new HashMap<>();
    /**
     * Listener sets per state name; HashSet means registering the same listener twice keeps one
     * entry.
     */
    private final Map<String, Set<OnNativeStateChangeListener>> nativeStateObservers = new HashMap<>();
    private final Map<String, Set<NativeEventCallback>> nativeEventObservers = new HashMap<>();
    private final NativeInvokeHelper invokeHelper = new NativeInvokeHelper(this);
    private final MUSContext context;
    private final MUSPerformance performance;
    private final MUSMonitorInfo monitorInfo = new MUSMonitorInfo();
    private final MUSMonitor monitor;
    private final MUSView rootView;
    private final HandlerThreadEx thread;
    private final int threadId;
    /**
     * Handle returned by bindInstance; 0 means binding failed and the constructor then marks the
     * instance destroyed and invalid.
     */
    private final long nativePtr;
    @NonNull
    private final Handler workHandler;
    /**
     * Volatile because listeners are set from any thread and read inside main-thread runnables.
     */
    private volatile IMUSRenderListener renderListener;
    private volatile IMUSExecuteListener executeListener;
    private volatile boolean isForeground;
    private volatile boolean rendered;
    /**
     * 0 when idle or preparing, 1 during render, 2 during refresh, matching the phase ids passed
     * to monitor; success and failure handlers reset it to 0.
     */
    private volatile int mCurrentPhase = 0;
    /**
     * Updated by the last task swap adds to each batch, so it reflects the most recently applied
     * tree size.
     */
    private volatile int rootHeight = 0;
    private volatile int rootWidth = 0;
    /**
     * Set on the main thread by the first successful render; destroy reports monitor data only
     * when it is true.
     */
    private volatile boolean renderSuccessed;
    private volatile boolean isDestroyed;
    /**
     * Set by a failed bind or by any fatal error code; once true, most entry points return without
     * doing anything.
     */
    private volatile boolean invalid;
    @Nullable
    private volatile UINodeTree nodeTree;
    @Nullable
    private volatile JSONObject refreshData = null;
    @Nullable
    private volatile Map<String, String> refreshOptions = null;
    /**
     * Main-thread flags: renderCalled switches refresh from caching to running; isNativeDestroyed
     * is flipped on the worker after destroyInstance.
     */
    private boolean renderCalled, isNativeDestroyed;
    private boolean isRenderedCalled;
    /**
     * Visibility is the AND of the activity window state and the view's attach state; the window
     * starts visible and the view starts detached.
     */
    private boolean windowVisible = true;
    private boolean viewVisible = false;
    /**
     * Non-null only between batchStart and batchEnd; while set, enqueueTask and enqueueTaskToJS
     * append to it instead of running.
     */
    private List<Runnable> batchTasks;
    /**
     * bridgeId to JSON string, collected by register before prepare and handed to native on the
     * next execute.
     */
    private Map<String, String> registerMap;
    private String tempTagName;
    private Object executeContext;

    /*execute时prepare还未完成的任务，这里把task queue存起来，prepare完成后，按顺序全放在workerthread执行*/
    private ArrayList<RunnableEx> executeTasks = null;

    /**
     * Set on the caller's thread as soon as prepare posts its work, not when native prepare
     * completes.
     */
    private boolean prepared = false;

    /**
     * Delegates with no config, so the root view keeps its default recycle behaviour and no debug
     * identity is bound.
     */
    public MUSDKInstance(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Builds the context, view, worker thread and native binding in that order; it throws
     * IllegalStateException if the application or engine is not initialized.
     */
    @MainThread
    public MUSDKInstance(@NonNull Context context, @Nullable MUSInstanceConfig config) {
        // 先检查下宿主有没有初始化成功
        if (MUSEnvironment.sApp == null || !MUSEngine.isInitDone()) {
            throw new IllegalStateException("Muise Init not done when create MUSInstance");
        }

        MUSEngine.updateLayoutParams(context);
        MUSEngine.updateDelayedNativeRegister();
        this.context = new MUSContext(context);
        this.performance = new MUSPerformance();
        // Published to native code so templates can lay out right-to-left; the same flag also
        // flips the root view below.
        addInstanceEnv("layoutDirection", MUSEnvironment.isLayoutDirectionRTL() ? "rtl" : "ltr");

        /*instanceId也放到instanceEnv中*/
        addInstanceEnv("instanceId", String.valueOf(getInstanceId()));
        this.monitor = new MUSMonitor(this);
        this.incremental = false;
        rootView = new MUSView(this);
        // View.setLayoutDirection only exists from API 17, hence the version guard.
        if (MUSEnvironment.isLayoutDirectionRTL() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (config != null) {
            rootView.setRecycleWhenDetach(config.isRecycledWhenDetached());
        }
        // The thread is borrowed from the pool and handed back in destroy; threadId and
        // workHandler are derived from it once.
        thread = MUSWorkManager.getInstance().acquireThread(this);
        threadId = thread.getThreadId();
        workHandler = new Handler(thread.getLooper());
        // An empty debug identity is passed instead of null when the config has none.
        if (config != null && !TextUtils.isEmpty(config.getDebugIdentity())) {
            nativePtr = MUSInstanceNativeBridge.bindInstance(this, getInstanceId(), config.getDebugIdentity());
        } else {
            nativePtr = MUSInstanceNativeBridge.bindInstance(this, getInstanceId(), "");
        }

        // Binding failed: all guarded entry points see destroyed and invalid and return, though
        // the instance is still registered with the manager below.
        if (nativePtr == 0) {
            MUSLog.e(this, "Invalid Instance native ptr " + nativePtr);
            isDestroyed = true;
            isNativeDestroyed = true;
            invalid = true;
        }
        /*注册到MUSDKManager管理中*/
        MUSDKManager.getInstance().registerInstance(this);
        MUSLog.i(this, "Instance created");
        // Attach and detach drive viewVisible; each change recomputes visibility and pushes it to
        // native.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                viewVisible = true;
                triggerVisibleChange();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewVisible = false;
                triggerVisibleChange();
            }
        });

        // Shows the id badge immediately when a devtool session is already open.
        if (MUSDevtoolAgent.getInstance().isConnected()) {
            debugShowInstIdTag();
        }
    }

    public boolean isIncremental() {
        return incremental;
    }

    /**
     * View.setForeground needs API 23, so older devices get no badge. The label is, for example,
     * "instanceId: 4, prebuild"; prebuild wins over local replacement when both apply.
     */
    @MainThread
    public void debugShowInstIdTag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = 0xFF35A41E;
            int size = 25;
            String textStr = "instanceId: " + getInstanceId();
            if (monitorInfo.isPreBuild()) {
                textStr += ", prebuild";
            } else if (MUSTemplateManager.getInstance().isLocalReplace(monitorInfo)) {
                textStr += ", local";
            }
            TagDrawable drawable = new TagDrawable(textStr, color, size);
            rootView.setForeground(drawable);
        }
    }

    @MainThread
    public void debugHideInstIdTag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.setForeground(null);
        }
    }

    /**
     * Stores the template bytes, starts the phase-0 timers and posts native prepare to the worker.
     * Null bytes or a destroyed instance make it a no-op.
     */
    @Override
    public void prepare(@NonNull final byte[] bytes, final Map<String, String> options) {
        if (isDestroyed()) {
            return;
        }
        if (bytes == null) {
            MUSLog.e(this, "prepare of null bytes");
            return;
        }
        //set file bytes to instance extraObject
        setTag("fileBytes", bytes);

        if (MUSDevtoolAgent.getInstance().isConnected()) {
            debugShowInstIdTag();
        }

        // Records local template replacement on the monitor info before preparing.
        if (MUSTemplateManager.getInstance().isLocalReplace(monitorInfo)) {
            monitorInfo.setLocalReplace(true);
        }

        // Set before the worker runs, so an execute issued right after this call is posted
        // directly and queues behind native prepare on the same looper.
        prepared = true;
        monitor.start(0, "main_time_all");
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                /*添加setup阶段的extEnv给instance*/
                addToExtEnv(options);
                long time = System.currentTimeMillis();
                // Null options become an empty string rather than "{}", unlike initData in render.
                MUSInstanceNativeBridge.prepare(MUSDKInstance.this, bytes, options == null ? "" : JSON.toJSONString(options,
                        SerializerFeature.DisableCircularReferenceDetect));
                // bg_time_all covers only the native call, while main_time_all for phase 0 is
                // ended in prepareSuccess.
                monitor.commitTime(0, "bg_time_all", System.currentTimeMillis() - time);
            }
        });
    }

    @Override
    public void execute(MUSValue[] args) {
        // Unlike prepare, execute also stops on an invalid instance.
        if (isDestroyed() || isInvalid()) {
            return;
        }
        Map<String, String> tempMap = null;
        // The pending register map is taken once and cleared, so a later execute does not register
        // the same bridges again.
        if (registerMap != null) {
            tempMap = registerMap;
            registerMap = null;
        }
        final Map<String, String> finalMap = tempMap;
        RunnableEx runnable = new RunnableEx() {
            @Override
            public void safeRun() {
                MUSValue[] tempArgs = args;
                // Native code always receives an array; a null argument list becomes an empty one.
                if (args == null) {
                    tempArgs = new MUSValue[]{};
                }

                // Bridges registered before prepare are sent to native ahead of execute so the
                // script can see them.
                if (finalMap != null) {
                    for (Map.Entry<String, String> entry : finalMap.entrySet()) {
                        MUSInstanceNativeBridge.register(MUSDKInstance.this, entry.getValue(), entry.getKey());
                    }
                }
                MUSInstanceNativeBridge.execute(MUSDKInstance.this, tempArgs);
            }
        };
        // Before prepare the runnable is parked in executeTasks; initWithUrl posts these after it
        // prepares the downloaded template, preserving call order.
        if (this.prepared) {
            workHandler.post(runnable);
        } else {
            /*prepare没有完成的情况下，先缓存execute任务*/
            if (executeTasks == null) {
                executeTasks = new ArrayList<>();
            }
            executeTasks.add(runnable);
        }
    }

    /**
     * Posts native render with initData serialized (null becomes "{}") and starts the phase-1
     * timers.
     */
    @Override
    public void render(final JSONObject initData, final Map<String, String> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (monitorInfo.isPreBuild()) {
            MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(), "");
        }
        // From here on refresh runs instead of being cached.
        renderCalled = true;
        /*render耗时，加上runnable的线程等待，一起作为主线程返回耗时*/
        monitor.start(1, "thread_delay_time_before");
        monitor.start(1, "main_time_all");
        mCurrentPhase = 1;
        isRenderedCalled = true;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(1, "thread_delay_time_before");
                // Clears rendered so that UI tasks enqueued during this render go to the worker
                // until renderSuccess sets it again.
                rendered = false;
                addToExtEnv(options);
                long time = System.currentTimeMillis();
                String data = initData == null ? "{}" : JSON.toJSONString(initData,
                        SerializerFeature.DisableCircularReferenceDetect);
                MUSInstanceNativeBridge.render(MUSDKInstance.this, data, options == null ? "" : JSON.toJSONString(options,
                        SerializerFeature.DisableCircularReferenceDetect));
                monitor.commitTime(1, "bg_time_all", System.currentTimeMillis() - time);
            }
        });
        // A refresh issued before render is replayed now; because renderCalled is already true it
        // is posted and queues behind the render runnable.
        if (refreshData != null || refreshOptions != null) {
            refresh(refreshData, refreshOptions);
            refreshData = null;
            refreshOptions = null;
        }
    }

    /**
     * Downloads or loads the cached template for bundleUrlKey, then prepares and renders it on the
     * main thread. An empty key or a missing HTTP adapter ends the call early.
     */
    @Override
    public void renderByUrl(final String bundleUrlKey, final String bundleUrl,
                            final JSONObject initData, @Nullable final Map<String, String> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(bundleUrlKey)) {
            if (MUSLog.isOpen()) {
                MUSLog.e("[renderByUrl] url is empty!");
            }
            return;
        }

        // The env is filled before the adapter check, so it stays set even when the call gives up
        // afterwards.
        addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);

        JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", bundleUrlKey);
        instanceInfo.put(KEY_BUNDLE_URL, bundleUrl);
        addInstanceEnv("instanceInfo", instanceInfo.toJSONString());

        if (MUSDKManager.getInstance().getHttpAdapter() == null) {
            if (MUSLog.isOpen()) {
                MUSLog.e("[renderByUrl] httpAdapter is null");
            }
            return;
        }

        monitorInfo.setScriptUrl(bundleUrlKey);
        monitorInfo.setBundleUrl(bundleUrl);
        final long startTime = System.currentTimeMillis();
        boolean isDebug = false;
        // Paths under the three dev prefixes mark the load as debug; a parse error only logs and
        // keeps isDebug false.
        try {
            Uri bundleUri = Uri.parse(bundleUrl);
            String path = bundleUri.getPath();
            if (path != null && (path.startsWith("/muise_scan_dev")
                    || path.startsWith("/muise_dev") || path.startsWith("/muise_scan"))) {
                isDebug = true;
            }
        } catch (Throwable e) {
            MUSLog.e("parse bundleUrl error", e);
        }
        final boolean finalIsDebug = isDebug;
        MUSTemplateManager.getInstance().downloadOrLoadCache(bundleUrlKey, null, null, finalIsDebug, monitorInfo, new IMUSTemplateManager.DownloadCallback() {
            @Override
            public void onSuccess(IMUSTemplateManager.TemplateFile file) {
                // Download time is recorded only for real network loads; the cache flag is always
                // recorded.
                if (!file.isCache()) {
                    setMonitorDetailTime("page_wlm_download", System.currentTimeMillis() - startTime);
                }
                setMonitorDetailDims("page_download_cache",
                        String.valueOf(file.isCache()));
                // Callbacks are moved to the main thread so prepare and render run on it; both
                // post to the worker in that order, so native sees prepare first.
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        prepare(file.getBinary(), options);
                        render(initData, options);
                        addPerformance(1, System.currentTimeMillis() - startTime);
                    }
                });
            }

            @Override
            public void onFailed(final String errorMsg) {
                // Failure resets the phase and reports through onRenderFailed with code 2 and the
                // fatal flag true.
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        mCurrentPhase = 0;
                        MUSAppMonitor.reportAvailableTemplateError(monitorInfo, "not download");
                        if (renderListener != null) {
                            renderListener.onRenderFailed(MUSDKInstance.this, 2, errorMsg, true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Prepares a template supplied as bytes and records the URL info. With null data nothing
     * happens at all.
     */
    @Override
    public void initWithData(@Nullable byte[] data, Uri uri) {
        if (data != null) {
            // In template-debug mode a breakpoint key in the URI may map to a replacement template
            // URL; if so the URL is loaded with _mus_tpl appended and the given bytes are ignored.
            if (XSDebugger.getInstance().isDefTemplateDebug()) {
                String breakpointKey = uri.getQueryParameter("inspect_breakpt_key");
                String breakPointUrl = XSDebugger.getInstance().getDefTemplateMap().get(breakpointKey);
                if (TextUtils.isEmpty(breakPointUrl)) {
                    //没有断点地址
                } else {
                    //修改链接
                    Uri changeUri = uri.buildUpon().appendQueryParameter("_mus_tpl", breakPointUrl).build();
                    initWithUrl(changeUri);
                    return;
                }
            }
            //没有断点(或者没有断点记录) 正常渲染
            this.prepare(data, null);
            String wholeRenderUrl = uri == null ? "" : uri.toString();
            // The template URL comes from the _mus_tpl query parameter of the full URL, e.g.
            // "…?_mus_tpl=X" gives "X".
            String templateUrl = uri == null ? "" : uri.getQueryParameter("_mus_tpl");
            addInstanceEnv(KEY_BUNDLE_URL, wholeRenderUrl);
            getMonitorInfo().setBundleUrl(wholeRenderUrl);
            getMonitorInfo().setScriptUrl(templateUrl);
            JSONObject instanceInfo = new JSONObject();
            instanceInfo.put("url", templateUrl);
            instanceInfo.put(KEY_BUNDLE_URL, wholeRenderUrl);
            addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        }
    }

    /**
     * Resolves the _mus_tpl template from the URI, downloads or loads it from cache and prepares
     * it. Render is not called here.
     */
    @Override
    public void initWithUrl(Uri uri) {
        if (uri == null) {
            return;
        }
        String wholeRenderUrl = uri == null ? "" : uri.toString();
        String templateUrl = uri == null ? "" : uri.getQueryParameter("_mus_tpl");
        addInstanceEnv(KEY_BUNDLE_URL, wholeRenderUrl);
        getMonitorInfo().setBundleUrl(wholeRenderUrl);
        getMonitorInfo().setScriptUrl(templateUrl);
        JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", templateUrl);
        instanceInfo.put(KEY_BUNDLE_URL, wholeRenderUrl);
        addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        if (MUSDKManager.getInstance().getHttpAdapter() == null) {
            if (MUSLog.isOpen()) {
                MUSLog.e("[renderByUrl] httpAdapter is null");
            }
            return;
        }

        final long startTime = System.currentTimeMillis();
        final String wlmUrl = templateUrl;

        // Without a _mus_tpl parameter nothing is downloaded, and any parked execute tasks stay
        // queued.
        if (wlmUrl != null) {
            // Debug mode for the download follows the app's debuggable flag rather than the URL
            // path.
            MUSTemplateManager.getInstance().downloadOrLoadCache(wlmUrl, null, null, MUSEnvironment.isDebuggable(), monitorInfo, new IMUSTemplateManager.DownloadCallback() {
                @Override
                public void onSuccess(IMUSTemplateManager.TemplateFile file) {
                    if (!file.isCache()) {
                        setMonitorDetailTime("page_wlm_download", System.currentTimeMillis() - startTime);
                    }
                    setMonitorDetailDims("page_download_cache",
                            String.valueOf(file.isCache()));
                    mainHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            // Parked execute tasks are posted only after prepare, so on the worker
                            // looper they run after native prepare.
                            prepare(file.getBinary(), null);
                            if (executeTasks != null && executeTasks.size() > 0) {
                                for (RunnableEx task : executeTasks) {
                                    workHandler.post(task);
                                }
                                executeTasks = null;
                            }
                            addPerformance(1, System.currentTimeMillis() - startTime);
                        }
                    });
                }

                @Override
                public void onFailed(final String errorMsg) {
                    //删掉不可用地址
                    if (XSDebugger.getInstance().isDefTemplateDebug()) {
                        for (Map.Entry<String, String> entry : XSDebugger.getInstance().getDefTemplateMap().entrySet()) {
                            if (entry.getValue().equals(wlmUrl)) {
                                XSDebugger.getInstance().getDefTemplateMap().remove(entry.getKey());
                                break;
                            }
                        }
                    }
                    mainHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            // Failure here goes through onFatalException with code 12, not
                            // onRenderFailed.
                            mCurrentPhase = 0;
                            MUSAppMonitor.reportAvailableTemplateError(monitorInfo, "not download");
                            if (renderListener != null) {
                                renderListener.onFatalException(MUSDKInstance.this, 12, errorMsg);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Posts the new container size and direction to native on the worker.
     */
    @Override
    public void updateContainerSize(final float width, final float height, final boolean rtl) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.updateSize(MUSDKInstance.this, width, height, rtl);
            }
        });
    }

    /**
     * Direction defaults to the global RTL setting.
     */
    @Override
    public void updateContainerSize(float width, float height) {
        updateContainerSize(width, height, MUSEnvironment.isLayoutDirectionRTL());
    }

    /**
     * Re-renders with new data on the worker under phase 2. Before the first render it only stores
     * the arguments, and a second early call overwrites the first.
     */
    @Override
    public void refresh(final JSONObject initData, final Map<String, String> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        //首次render还未调用的时候refresh，应该以render代替，要缓存下来
        if (!renderCalled) {
            this.refreshData = initData;
            this.refreshOptions = options;
            return;
        }
        if (monitorInfo.isPreBuild()) {
            MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(), "");
        }
        // Same timer pattern as render: the queue wait is measured by the thread_delay_time_before
        // pair.
        monitor.start(2, "main_time_all");
        monitor.start(2, "thread_delay_time_before");
        mCurrentPhase = 2;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(2, "thread_delay_time_before");
                addToExtEnv(options);
                long time = System.currentTimeMillis();
                MUSInstanceNativeBridge.refresh(MUSDKInstance.this,
                        initData == null ? "{}" : JSON.toJSONString(initData,
                                SerializerFeature.DisableCircularReferenceDetect),
                        options == null ? "" : JSON.toJSONString(options,
                                SerializerFeature.DisableCircularReferenceDetect));
                monitor.commitTime(2, "bg_time_all", System.currentTimeMillis() - time);
            }
        });
    }

    /**
     * @param callbackId : callback to call
     * @param args       : args to pass
     * @param keepAlive  : whether to keep this callback alive
     */
    @Override
    @AnyThread
    public void invokeCallback(final int callbackId, final MUSValue[] args, final boolean keepAlive) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        /*回调派发到工作线程执行*/
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.invokeCallback(MUSDKInstance.this, callbackId, args, keepAlive);
            }
        });
    }

    @Override
    @AnyThread
    public void addInstanceEnv(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so callers must pass non-null strings.
        instanceEnv.put(key, value);
    }

    @Override
    public void setTag(String key, Object obj) {
        extraObject.put(key, obj);
    }

    @Override
    public Object getTag(String key) {
        return extraObject.get(key);
    }

    /**
     * True once prepare has been posted, not once native prepare has finished.
     */
    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isUIReady() {
        return rendered;
    }

    @Override
    public boolean isRenderCalled() {
        return isRenderedCalled;
    }

    /**
     * Always false here.
     */
    @Override
    public boolean isDisplayed() {
        return false;
    }

    @Override
    public boolean isInvalid() {
        return invalid;
    }

    /**
     * Always true, with no other work.
     */
    @Override
    public boolean switchToForeground() {
        return true;
    }

    /**
     * Clears rendered on the worker, so later enqueueTask calls run on the worker; the view is
     * released right away on the calling thread.
     */
    @Override
    public void switchToBackground() {
        if (isDestroyed()) {
            return;
        }
        postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                rendered = false;
            }
        });
        rootView.release(true);
    }

    @Override
    public View getRenderRoot() {
        return rootView;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @WorkerThread
    public boolean isNativeDestroyed() {
        return isNativeDestroyed;
    }

    /**
     * Marks the instance destroyed, drops queued tagged tasks, and posts native teardown followed
     * by module teardown on main. It runs once; later calls return.
     */
    @MainThread
    @Override
    public void destroy() {
        if (isDestroyed()) {
            return;
        }
        MUSDKManager.getInstance().unregisterInstance(instanceId);
        rootView.release(true);
        // Set before anything is posted, so guarded runnables already in the queues return early
        // when they run.
        isDestroyed = true;
        executeTasks = null;
        // Only messages posted with token through postTask are removed; plain post() calls,
        // including the teardown below, stay queued.
        workHandler.removeCallbacksAndMessages(token);
        mainHandler.removeCallbacksAndMessages(token);
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                // Modules are copied and cleared on the worker that owns the map, then destroyed
                // on the main thread.
                final HashMap<String, MUSModule> copy = new HashMap<>(modules);
                modules.clear();
                MUSInstanceNativeBridge.destroyInstance(nativePtr);
                // After this flag is set, getNativePtr returns 0, so late worker callers stop
                // reaching freed native memory.
                isNativeDestroyed = true;
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        for (MUSModule m : copy.values()) {
                            m.destroy();
                        }
                        // Monitor data is reported only when a render succeeded at least once.
                        if (renderSuccessed) {
                            monitor.report();
                        }
                        if (renderListener != null) {
                            renderListener.onDestroyed(MUSDKInstance.this);
                        }
                    }
                });
            }
        });
        // Called after posting the teardown runnable, which is already on the thread's queue.
        MUSWorkManager.getInstance().releaseThread(this);
    }

    @Override
    public int getInstanceId() {
        return instanceId;
    }

    /**
     * Opens a batch; calling it again while one is open keeps the same list.
     */
    @WorkerThread
    public void batchStart() {
        if (isDestroyed()) {
            return;
        }
        if (batchTasks == null) {
            batchTasks = new ArrayList<>();
        }
    }

    /**
     * Closes the batch and runs every collected task in order on the handler getCurrentHandler
     * picks now, inline if that handler's looper is the current one.
     */
    @WorkerThread
    public void batchEnd() {
        if (isDestroyed()) {
            return;
        }
        if (batchTasks == null) {
            return;
        }
        // The list is detached first, so tasks enqueued while it runs start a new path instead of
        // joining this batch.
        final List<Runnable> tmp = batchTasks;
        batchTasks = null;
        Handler handler = getCurrentHandler();
        Runnable runnable = new RunnableEx() {
            @Override
            public void safeRun() {
                // Checked again at run time because destroy may happen between posting and
                // running.
                if (isDestroyed()) {
                    return;
                }
                for (Runnable task : tmp) {
                    task.run();
                }
                // if already running on UI handler, request layout immediately
                if (Looper.myLooper() == Looper.getMainLooper() && rootView != null) {
                    rootView.requestLayout();
                }
            }
        };
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            postTask(handler, runnable, token);
        }
    }

    /**
     * Runs a UI task now, posts it with token to the current handler, or adds it to the open
     * batch.
     */
    @WorkerThread
    public void enqueueTask(@NonNull Runnable runnable) {
        if (isDestroyed()) {
            return;
        }
        if (batchTasks != null) {
            batchTasks.add(runnable);
        } else {
            Handler h = getCurrentHandler();
            if (h.getLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                postTask(h, runnable, token);
            }
        }
    }

    /**
     * Targets the worker looper, but while a batch is open the task joins batchTasks and runs
     * wherever batchEnd's handler is.
     */
    @WorkerThread
    public void enqueueTaskToJS(@NonNull Runnable runnable) {
        if (isDestroyed()) {
            return;
        }
        if (batchTasks != null) {
            batchTasks.add(runnable);
        } else {
            Handler h = workHandler;
            if (h.getLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                postTask(h, runnable, token);
            }
        }
    }

    public HandlerThreadEx getThread() {
        return thread;
    }

    public int getThreadId() {
        return threadId;
    }

    public IMUSImageAdapter getImageAdapter() {
        return MUSDKManager.getInstance().getImgLoadAdapter();
    }

    @Nullable
    public IMUSVideoCreator getVideoCreator() {
        return MUSDKManager.getInstance().getVideoCreator();
    }

    @Nullable
    public IMUSActivityNav getActivityNav() {
        return MUSDKManager.getInstance().getActivityNav();
    }

    @Override
    public MUSContext getContext() {
        return context;
    }

    @Override
    public Context getUIContext() {
        return context.getUIContext();
    }

    @Override
    public void registerRenderListener(IMUSRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void registerExecuteListener(IMUSExecuteListener listener) {
        executeListener = listener;
    }


    @Override
    public IMUSRenderListener getRenderListener() {
        return renderListener;
    }

    @Override
    public void removeRenderListener() {
        renderListener = null;
    }

    /**
     * Empty event names are rejected with a log before any post.
     */
    @Override
    public void fireEventOnNode(final int nodeId, final String eventName, @Nullable final JSONObject eventParams) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            MUSLog.e(this, "fireEventOnNode of emtpy eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.fireEventOnNode(MUSDKInstance.this, nodeId, MUSValue.ofString(eventName), MUSValue.ofJSON(eventParams));
            }
        });
    }

    /**
     * Message name must be non-empty; target and info are passed to native unchanged, with null
     * info wrapped by MUSValue.ofJSON.
     */
    @Override
    public void sendInstanceMessage(@NonNull final String target,
                                    @NonNull final String msgName,
                                    @Nullable final JSONObject msgInfo) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(msgName)) {
            MUSLog.e(this, "sendWindowMessage of emtpy eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.sendInstanceMessage(MUSDKInstance.this, target, msgName, MUSValue.ofJSON(msgInfo));
            }
        });
    }

    /**
     * Defaults the target to "window".
     */
    @Override
    public void sendInstanceMessage(@NonNull final String msgName, @Nullable final JSONObject msgInfo) {
        sendInstanceMessage("window", msgName, msgInfo);
    }

    /**
     * Marks the window visible, resumes the node tree once a render has succeeded, and tells the
     * script hidden=false only if render was called.
     */
    @Override
    public void onActivityResume() {
        if (isDestroyed()) {
            return;
        }
        windowVisible = true;
        triggerVisibleChange();
        if (isUIReady() && nodeTree != null) {
            nodeTree.activityResume();
        }

        if (renderCalled) {
            sendVisibilityChange(false);
        }
    }

    /**
     * Mirror of onActivityResume, sending hidden=true.
     */
    @Override
    public void onActivityPause() {
        if (isDestroyed()) {
            return;
        }
        windowVisible = false;
        triggerVisibleChange();
        if (isUIReady() && nodeTree != null) {
            nodeTree.activityPause();
        }

        if (renderCalled) {
            sendVisibilityChange(true);
        }
    }

    /**
     * Hops to the worker to read the module map on its owning thread, then posts each module's
     * callback to main; the destroyed check is repeated at both steps.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //同一线程发送
        postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() {
                if (isDestroyed()) {
                    return;
                }
                //module切换到主线程处理回调
                for (final MUSModule m : modules.values()) {
                    postTaskToMain(new RunnableEx() {
                        @Override
                        public void safeRun() {
                            if (isDestroyed()) {
                                return;
                            }
                            m.onActivityResult(requestCode, resultCode, data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a "visibilitychange" message to the "document" target with a single hidden flag.
     */
    private void sendVisibilityChange(boolean hidden) {
        JSONObject param = new JSONObject();
        param.put("hidden", hidden);
        sendInstanceMessage("document", "visibilitychange", param);
    }

    /**
     * Replaces the tree on every call; the UI only sees it once renderSuccess or refreshSuccess
     * hands it to the root view.
     */
    @WorkerThread
    public void setRootNode(@NonNull UINode node) {
        nodeTree = new UINodeTree(node);
        nodeTree.setIncrementalMountEnabled(incremental);
    }

    /**
     * Sets rendered on the worker before posting, so enqueueTask calls that follow go to the main
     * handler. The tree is pre-allocated against the UI context, then attached and reported on
     * main.
     */
    @WorkerThread
    public void renderSuccess() {
        rendered = true;
        if (nodeTree != null) {
            nodeTree.preAllocate(getUIContext());
        }
        monitor.start(1, "thread_delay_time_after");
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                renderSuccessed = true;
                monitor.end(1, "thread_delay_time_after");
                final UINodeTree tree = nodeTree;
                if (tree == null) {
                    MUSLog.e("render not called correctly after renderSuccess");
                } else {
                    rootView.setUiNodeTree(tree);
                }
                mCurrentPhase = 0;
                monitor.end(1, "main_time_all");
                // page_render_time is the average of main_time_all for phase 1, cast to long, so
                // 123.9 ms becomes 123.
                double time = monitor.getRenderSummary().get("main_time_all").avg();
                setMonitorDetailTime("page_render_time", (long) time);
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRenderSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * The availability report is moved to the worker, off the main thread.
     */
    private void reportSuccess() {
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportAvailableSuccess(monitorInfo);
            }
        });
    }


    /**
     * Ends the phase-0 main timer started in prepare and notifies the listener on main.
     */
    @WorkerThread
    public void prepareSuccess() {
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(0, "main_time_all");
                if (renderListener != null) {
                    renderListener.onPrepareSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Same as renderSuccess but without pre-allocation, and a null tree is skipped silently.
     */
    @WorkerThread
    public void refreshSuccess() {
        rendered = true;
        monitor.start(2, "thread_delay_time_after");
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(2, "thread_delay_time_after");
                final UINodeTree tree = nodeTree;
                if (tree != null) {
                    rootView.setUiNodeTree(tree);
                }
                mCurrentPhase = 0;
                monitor.end(2, "main_time_all");
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRefreshSuccess(MUSDKInstance.this);
                }
            }
        });
    }


    /**
     * Notifies the execute listener on the main thread.
     */
    @WorkerThread
    public void executeSuccess() {
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                if (executeListener != null) {
                    executeListener.onExecuteSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * A fatal code invalidates the instance immediately on the worker, before the listener hears
     * about it on main.
     */
    @WorkerThread
    public void executeFail(final int errorCode, final String errorMsg) {
        if (MUSError.isFatal(errorCode)) {
            invalid = true;
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                if (executeListener != null) {
                    executeListener.onExecuteFailed(MUSDKInstance.this, errorCode, errorMsg, MUSError.isFatal(errorCode));
                }
            }
        });
    }

    /**
     * Resets the phase, reports the error and notifies the listener on main; fatal codes also
     * invalidate.
     */
    @WorkerThread
    public void renderFail(final int errorCode, final String errorMsg) {
        if (MUSError.isFatal(errorCode)) {
            invalid = true;
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mCurrentPhase = 0;
                MUSAppMonitor.reportRenderError(monitorInfo, String.valueOf(errorCode), errorMsg);
                if (renderListener != null) {
                    renderListener.onRenderFailed(MUSDKInstance.this, errorCode, errorMsg, MUSError.isFatal(errorCode));
                }
            }
        });
    }

    @WorkerThread
    public void refreshFail(final int errorCode, final String errorMsg) {
        if (MUSError.isFatal(errorCode)) {
            invalid = true;
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mCurrentPhase = 0;
                MUSAppMonitor.reportRefreshError(monitorInfo, String.valueOf(errorCode), errorMsg);
                if (renderListener != null) {
                    renderListener.onRefreshFailed(MUSDKInstance.this, errorCode, errorMsg, MUSError.isFatal(errorCode));
                }
            }
        });
    }

    /**
     * Non-fatal script error: it is reported and forwarded but leaves the instance valid.
     */
    @WorkerThread
    public void reportJsException(int type, final String errorMsg) {
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportJSError(monitorInfo, String.valueOf(type), errorMsg);
                if (renderListener != null) {
                    renderListener.onJSException(MUSDKInstance.this, type, errorMsg);
                }
            }
        });
    }

    /**
     * Every error here invalidates the instance, whatever its type.
     */
    @WorkerThread
    public void reportFatalError(final int errorType, final String errorMsg) {
        invalid = true;
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportFatalError(monitorInfo, String.valueOf(errorType), errorMsg);
                if (renderListener != null) {
                    renderListener.onFatalException(MUSDKInstance.this, errorType, errorMsg);
                }
            }
        });
    }

    /**
     * Level 2 log lines are also sent to the monitor as errors.
     */
    @WorkerThread
    public void jsLog(int level, final String logMsg) {
        MUSLog.js(this, level, logMsg);
        // level 2 is error
        if (2 == level) {
            MUSAppMonitor.reportJSLogError(monitorInfo, logMsg);
        }
    }

    /**
     * Maps 0, 1 and 2 to info, warn and error; any other level is dropped.
     */
    @WorkerThread
    public void nativeLog(int level, final String logMsg) {
        // 0: info, 1: warn, 2: error
        switch (level) {
            case 0:
                MUSLog.iInternal(MUSLog.getInstTag(this), logMsg);
                break;
            case 1:
                MUSLog.wInternal(MUSLog.getInstTag(this), logMsg);
                break;
            case 2:
                MUSLog.eInternal(MUSLog.getInstTag(this), logMsg, null);
                break;
            default:
                break;
        }
    }

    /**
     * Generated nodes handle the call themselves, with exceptions recorded and logged; other nodes
     * go through invokeHelper. An empty method name only logs a warning.
     */
    @WorkerThread
    public void callUINodeMethod(@NonNull UINode node, MUSValue methodName, MUSValue[] args) {
        if (methodName != null && !TextUtils.isEmpty(methodName.getStringValue())) {
            // 生成的节点直接分发方法，其它节点通过invokeHelper调用
            if (node.isGenerated()) {
                try {
                    node.dispatchMethod(methodName.getStringValue(), args);
                } catch (Exception e) {
                    MUSExceptionMonitor.getInstance().record("MUSDKInstance.callUINodeMethod", e);
                    MUSLog.e(e);
                }
            } else {
                invokeHelper.invokeUINodeMethod(node, methodName, args);
            }
        } else {
            MUSLog.w(this, "[MUSDKInstance] callUINodeMethod methodName is empty");
        }
    }

    /**
     * Returns null for an empty method name or a null module result; other results are converted
     * by MUSUtils.castToMUSValue.
     */
    @WorkerThread
    public MUSValue callModuleMethod(MUSValue moduleName, MUSValue methodName, MUSValue[] args) {
        MUSValue result = null;
        if (methodName == null || TextUtils.isEmpty(methodName.getStringValue())) {
            MUSLog.w(this, "[MUSDKInstance] callModuleMethod methodName is empty");
            return result;
        }
        Object val = MUSModuleManager.callModuleMethod(this, moduleName.getStringValue(),
                methodName.getStringValue(), args, invokeHelper);
        if (val != null) {
            result = MUSUtils.castToMUSValue(val);
        }
        return result;
    }

    /**
     * Returns 0 once native teardown has run.
     */
    @WorkerThread
    public long getNativePtr() {
        return isNativeDestroyed() ? 0 : nativePtr;
    }

    /**
     * Missing keys read as "", never null.
     */
    public String getExtConfig(String key) {
        String result = extEnv.get(key);
        return result == null ? "" : result;
    }

    public String getInstanceEnv(String key) {
        String result = instanceEnv.get(key);
        return result == null ? "" : result;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getInstanceEnv() {
        return instanceEnv;
    }

    public Map<String, String> getExtEnv() {
        return extEnv;
    }

    /**
     * Switches UI work to the main thread once rendered is true; switchToBackground and the start
     * of each render flip it back to the worker.
     */
    @WorkerThread
    private Handler getCurrentHandler() {
        return rendered ? mainHandler : workHandler;
    }

    /**
     * Plain posts without token, so destroy does not remove them.
     */
    public void postTaskToJs(Runnable runnable) {
        workHandler.post(runnable);
    }

    public void postTaskToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postTaskToMainDelay(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    /**
     * Later values override earlier ones for the same key, and keys are never removed.
     */
    private void addToExtEnv(@Nullable Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        extEnv.putAll(params);
    }

    /**
     * Posting at the current uptime runs like post() but tags the message with token so
     * removeCallbacksAndMessages(token) can drop it.
     */
    private static void postTask(@NonNull Handler handler, @NonNull Runnable runnable, @NonNull Object token) {
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    @Nullable
    @WorkerThread
    public MUSModule getModule(String name) {
        return modules.get(name);
    }

    public MUSMonitor getMonitor() {
        return monitor;
    }

    @WorkerThread
    public void addModule(String name, MUSModule module) {
        modules.put(name, module);
    }

    /**
     * Collects the tree's pending batch tasks on the worker, appends a task that records the new
     * root size, and runs them all as one enqueued task on the current handler.
     */
    @WorkerThread
    public void swap() {
        final UINodeTree tree = nodeTree;
        if (tree != null) {
            final List<Runnable> list = new LinkedList<>();
            tree.collectBatchTasks(list);
            // save new rootNode size
            list.add(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    setRootHeight(tree.getHeight());
                    setRootWidth(tree.getWidth());
                }
            });
            // Phase is captured now, since mCurrentPhase may be reset before the task runs.
            final int phase = mCurrentPhase;
            enqueueTask(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    final long time = System.currentTimeMillis();
                    for (Runnable runnable : list) {
                        runnable.run();
                    }
                    // Phase 0 is skipped so batch time is only charged to render and refresh.
                    if (phase != 0) {
                        /*时间耗时统计，只在有渲染过程时 （0是创建时的prepare）*/
                        monitor.commitTime(phase, "batch_time", System.currentTimeMillis() - time);
                    }
                }
            });
        }
    }

    @Override
    public int getRootHeight() {
        return rootHeight;
    }

    @Override
    public int getRootWidth() {
        return rootWidth;
    }

    /**
     * Must be on main; stores the state and notifies listeners for that name synchronously.
     */
    @Override
    public void updateNativeState(String name, String state) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please update native state in main thread");
        }
        nativeState.put(name, state);
        notifyNativeStateChange(name, state);
    }

    @Override
    public String getNativeState(String name) {
        return nativeState.get(name);
    }

    /**
     * Listeners are called on the main thread in set order.
     */
    private void notifyNativeStateChange(String name, String state) {
        Set<OnNativeStateChangeListener> observers = nativeStateObservers.get(name);
        if (observers == null || observers.isEmpty()) {
            return;
        }
        for (OnNativeStateChangeListener observer : observers) {
            observer.onNativeStateChange(name, state);
        }
    }


    /**
     * Creates the set for a new name on first use.
     */
    @Override
    @MainThread
    public void registerNativeStateListener(String name, OnNativeStateChangeListener listener) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        Set<OnNativeStateChangeListener> observers = nativeStateObservers.get(name);
        if (observers == null) {
            observers = new HashSet<>();
            nativeStateObservers.put(name, observers);
        }
        observers.add(listener);
    }

    /**
     * Leaves an empty set in the map after the last listener is removed.
     */
    @Override
    @MainThread
    public void unregisterNativeStateListener(String name, OnNativeStateChangeListener listener) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<OnNativeStateChangeListener> observers = nativeStateObservers.get(name);
        if (observers == null || observers.isEmpty()) {
            return;
        }
        observers.remove(listener);
    }


    /**
     * Same main-thread rule and set handling as the native state listeners, keyed by event type.
     */
    @Override
    public void registerNativeEventCallback(String name, NativeEventCallback callback) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        Set<NativeEventCallback> observers = nativeEventObservers.get(name);
        if (observers == null) {
            observers = new HashSet<>();
            nativeEventObservers.put(name, observers);
        }
        observers.add(callback);
    }

    @Override
    public void removeNativeEventCallback(String name, NativeEventCallback callback) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<NativeEventCallback> observers = nativeEventObservers.get(name);
        if (observers == null || observers.isEmpty()) {
            return;
        }
        observers.remove(callback);
    }

    /**
     * Delivers synchronously on main to every callback registered for the type.
     */
    @Override
    public void fireNativeEvent(String type, String data) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please fireNativeEvent on mainThread");
        }
        Set<NativeEventCallback> observers = nativeEventObservers.get(type);
        if (observers == null || observers.isEmpty()) {
            return;
        }
        for (NativeEventCallback observer : observers) {
            observer.onNativeEvent(type, data);
        }
    }

    public void addPerformance(int type, double value) {
        this.performance.addPerformance(type, value);
    }

    @Override
    public double getPerformance(int type) {
        return performance.getPerformance(type);
    }

    @Override
    public MUSMonitorInfo getMonitorInfo() {
        return monitorInfo;
    }

    @Override
    public void setMonitorDetailTime(String key, long time) {
        monitor.setDetailTime(key, time);
    }

    @Override
    public void setMonitorDetailDims(String key, String value) {
        monitor.setDetailDims(key, value);
    }

    /**
     * Stored on the worker, so a read from another thread right after this call may still see the
     * earlier value.
     */
    @Override
    public void setExecuteContext(final Object context) {
        postTaskToJs(new Runnable() {
            @Override
            public void run() {
                setExecuteContextInternal(context);
            }
        });
    }

    /**
     * Before prepare, data is parked in registerMap keyed by bridgeId (a later call with the same
     * id replaces it) and flushed by execute; this branch runs even on a destroyed instance.
     */
    @Override
    public void register(final JSONArray data, final String bridgeId) {
        if (!isPrepared()) {
            if (registerMap == null) {
                registerMap = new HashMap<>();
            }
            registerMap.put(bridgeId, data == null ? "[]" : JSON.toJSONString(data,
                    SerializerFeature.DisableCircularReferenceDetect));
            return;
        }
        if (isDestroyed() || isInvalid()) {
            return;
        }
        /*派发到工作线程执行*/
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.register(MUSDKInstance.this, data == null ? "[]" : JSON.toJSONString(data,
                        SerializerFeature.DisableCircularReferenceDetect), bridgeId);
            }
        });
    }

    public void setExecuteContextInternal(Object context) {
        this.executeContext = context;
    }

    @Override
    public Object getExecuteContext() {
        return this.executeContext;
    }

    /**
     * Rejects empty types, then posts the event and value to native on the worker.
     */
    @Override
    public void dispatchEvent(final String type, final MUSValue value) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            MUSLog.e(this, "dispatchEvent of empty eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.dispatchEvent(MUSDKInstance.this, type, value);
            }
        });
    }

    /**
     * Reads the volatile tree once so a concurrent setRootNode cannot swap it mid-lookup.
     */
    public UINode findNodeById(int id) {
        UINodeTree tree = nodeTree;
        return tree == null ? null : tree.findNodeById(id);
    }

    private void setRootHeight(int height) {
        this.rootHeight = height;
    }

    private void setRootWidth(int width) {
        this.rootWidth = width;
    }

    /**
     * Holds one tag name, overwritten by each call.
     */
    public void setJustCreateTagName(String tagName) {
        this.tempTagName = tagName;
    }

    public String getJustCreateTagName() {
        return this.tempTagName;
    }

    /**
     * Removes only that exact runnable instance from the main queue.
     */
    public void removeTaskFromMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * Visibility is computed on the calling thread before posting, e.g. window visible but view
     * detached sends false.
     */
    private void triggerVisibleChange() {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        final boolean visible = windowVisible && viewVisible;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.setVisible(MUSDKInstance.this, visible);
            }
        });
    }
}
