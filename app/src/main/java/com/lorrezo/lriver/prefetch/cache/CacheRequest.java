/*
 * Identifies a prefetch by API, version and key-sorted parameters.
 */
package com.lorrezo.lriver.prefetch.cache;

import java.util.TreeMap;

public class CacheRequest {
    public String api;
    public String version;
    public TreeMap<String,String> apiParams;
}
