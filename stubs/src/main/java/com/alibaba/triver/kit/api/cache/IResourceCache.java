// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.cache): the kernel is not had here.
package com.alibaba.triver.kit.api.cache;

public class IResourceCache {

    public String getCache(String p0) { return null; }

    public Object saveCache(String p0, String p1) { return null; }

    public Object removeCache(String p0) { return null; }
}
