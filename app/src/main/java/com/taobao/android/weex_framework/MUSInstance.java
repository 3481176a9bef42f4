package com.taobao.android.weex_framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.Map;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): an instance of the
 * engine, implemented by MUSDKInstance.
 */
public interface MUSInstance {
    interface OnNativeStateChangeListener {
        void onNativeStateChange(String name, String state);
    }

    interface NativeEventCallback {
        void onNativeEvent(String eventName, String params);
    }

    int getInstanceId();

    Context getUIContext();

    void resetContext(Context context);

    View getRenderRoot();

    int getRootHeight();

    void registerRenderListener(IMUSRenderListener listener);

    IMUSRenderListener getRenderListener();

    void removeRenderListener();

    void prepare(byte[] bytes, Map<String, Object> options);

    void render(JSONObject initData, Map<String, Object> options);

    void renderByUrl(String bundleUrlKey, String bundleUrl, JSONObject initData, Map<String, Object> options);

    void refresh(JSONObject initData, Map<String, Object> options);

    void initWithData(byte[] data, Uri uri);

    void initWithURL(Uri uri);

    void executeScript(byte[] script, String scriptUrl);

    boolean isPrepared();

    boolean isRenderCalled();

    boolean isUIReady();

    boolean isInvalid();

    boolean isDestroyed();

    boolean isWeexInstanceAdaptor();

    void destroy();

    void addInstanceEnv(String key, String value);

    void setTag(String key, Object value);

    Object getTag(String key);

    Map<String, Object> getInstanceTags();

    MUSMonitorInfo getMonitorInfo();

    void setMonitorDetailTime(String key, long time);

    void setMonitorDetailDims(String key, String value);

    void fireEvent(int nodeId, String eventName, JSONObject params);

    void fireEventOnNode(int nodeId, String eventName, JSONObject params);

    void callNativeUINode(int nodeId, String method, MUSValue[] args);

    void sendInstanceMessage(String msgName, JSONObject msgInfo);

    void sendInstanceMessage(String target, String msgName, JSONObject msgInfo);

    void addEventListener(String event, MUSCallback callback);

    void removeEventListener(String event);

    void updateNativeState(String name, String state);

    void registerNativeEventCallback(String name, NativeEventCallback callback);

    void onActivityResume();

    void onActivityPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean canGoBack();

    boolean goBack();

    void setScrollEnabled(boolean enabled);

    void scrollToDecelerate(int velocity);

    void updateViewport();

    void setWeexScrollListener(com.taobao.android.weex_framework.listeners.IWeexScrollListener listener);

    void setGestureEventListener(com.taobao.android.weex_framework.listeners.IWeexGestureEventListener listener);

    void registerReportInfoListener(com.taobao.android.weex_framework.listeners.IWeexReportInfoListener listener);

    void setConstrainedSize(com.taobao.android.weex_framework.ui.CGSize size);

    com.taobao.android.weex_framework.performance.WMInstanceApm getWeexInstanceApm();
}
