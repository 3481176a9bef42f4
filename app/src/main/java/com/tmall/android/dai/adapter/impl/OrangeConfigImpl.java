/*
 * Adapts OrangeConfigAdapter onto the OrangeConfig singleton. Single-value reads, whole-namespace
 * reads, listener registration and removal, and foreground/background notices are all passed
 * through unchanged. The singleton is fetched with getInstance on every call rather than kept in a
 * field. Before forwarding, each method checks the static $ipChange. When it holds an IpChange,
 * the call goes to ipc$dispatch with a key built from the method name and JVM descriptor, and void
 * methods return right after, so OrangeConfig is not called as well.
 */
package com.tmall.android.dai.adapter.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListener;
import com.taobao.orange.OrangeConfigListenerV1;
import com.tmall.android.dai.adapter.OrangeConfigAdapter;

import java.util.Map;

public class OrangeConfigImpl implements OrangeConfigAdapter {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(214490759);
        ReportUtil.addClassCallTime(1316783367);
    }

    /**
     * defaultValue is handed to OrangeConfig as is, and this layer adds no fallback of its own.
     */
    @Override
    public String getConfig(String configName, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, configName, key, defaultValue});
        }

        return OrangeConfig.getInstance().getConfig(configName, key, defaultValue);
    }

    /**
     * The two registerListener overloads differ only in listener type. The compile-time type of
     * the argument therefore chooses both the OrangeConfig overload and which of the two distinct
     * dispatch keys is used.
     */
    @Override
    public void registerListener(String[] configNames, OrangeConfigListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerListener.([Ljava/lang/String;Lcom/taobao/orange/OrangeConfigListener;)V", new Object[]{this, configNames, listener});
            return;
        }
        OrangeConfig.getInstance().registerListener(configNames, listener);
    }

    @Override
    public void registerListener(String[] configNames, OrangeConfigListenerV1 listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerListener.([Ljava/lang/String;Lcom/taobao/orange/OrangeConfigListenerV1;)V", new Object[]{this, configNames, listener});
            return;
        }
        OrangeConfig.getInstance().registerListener(configNames, listener);
    }

    /**
     * Only config names are passed, so this method cannot single out one listener when several
     * were registered under the same name.
     */
    @Override
    public void unregisterListener(String[] configNames) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregisterListener.([Ljava/lang/String;)V", new Object[]{this, configNames});
            return;
        }

        OrangeConfig.getInstance().unregisterListener(configNames);
    }

    @Override
    public Map<String, String> getConfigs(String configName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map<String, String>) ipChange.ipc$dispatch("getConfigs.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, configName});
        }
        return OrangeConfig.getInstance().getConfigs(configName);
    }

    @Override
    public void enterForeground() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enterForeground.()V", new Object[]{this});
            return;
        }

        OrangeConfig.getInstance().enterForeground();
    }

    @Override
    public void enterBackground() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enterBackground.()V", new Object[]{this});
            return;
        }

        OrangeConfig.getInstance().enterBackground();
    }
}
