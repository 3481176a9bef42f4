/*
 * Abstracts a remote configuration source that returns per-business module settings, module file
 * settings and single values by key.
 */
package me.ele.android.lmagex.res.adapter;

import java.util.Map;

public interface RemoteConfig2 {
    String MIST_CORE_RENDER_MODULE = "android_mist_core_render";
    String BINARY_PRESET_MODULE = "binary_preset";

    Map<String, String> getModuleConfigs(String bizName);

    Map<String, String> getModuleFileConfigs(String bizName);

    String getConfig(String key);
}
