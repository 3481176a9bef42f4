/*
 * Mutable holder for one storage request. The bridge methods' parameter parsing fills it, and
 * their execute steps read it.
 */
package me.ele.android.lmagex.bridge.method.storage;

import java.util.Map;

import me.ele.android.lmagex.model.CacheOptions;

/**
 * 接口参数
 *
 */
public class StorageParams {
    public String bizCode = null;
    public String key = null;
    public Object value = null;
    public CacheOptions.CacheStrategy strategy;
    public Object fallback = null;
    public Map extras;
}
