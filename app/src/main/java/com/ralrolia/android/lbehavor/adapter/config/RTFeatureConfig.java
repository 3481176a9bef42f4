/*
 * Gives a ConfigListener the "rt_feature" value from the "RTFeature" EConfig namespace. init reads
 * it immediately and passes it on if it is non-blank and a listener was supplied, then subscribes
 * to changes of the whole namespace. Each change notification re-reads the same key, ignoring the
 * field and map it receives, and forwards the value only if the startup read delivered nothing.
 */
package com.ralrolia.android.lbehavor.adapter.config;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class RTFeatureConfig {

    private static transient IpChange $ipChange;

    private static final String NAMESPACE = "RTFeature";
    /**
     * Public, unlike the namespace, so other code can refer to the same key.
     */
    public static final String ECONFIG_KEY_RT_FEATURE = "rt_feature";

    public interface ConfigListener {
        void onConfigUpdate(String configString);
    }

    public void init(final ConfigListener configListener) {
        IpChange ipChange = $ipChange;
        // If a handler is registered for this method identifier, the whole call goes to
        // ipc$dispatch and none of the code below runs.
        if (AndroidInstantRuntime.support(ipChange, "59169")) {
            ipChange.ipc$dispatch("59169", new Object[]{this, configListener});
            return;
        }
        String config = EConfig.instance().getConfig(NAMESPACE, ECONFIG_KEY_RT_FEATURE, "");
        boolean isInited = false;
        // A blank value counts as no configuration, so isInited stays false and later updates
        // remain deliverable.
        if(StringUtils.isNotBlank(config)) {
            if(configListener != null) {
                configListener.onConfigUpdate(config);
                isInited = true;
            }
        }
        final boolean finalIsInited = isInited;
        //注册配置变更消息监听器
        EConfig.instance().registerListener(new String[]{NAMESPACE}, new EConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String field, Map<String, String> map) {
                IpChange listenerIpChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerIpChange, "59152")) {
                    listenerIpChange.ipc$dispatch("59152", new Object[]{this, field, map});
                    return;
                }
                if(configListener != null) {
                    // Re-reads rather than using the map argument; it can pass an empty string if
                    // the key is absent.
                    if(!finalIsInited) {
                        configListener.onConfigUpdate(EConfig.instance().getConfig(NAMESPACE, ECONFIG_KEY_RT_FEATURE, ""));
                    }
                }
            }
        }, true);
    }
}
