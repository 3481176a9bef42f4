/*
 * Declares lookups of one key or a whole config namespace, adding and removing update listeners
 * for a set of namespaces in either Orange listener form, and app foreground and background
 * notices.
 */
package com.tmall.android.dai.adapter;

import com.taobao.orange.OrangeConfigListener;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Map;

/**
 * The host's remote config (Orange) as DAI reads it.
 */
public interface OrangeConfigAdapter {

    String getConfig(String configName, String key, String defaultValue);

    Map<String, String> getConfigs(String configName);

    void registerListener(String[] configNames, OrangeConfigListener listener);

    void registerListener(String[] configNames, OrangeConfigListenerV1 listener);

    void unregisterListener(String[] configNames);

    void enterForeground();

    void enterBackground();
}
