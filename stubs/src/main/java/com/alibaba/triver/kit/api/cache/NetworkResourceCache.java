// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.cache): the kernel is not had here.
package com.alibaba.triver.kit.api.cache;

public class NetworkResourceCache {

    public static IResourceCache getInstance(String p0) { return null; }
}
