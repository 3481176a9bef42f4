// Stand-in for the weex engine's bridge from the old instance API to the new one (com.taobao.android.weex.musadapter.MUSDKAdapterInstance).
package com.taobao.android.weex.musadapter;

import android.content.Context;

import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.performance.WMInstanceApm;

/** An old-API instance whose work is done by the new-API instance that the engine created for it. */
public class MUSDKAdapterInstance extends MUSDKInstance {
    private WeexInstance weexInstance;
    private WMInstanceApm weexInstanceApm;

    public MUSDKAdapterInstance(Context context, MUSInstanceConfig config) {
        super(context, config);
    }

    public WeexInstance getWeexInstance() {
        return weexInstance;
    }

    /** Set by the engine's factory when it creates the new-API instance for this one. */
    public void setWeexInstance(WeexInstance weexInstance) {
        this.weexInstance = weexInstance;
    }

    /** The bundle url this instance renders: the one its render was given, else its config's. */
    public String getBundleUrl() {
        String url = getInstanceEnv(KEY_BUNDLE_URL);
        if (url == null) {
            MUSInstanceConfig config = getInstanceConfig();
            url = config == null ? null : config.getBundleUrl();
        }
        return url;
    }

    /** The performance record of this instance, made with the config's generator on first use. */
    public synchronized WMInstanceApm getWeexInstanceApm() {
        if (weexInstanceApm == null) {
            MUSInstanceConfig config = getInstanceConfig();
            weexInstanceApm = new WMInstanceApm(String.valueOf(getInstanceId()),
                    config == null ? null : config.getBundleUrl(), config == null ? null : config.getApmGenerater());
        }
        return weexInstanceApm;
    }
}
