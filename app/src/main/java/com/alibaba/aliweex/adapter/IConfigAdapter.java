package com.alibaba.aliweex.adapter;

/** Reads the host app's remote configuration: a value of a group, or the default. */
public interface IConfigAdapter {

    String getConfig(String group, String key, String defaultValue);
}
