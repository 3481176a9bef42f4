/*
 * Implements IConfig with a lookup that ignores both the key and the default value and returns
 * null.
 */
package com.taobao.process.interaction.utils;

import com.taobao.process.interaction.api.IConfig;

public class DefaultConfigImpl implements IConfig {
    @Override
    public String getConfig(String key, String defaultValue) {
        return null;
    }
}
