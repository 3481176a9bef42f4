/*
 * Lets page script subscribe to and unsubscribe from tracking data. On each call, both methods
 * read CepConfig.isUniUtListenerEnabled. When it is on, the config and callback go to the
 * DataListenerProvider; when it is off, they go to the TrackerListenerHub. If the chosen provider
 * is null, the call does nothing.
 */
package me.ele.wmdynamic.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.wmdynamic.engine.CepConfig;
import me.ele.wmdynamic.engine.CepManager;
import me.ele.wmdynamic.engine.TrackerListenerHub;
import me.ele.wmdynamic.stream.DataListenerProvider;

public class UtStreamModule extends MUSModule {
    private static transient IpChange $ipChange;
    public static final String TAG = "utstream";
    /**
     * Both providers are read from CepManager once, when the module is built; a null captured here
     * stays null for this module's life.
     */
    private TrackerListenerHub mDataProvider = CepManager.getInstance().getTrackerListener();
    private final DataListenerProvider mMusDataProvider = CepManager.getInstance().getLtrackerListener();

    public UtStreamModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * The switch is read per call, so if it changes between addListener and removeListener, the
     * removal goes to a different provider than the one that took the add.
     */
    @MUSMethod(uiThread = false)
    public void addListener(JSONObject config, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146335")) {
            ipChange.ipc$dispatch("146335", new Object[]{this, config, callback});
        } else if (CepConfig.isUniUtListenerEnabled()) {
            DataListenerProvider dataListenerProvider = this.mMusDataProvider;
            if (dataListenerProvider != null) {
                dataListenerProvider.addListener(config, callback);
            }
        } else {
            TrackerListenerHub trackerListenerHub = this.mDataProvider;
            if (trackerListenerHub != null) {
                trackerListenerHub.addListener(config, callback);
            }
        }
    }

    @MUSMethod(uiThread = false)
    public void removeListener(JSONObject config, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146342")) {
            ipChange.ipc$dispatch("146342", new Object[]{this, config, callback});
        } else if (CepConfig.isUniUtListenerEnabled()) {
            DataListenerProvider dataListenerProvider = this.mMusDataProvider;
            if (dataListenerProvider != null) {
                dataListenerProvider.removeListener(config, callback);
            }
        } else {
            TrackerListenerHub trackerListenerHub = this.mDataProvider;
            if (trackerListenerHub != null) {
                trackerListenerHub.removeListener(config, callback);
            }
        }
    }
}
