package com.taobao.android.weex_framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): an instance that
 * keeps its listeners, options, tags, environment, native state and nodes. No JS engine is
 * present, so each prepare, render, refresh and execute reports MUSError.ENGINE_MISSING through the
 * render listener, on the main thread.
 */
public class MUSDKInstance implements MUSInstance {
    public static final String KEY_BUNDLE_URL = "bundleUrl";
    public static final String NO_ENGINE = "no JS engine is present";
    /** One counter for all instances, shared with WeexInstanceImpl. */
    public static final AtomicInteger INSTANCE_ID_COUNTER = WeexInstanceImpl.ID_COUNTER;

    private final int instanceId = INSTANCE_ID_COUNTER.incrementAndGet();
    private final Object token = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MUSInstanceConfig instanceConfig;
    private final WeexInstanceGroup group;
    private final Map<String, String> instanceEnv = new ConcurrentHashMap<>();
    private final Map<String, String> extEnv = new ConcurrentHashMap<>();
    private final Map<String, Object> tags = new ConcurrentHashMap<>();
    private final Map<String, String> nativeState = new ConcurrentHashMap<>();
    private final Map<String, Set<OnNativeStateChangeListener>> nativeStateListeners = new HashMap<>();
    private final Map<String, List<NativeEventCallback>> nativeEventCallbacks = new HashMap<>();
    private final Map<String, MUSCallback> eventListeners = new ConcurrentHashMap<>();
    private final Map<String, MUSModule> modules = new ConcurrentHashMap<>();
    private final Map<String, Object> performance = new ConcurrentHashMap<>();
    private final Map<Integer, UINode> nodes = new ConcurrentHashMap<>();
    private final Map<String, String> jsPlugins = new ConcurrentHashMap<>();
    private final MUSMonitorInfo monitorInfo = new MUSMonitorInfo();
    private final Map<String, String> monitorDims = new ConcurrentHashMap<>();
    private final Map<String, Long> monitorTimes = new ConcurrentHashMap<>();

    private final MUSContext context;
    private Context uiContext;
    private volatile IMUSRenderListener renderListener;
    private Map<String, Object> initOptions;
    private Object executeContext;
    private MUSView renderRoot;
    private Uri originUri;
    private boolean prepared;
    private boolean renderCalled;
    private volatile boolean invalid;
    private volatile boolean destroyed;
    private boolean scrollEnabled = true;

    public MUSDKInstance(Context context) {
        this(context, null, null);
    }

    public MUSDKInstance(Context context, MUSInstanceConfig config) {
        this(context, config, null);
    }

    public MUSDKInstance(Context context, MUSInstanceConfig config, WeexInstanceGroup group) {
        this.uiContext = context;
        this.context = new MUSContext(context);
        this.instanceConfig = config;
        this.group = group;
    }

    @Override
    public int getInstanceId() {
        return instanceId;
    }

    private com.taobao.android.weex_framework.performance.WMInstanceApm weexInstanceApm;

    /** The instance's performance record, made on first use by the host's apm generator. */
    @Override
    public synchronized com.taobao.android.weex_framework.performance.WMInstanceApm getWeexInstanceApm() {
        if (weexInstanceApm == null) {
            weexInstanceApm = new com.taobao.android.weex_framework.performance.WMInstanceApm(String.valueOf(instanceId),
                    instanceEnv.get(KEY_BUNDLE_URL), MUSDKManager.getInstance().getWeex2ApmGenerator());
        }
        return weexInstanceApm;
    }

    public Object getToken() {
        return token;
    }

    public long getNativePtr() {
        return 0;
    }

    public MUSInstanceConfig getInstanceConfig() {
        return instanceConfig;
    }

    public WeexInstanceGroup getInstanceGroup() {
        return group;
    }

    @Override
    public Context getUIContext() {
        return uiContext;
    }

    @Override
    public void resetContext(Context context) {
        this.uiContext = context;
        this.context.setUIContext(context);
    }

    public MUSContext getContext() {
        return context;
    }

    /** The engine's render component; with no engine there is none. */
    public IRenderComponent getRenderComponent() {
        return null;
    }

    /** A plain, empty view: no engine draws into it. */
    @Override
    public View getRenderRoot() {
        if (renderRoot == null && uiContext != null && !destroyed) {
            renderRoot = new MUSView(this);
        }
        return renderRoot;
    }

    @Override
    public int getRootHeight() {
        return renderRoot == null ? 0 : renderRoot.getHeight();
    }

    public int getRootWidth() {
        return renderRoot == null ? 0 : renderRoot.getWidth();
    }

    @Override
    public void registerRenderListener(IMUSRenderListener listener) {
        this.renderListener = listener;
    }

    @Override
    public IMUSRenderListener getRenderListener() {
        return renderListener;
    }

    @Override
    public void removeRenderListener() {
        this.renderListener = null;
    }

    /** Keeps the options; there is no engine to start with them. */
    public void init(Map<String, Object> options) {
        this.initOptions = options;
    }

    public Map<String, Object> getInitOptions() {
        return initOptions;
    }

    /** The app context of a group's main instance needs an engine, which is missing. */
    public void createAppContext() {
        reportFatalError(MUSError.ENGINE_MISSING, NO_ENGINE);
    }

    @Override
    public void prepare(byte[] bytes, Map<String, Object> options) {
        renderFail(MUSError.ENGINE_MISSING, NO_ENGINE);
    }

    @Override
    public void render(JSONObject initData, Map<String, Object> options) {
        renderCalled = true;
        renderFail(MUSError.ENGINE_MISSING, NO_ENGINE);
    }

    /** Keeps the script and bundle urls as the program's own older instance does, then renders. */
    @Override
    public void renderByUrl(String bundleUrlKey, String bundleUrl, JSONObject initData, Map<String, Object> options) {
        if (destroyed || invalid || bundleUrlKey == null || bundleUrlKey.isEmpty()) return;
        addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);
        JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", bundleUrlKey);
        instanceInfo.put(KEY_BUNDLE_URL, bundleUrl);
        addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        monitorInfo.setScriptUrl(bundleUrlKey);
        monitorInfo.setBundleUrl(bundleUrl);
        if (bundleUrl != null) originUri = Uri.parse(bundleUrl);
        render(initData, options);
    }

    @Override
    public void refresh(JSONObject initData, Map<String, Object> options) {
        refreshFail(MUSError.ENGINE_MISSING, NO_ENGINE);
    }

    public void reload() {
        refreshFail(MUSError.ENGINE_MISSING, NO_ENGINE);
    }

    @Override
    public void initWithData(byte[] data, Uri uri) {
        setOrigin(uri);
        renderFail(MUSError.ENGINE_MISSING, NO_ENGINE);
    }

    @Override
    public void initWithURL(Uri uri) {
        setOrigin(uri);
        renderFail(MUSError.ENGINE_MISSING, NO_ENGINE);
    }

    private void setOrigin(Uri uri) {
        originUri = uri;
        if (uri != null) {
            monitorInfo.setBundleUrl(uri.toString());
            addInstanceEnv(KEY_BUNDLE_URL, uri.toString());
        }
    }

    public String getOriginURLString() {
        return originUri == null ? null : originUri.toString();
    }

    @Override
    public void executeScript(byte[] script, String scriptUrl) {
        executeScript(script, scriptUrl, "");
    }

    public void executeScript(byte[] script, String scriptUrl, String envArgs) {
        monitorInfo.setScriptUrl(scriptUrl);
        executeFail(MUSError.ENGINE_MISSING, NO_ENGINE);
    }

    public void registerJSPlugin(String name, String script) {
        if (name != null && script != null) jsPlugins.put(name, script);
    }

    /** Follows the "enableSlidePreciseExpose" tag that the engine setup writes. */
    public boolean isPreciseExpose() {
        return "true".equals(String.valueOf(getTag("enableSlidePreciseExpose")));
    }

    /** The DOM and XR script APIs belong to the missing engine. */
    public boolean useDomAPI() {
        return false;
    }

    public boolean useXRAPI() {
        return false;
    }

    // Results, reported to the render listener on the main thread.

    private interface ListenerCall {
        void call(IMUSRenderListener listener);
    }

    private void notifyListener(final ListenerCall call) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                IMUSRenderListener l = renderListener;
                if (l != null && !destroyed) call.call(l);
            }
        };
        postTaskToMain(r);
    }

    public void prepareSuccess() {
        prepared = true;
        notifyListener(l -> l.onPrepareSuccess(this));
    }

    public void renderSuccess() {
        notifyListener(l -> l.onRenderSuccess(this));
    }

    public void renderFail(final int errorCode, final String errorMsg) {
        if (MUSError.isFatal(errorCode)) invalid = true;
        MUSAppMonitor.reportRenderError(monitorInfo, String.valueOf(errorCode), errorMsg);
        notifyListener(l -> l.onRenderFailed(this, errorCode, errorMsg, false));
    }

    public void refreshSuccess() {
        notifyListener(l -> l.onRefreshSuccess(this));
    }

    public void reloadSuccess() {
        refreshSuccess();
    }

    public void refreshFail(final int errorCode, final String errorMsg) {
        if (MUSError.isFatal(errorCode)) invalid = true;
        notifyListener(l -> l.onRefreshFailed(this, errorCode, errorMsg, true));
    }

    public void executeSuccess() {
    }

    public void executeFail(final int errorCode, final String errorMsg) {
        if (MUSError.isFatal(errorCode)) invalid = true;
        notifyListener(l -> l.onFatalException(this, errorCode, errorMsg));
    }

    public void reportJsException(final int type, final String errorMsg) {
        notifyListener(l -> l.onJSException(this, type, errorMsg));
    }

    public void reportFatalError(final int errorType, final String errorMsg) {
        invalid = true;
        notifyListener(l -> l.onFatalException(this, errorType, errorMsg));
    }

    public void reportErrorToExceptionManager(int type, String errorCode, String errorMsg, String extra) {
        reportJsException(type, errorCode + ": " + errorMsg);
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isRenderCalled() {
        return renderCalled;
    }

    @Override
    public boolean isUIReady() {
        return false;
    }

    @Override
    public boolean isInvalid() {
        return invalid || destroyed;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isNativeDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isWeexInstanceAdaptor() {
        return false;
    }

    @Override
    public void destroy() {
        if (destroyed) return;
        final IMUSRenderListener l = renderListener;
        destroyed = true;
        if (renderRoot != null) renderRoot.release(true);
        nodes.clear();
        for (MUSModule module : modules.values()) {
            module.dispatchModuleDestroy();
        }
        if (l != null) l.onDestroyed(this);
    }

    // Environment and tags.

    @Override
    public void addInstanceEnv(String key, String value) {
        if (key == null) return;
        if (value == null) instanceEnv.remove(key);
        else instanceEnv.put(key, value);
    }

    public String getInstanceEnv(String key) {
        return key == null ? null : instanceEnv.get(key);
    }

    public Map<String, String> getInstanceEnv() {
        return instanceEnv;
    }

    public Set<String> getInstanceEnvs() {
        return new HashSet<>(instanceEnv.keySet());
    }

    public Map<String, String> getExtEnv() {
        return extEnv;
    }

    public String getExtConfig(String key) {
        return key == null ? null : extEnv.get(key);
    }

    @Override
    public void setTag(String key, Object value) {
        if (key == null) return;
        if (value == null) tags.remove(key);
        else tags.put(key, value);
    }

    @Override
    public Object getTag(String key) {
        return key == null ? null : tags.get(key);
    }

    @Override
    public Map<String, Object> getInstanceTags() {
        return tags;
    }

    public void setExecuteContextInternal(Object context) {
        this.executeContext = context;
    }

    public Object getExecuteContext() {
        return executeContext;
    }

    // Monitoring.

    @Override
    public MUSMonitorInfo getMonitorInfo() {
        return monitorInfo;
    }

    @Override
    public void setMonitorDetailTime(String key, long time) {
        if (key != null) monitorTimes.put(key, time);
    }

    @Override
    public void setMonitorDetailDims(String key, String value) {
        if (key != null && value != null) monitorDims.put(key, value);
    }

    public void addPerformance(int type, long value) {
        performance.put(String.valueOf(type), value);
    }

    public Map<String, Object> getPerformanceInfo() {
        return performance;
    }

    // Nodes, events and native state.

    public void registerNode(UINode node) {
        if (node != null) nodes.put(node.getNodeId(), node);
    }

    public UINode findNodeById(int id) {
        return nodes.get(id);
    }

    /** The nodes would be updated by the engine between these calls. */
    public void beginUpdate() {
    }

    public void endUpdate() {
    }

    /** No script is running to receive the event. */
    @Override
    public void fireEvent(int nodeId, String eventName, JSONObject params) {
    }

    @Override
    public void fireEventOnNode(int nodeId, String eventName, JSONObject params) {
        fireEvent(nodeId, eventName, params);
    }

    public void fireGlobalEvent(String eventName, Object... args) {
    }

    @Override
    public void callNativeUINode(int nodeId, String method, MUSValue[] args) {
        UINode node = findNodeById(nodeId);
        if (node != null) callUINodeMethod(node, MUSValue.ofString(method), args);
    }

    /** Node methods are dispatched by the engine's generated node code, which is missing. */
    public void callUINodeMethod(UINode node, MUSValue methodName, MUSValue[] args) {
    }

    /** Module methods are dispatched by the engine, which is missing: the result is nill. */
    public MUSValue callModuleMethod(MUSValue moduleName, MUSValue methodName, MUSValue[] args) {
        return MUSValue.ofNill();
    }

    public MUSModule getModule(String name) {
        return name == null ? null : modules.get(name);
    }

    public void addModule(String name, MUSModule module) {
        if (name != null && module != null) {
            modules.put(name, module);
            module.dispatchModuleCreate();
        }
    }

    @Override
    public void sendInstanceMessage(String msgName, JSONObject msgInfo) {
        sendInstanceMessage("*", msgName, msgInfo);
    }

    /** No script is running to receive the message. */
    @Override
    public void sendInstanceMessage(String target, String msgName, JSONObject msgInfo) {
    }

    @Override
    public void addEventListener(String event, MUSCallback callback) {
        if (event != null && callback != null) eventListeners.put(event, callback);
    }

    @Override
    public void removeEventListener(String event) {
        if (event != null) eventListeners.remove(event);
    }

    @Override
    public void updateNativeState(String name, String state) {
        if (name == null) return;
        if (state == null) nativeState.remove(name);
        else nativeState.put(name, state);
        List<OnNativeStateChangeListener> observers;
        synchronized (nativeStateListeners) {
            Set<OnNativeStateChangeListener> set = nativeStateListeners.get(name);
            observers = set == null ? null : new ArrayList<>(set);
        }
        if (observers != null) {
            for (OnNativeStateChangeListener o : observers) o.onNativeStateChange(name, state);
        }
    }

    public String getNativeState(String name) {
        return name == null ? null : nativeState.get(name);
    }

    public void registerNativeStateListener(String name, OnNativeStateChangeListener listener) {
        if (name == null || listener == null) return;
        synchronized (nativeStateListeners) {
            Set<OnNativeStateChangeListener> set = nativeStateListeners.get(name);
            if (set == null) {
                set = new HashSet<>();
                nativeStateListeners.put(name, set);
            }
            set.add(listener);
        }
    }

    public void unregisterNativeStateListener(String name, OnNativeStateChangeListener listener) {
        synchronized (nativeStateListeners) {
            Set<OnNativeStateChangeListener> set = nativeStateListeners.get(name);
            if (set != null) set.remove(listener);
        }
    }

    @Override
    public void registerNativeEventCallback(String name, NativeEventCallback callback) {
        if (name == null || callback == null) return;
        synchronized (nativeEventCallbacks) {
            List<NativeEventCallback> list = nativeEventCallbacks.get(name);
            if (list == null) {
                list = new ArrayList<>();
                nativeEventCallbacks.put(name, list);
            }
            if (!list.contains(callback)) list.add(callback);
        }
    }

    public void fireNativeEvent(String type, String data) {
        List<NativeEventCallback> list;
        synchronized (nativeEventCallbacks) {
            List<NativeEventCallback> l = nativeEventCallbacks.get(type);
            list = l == null ? null : new ArrayList<>(l);
        }
        if (list != null) {
            for (NativeEventCallback c : list) c.onNativeEvent(type, data);
        }
    }

    // Threads: with no JS thread, its tasks run in order on the main thread.

    public com.taobao.android.weex_framework.pool.thread.IMUSHandler getWorkHandler() {
        return new com.taobao.android.weex_framework.pool.thread.MainHandler();
    }

    public void postTaskToJs(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postTaskToMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mainHandler.post(runnable);
    }

    public void postTaskToMainDelay(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    // Page life cycle.

    @Override
    public void onActivityResume() {
        IMUSRenderListener l = renderListener;
        if (l != null && !destroyed) l.onForeground(this);
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public void scrollToDecelerate(int velocity) {
    }

    @Override
    public void updateViewport() {
        if (renderRoot != null) renderRoot.requestLayout();
    }

    private final com.taobao.android.weex_framework.monitor.MUSMonitor monitor = new com.taobao.android.weex_framework.monitor.MUSMonitor();

    /** This instance's performance record. */
    public com.taobao.android.weex_framework.monitor.MUSMonitor getMonitor() {
        return monitor;
    }

    private com.taobao.android.weex_framework.listeners.IWeexScrollListener weexScrollListener;
    private com.taobao.android.weex_framework.listeners.IWeexGestureEventListener gestureEventListener;
    private com.taobao.android.weex_framework.listeners.IWeexReportInfoListener reportInfoListener;
    private com.taobao.android.weex_framework.ui.CGSize constrainedSize;

    @Override
    public void setWeexScrollListener(com.taobao.android.weex_framework.listeners.IWeexScrollListener listener) {
        this.weexScrollListener = listener;
    }

    @Override
    public void setGestureEventListener(com.taobao.android.weex_framework.listeners.IWeexGestureEventListener listener) {
        this.gestureEventListener = listener;
    }

    @Override
    public void registerReportInfoListener(com.taobao.android.weex_framework.listeners.IWeexReportInfoListener listener) {
        this.reportInfoListener = listener;
    }

    /** The size that the root is laid out within; the root view is asked to lay out again. */
    @Override
    public void setConstrainedSize(com.taobao.android.weex_framework.ui.CGSize size) {
        this.constrainedSize = size;
        updateViewport();
    }

    public void debugShowInstIdTag() {
    }

    public void debugHideInstIdTag() {
    }
}
