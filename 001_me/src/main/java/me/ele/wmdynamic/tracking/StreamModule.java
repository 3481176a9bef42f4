/*
 * Script-facing module through which dynamic pages register and remove rule-based tracking
 * listeners. It takes its DataProvider from TrackerRegistry once at construction and forwards both
 * calls unchanged; when no provider is available, the calls do nothing.
 */
package me.ele.wmdynamic.tracking;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.wmdynamic.engine.TrackerRegistry;

public class StreamModule extends MUSModule {

    public static final String TAG = "ltstream";
    private final DataProvider mDataProvider;

    public StreamModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
        mDataProvider = TrackerRegistry.getInstance().getLTrackerListener();
    }

    /**
     * uiThread = false lets the bridge run this call off the UI thread.
     */
    @MUSMethod(uiThread = false)
    public void addListener(JSONObject config, final MUSCallback callback) {
        if (null != mDataProvider) {
            mDataProvider.addListener(config, callback);
        }
    }

    @MUSMethod(uiThread = false)
    public void removeListener(JSONObject config, MUSCallback callback) {
        if (null != mDataProvider) {
            mDataProvider.removeListener(config, callback);
        }
    }
}
