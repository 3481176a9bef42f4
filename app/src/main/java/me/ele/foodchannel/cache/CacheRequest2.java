/*
 * Holds the storage key, namespace and CacheOptions.CacheStrategy that are passed to DataSource
 * loads and stores.
 */
package me.ele.foodchannel.cache;

import me.ele.android.lmagex.model.CacheOptions;

import java.util.Map;

public class CacheRequest2 {
    public String key = null;
    public String namespace = null;
    public CacheOptions.CacheStrategy cacheConfig;
    public Map extras;
    public Object context = null;
    public Object options = null;
}
