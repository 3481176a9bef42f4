/*
 * Exposes addListener and removeListener to Weex scripts as module methods that run off the UI
 * thread. Each call is forwarded, with its options and callback, to the data listener provider
 * taken from CepManager when the module is built. When no provider was available, both calls do
 * nothing.
 */
package me.ele.wmdynamic.stream;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.wmdynamic.engine.CepManager;

public class LtStreamModule extends MUSModule {

    private final DataListenerProvider mDataProvider;

    public static final String TAG = "ltstream";

    public LtStreamModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);

        // The provider is read once here, so this module instance keeps whatever it got for its
        // whole life.
        mDataProvider = CepManager.getInstance().getLtrackerListener();
    }


    @MUSMethod(uiThread = false)
    public void addListener(JSONObject options, MUSCallback callback) {
        if (mDataProvider != null) {
            mDataProvider.addListener(options, callback);
        }
    }

    @MUSMethod(uiThread = false)
    public void removeListener(JSONObject options, MUSCallback callback) {
        if (mDataProvider != null) {
            mDataProvider.removeListener(options, callback);
        }
    }


}
