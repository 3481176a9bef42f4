package com.taobao.android.weex_ability;

/**
 * Config source of the weex abilities: a value by group and key, and whether a named mode is on.
 */
public interface IConfigAdapter {

    String getConfig(String group, String key, String defaultValue);

    boolean checkMode(String mode);
}
