/*
 * Lets script subscribe to and unsubscribe from tracking events by forwarding the arguments and
 * callback to the tracker dispatcher taken from CepManager.
 */
package me.ele.wmdynamic.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.wmdynamic.data.CepManager;
import me.ele.wmdynamic.data.CepTrackerDispatcher;

public class UtStreamModule extends MUSModule {
    public static final String TAG = "utstream";
    private CepTrackerDispatcher mDataProvider;

    public UtStreamModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        // Fetched once per module. If it is null, both methods do nothing and never invoke the
        // callback.
        mDataProvider = CepManager.getInstance().getTrackerListener();
    }

    @MUSMethod(uiThread = false)
    public void addListener(JSONObject args, MUSCallback callback) {
        if (mDataProvider != null) {
            mDataProvider.addListener(args, callback);
        }
    }

    @MUSMethod(uiThread = false)
    public void removeListener(JSONObject args, MUSCallback callback) {
        if (mDataProvider != null) {
            mDataProvider.removeListener(args, callback);
        }
    }
}
