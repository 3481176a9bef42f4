/*
 * Weex module that exposes addListener and removeListener to script, runs them off the UI thread,
 * and forwards both to the ListenerProvider taken from CepManager when the module is built.
 */
package me.ele.wmdynamic.stream;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.wmdynamic.data.CepManager;

/**
 * 该模块会被动接受埋点数据，经过ltracker埋点的数据
 */
public class StreamModule extends MUSModule {

    public static final String TAG = "ltstream";
    private final ListenerProvider mDataProvider;

    public StreamModule(String name, MUSDKInstance instance) {
        super(name, instance);
        // Fetched once per module instance; when it is null both methods do nothing and the
        // callback is never invoked.
        mDataProvider = CepManager.getInstance().getLTrackerListener();
    }




    @MUSMethod(uiThread = false)
    public void addListener(JSONObject data, MUSCallback callback) {
        if (mDataProvider != null) {
            mDataProvider.addListener(data, callback);
        }
    }


    @MUSMethod(uiThread = false)
    public void removeListener(JSONObject data, MUSCallback callback) {
        if (mDataProvider != null) {
            mDataProvider.removeListener(data, callback);
        }
    }
}
