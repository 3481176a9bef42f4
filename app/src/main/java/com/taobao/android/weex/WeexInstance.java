/*
 * Declares what a caller can do with one page instance: load a bundle by URL or by bytes, render
 * it with initial data, run more script, send events, and keep per-instance size, environment,
 * data and tags. Listeners added here receive the outcome of each step, and destroy ends the
 * instance.
 */
package com.taobao.android.weex;

import android.content.Context;
import android.view.View;

import java.util.Map;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): an instance of the
 * engine, implemented by WeexInstanceImpl.
 */
public interface WeexInstance {
    int getInstanceId();

    String getBundleUrl();

    Context getContext();

    void resetContext(Context context);

    View getRootView();

    WeexInstanceStatus getInstanceStatus();

    void addInstanceListener(WeexInstanceListener listener);

    void removeInstanceListener(WeexInstanceListener listener);

    void initWithURL(String url);

    void initWithData(byte[] data, String scriptUrl);

    void render(WeexValue initData);

    void execute(byte[] script, String scriptUrl);

    void dispatchEvent(WeexEventTarget target, String eventName, WeexValue data);

    void updateContainerSize(int width, int height);

    void updateInstanceEnv(String key, WeexValue value);

    void setInstanceData(WeexValue instanceData);

    /**
     * WeexInstanceImpl sets data[key] itself when subKey is null, and otherwise sets
     * data[key][subKey].
     */
    void updateInstanceData(String key, String subKey, WeexValue value);

    void setTag(String key, Object value);

    Object getTag(String key);

    Map<String, Object> getInstanceTags();

    <T> T getExtend(Class<T> clazz);

    void destroy();
}
