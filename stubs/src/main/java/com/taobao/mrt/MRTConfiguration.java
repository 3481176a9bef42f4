// Stand-in for the model runtime's remote switch (com.taobao.mrt.MRTConfiguration).
package com.taobao.mrt;

import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Whether the runtime is on, as the remote-config namespace "MRT" says (off when nothing says so). */
public class MRTConfiguration {
    public interface MRTOrangeConfigurationCallBack {
        void onConfigUpdate(MRTConfiguration configuration);
    }

    private static final List<MRTOrangeConfigurationCallBack> callbacks = new CopyOnWriteArrayList<>();

    public boolean isEnable;

    public static void registerMRTOrangeConfigurationCallBack(MRTOrangeConfigurationCallBack callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /** Reads the switch and tells each registered callback. */
    static MRTConfiguration load() {
        MRTConfiguration configuration = new MRTConfiguration();
        try {
            configuration.isEnable = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("MRT", "enable", "false"));
        } catch (Throwable e) {
            configuration.isEnable = false;
        }
        for (MRTOrangeConfigurationCallBack callback : callbacks) {
            callback.onConfigUpdate(configuration);
        }
        return configuration;
    }
}
