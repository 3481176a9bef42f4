package com.taobao.android.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): an instance that
 * keeps its listeners, options, tags, environment and data. With no JS engine present, each init,
 * render and execute reports ENGINE_MISSING to its listeners.
 */
public class WeexInstanceImpl implements WeexInstance {
    public static final String NO_ENGINE = "no JS engine is present";

    private static final SparseArray<WeexInstanceImpl> INSTANCES = new SparseArray<>();

    /** Ids are global: MUSDKInstance.INSTANCE_ID_COUNTER is this same counter. */
    public static final AtomicInteger ID_COUNTER = new AtomicInteger(0);

    private final int instanceId = ID_COUNTER.incrementAndGet();
    private final WeexInstanceInternalMode mode;
    private final WeexRenderType renderType;
    private final JSONObject option;
    private final Object instanceConfig;
    private final Map<String, Object> tags = new ConcurrentHashMap<>();
    private final Map<String, WeexValue> instanceEnv = new ConcurrentHashMap<>();
    private final List<WeexInstanceListener> listeners = new ArrayList<>();
    private final Handler jsThreadHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String bundleUrl;
    private String scriptUrl;
    private WeexValue instanceData;
    private View rootView;
    private int width;
    private int height;
    private WeexInstanceStatus status = WeexInstanceStatus.CREATED;
    private Object adapterInstance;

    public WeexInstanceImpl(Context context, String bundleUrl, WeexInstanceInternalMode mode,
                            WeexRenderType renderType, JSONObject option, Object instanceConfig) {
        this.context = context;
        this.bundleUrl = bundleUrl;
        this.mode = mode;
        this.renderType = renderType;
        this.option = option;
        this.instanceConfig = instanceConfig;
        synchronized (INSTANCES) {
            INSTANCES.put(instanceId, this);
        }
    }

    public static WeexInstanceImpl queryInstance(int instanceId) {
        synchronized (INSTANCES) {
            return INSTANCES.get(instanceId);
        }
    }

    @Override
    public int getInstanceId() {
        return instanceId;
    }

    @Override
    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void resetContext(Context context) {
        this.context = context;
    }

    public WeexInstanceInternalMode getMode() {
        return mode;
    }

    public WeexRenderType getRenderType() {
        return renderType;
    }

    public JSONObject getOption() {
        return option;
    }

    public Handler getJSThreadHandler() {
        return jsThreadHandler;
    }

    public boolean isEnableNewExposurePlan() {
        return false;
    }

    /** A plain, empty view: no engine draws into it. */
    @Override
    public View getRootView() {
        if (rootView == null && context != null && renderType != WeexRenderType.NONE) {
            rootView = new FrameLayout(context);
        }
        return rootView;
    }

    @Override
    public WeexInstanceStatus getInstanceStatus() {
        return status;
    }

    @Override
    public synchronized void addInstanceListener(WeexInstanceListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public synchronized void removeInstanceListener(WeexInstanceListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<WeexInstanceListener> listeners() {
        return new ArrayList<>(listeners);
    }

    @Override
    public void initWithURL(String url) {
        bundleUrl = url;
        scriptUrl = url;
        failInit();
    }

    @Override
    public void initWithData(byte[] data, String scriptUrl) {
        this.scriptUrl = scriptUrl;
        failInit();
    }

    private void failInit() {
        if (status == WeexInstanceStatus.DESTROYED) return;
        status = WeexInstanceStatus.INVALID;
        for (WeexInstanceListener l : listeners()) {
            l.onInitFailed(this, false, WeexErrorType.ENGINE_MISSING, NO_ENGINE);
        }
    }

    @Override
    public void render(WeexValue initData) {
        if (status == WeexInstanceStatus.DESTROYED) return;
        status = WeexInstanceStatus.INVALID;
        for (WeexInstanceListener l : listeners()) {
            l.onRenderFailed(this, false, WeexErrorType.ENGINE_MISSING, NO_ENGINE);
        }
    }

    @Override
    public void execute(byte[] script, String scriptUrl) {
        if (status == WeexInstanceStatus.DESTROYED) return;
        for (WeexInstanceListener l : listeners()) {
            l.onExecuteFailed(this, WeexErrorType.ENGINE_MISSING, NO_ENGINE);
        }
    }

    /** No script runs here to receive the event. */
    @Override
    public void dispatchEvent(WeexEventTarget target, String eventName, WeexValue data) {
    }

    @Override
    public void updateContainerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getContainerWidth() {
        return width;
    }

    public int getContainerHeight() {
        return height;
    }

    @Override
    public void updateInstanceEnv(String key, WeexValue value) {
        if (key == null) return;
        if (value == null) instanceEnv.remove(key);
        else instanceEnv.put(key, value);
    }

    public WeexValue getInstanceEnv(String key) {
        return key == null ? null : instanceEnv.get(key);
    }

    @Override
    public void setInstanceData(WeexValue instanceData) {
        this.instanceData = instanceData;
    }

    /** Sets data[key] (or data[key][subKey]) when the instance data is a JSON object. */
    @Override
    public void updateInstanceData(String key, String subKey, WeexValue value) {
        JSONObject data = instanceData == null ? null : instanceData.toJSONObjectOrNull();
        if (data == null || key == null) return;
        Object v = value == null ? null : value.toJavaObject();
        if (subKey == null) {
            data.put(key, v);
        } else {
            JSONObject sub = data.getJSONObject(key);
            if (sub == null) {
                sub = new JSONObject();
                data.put(key, sub);
            }
            sub.put(subKey, v);
        }
        instanceData = WeexValueImpl.ofJSONObject(data);
    }

    public WeexValue getInstanceData() {
        return instanceData;
    }

    public Object getInstanceConfig() {
        return instanceConfig;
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

    /**
     * The old-API instance this one was created for (a MUSDKAdapterInstance), as the factory hands
     * it in; null for an instance created without one.
     */
    @SuppressWarnings("unchecked")
    public <T> T getAdapterMUSInstance() {
        return (T) adapterInstance;
    }

    public void setAdapterMUSInstance(Object adapterInstance) {
        this.adapterInstance = adapterInstance;
    }

    /** No engine extension is present. */
    @Override
    public <T> T getExtend(Class<T> clazz) {
        return null;
    }

    @Override
    public void destroy() {
        if (status == WeexInstanceStatus.DESTROYED) return;
        status = WeexInstanceStatus.DESTROYED;
        synchronized (INSTANCES) {
            INSTANCES.remove(instanceId);
        }
        for (WeexInstanceListener l : listeners()) {
            l.onDestroyed(this);
        }
    }
}
