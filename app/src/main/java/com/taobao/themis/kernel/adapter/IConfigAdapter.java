package com.taobao.themis.kernel.adapter;

import com.taobao.themis.kernel.basic.TMSAdapter;

/**
 * Adapter that reads the kernel's switches and settings from the host's config service.
 */
public interface IConfigAdapter extends TMSAdapter {

    /** The value of a key in a config group, or the default when none is set. */
    String getConfig(String group, String key, String defaultValue);

    /** The whole content of a config group as last stored on the device, or the default. */
    String getCustomConfigByLocal(String group, String defaultValue);
}
