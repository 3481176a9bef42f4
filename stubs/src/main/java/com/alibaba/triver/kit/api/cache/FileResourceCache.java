// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.cache): the kernel is not had here.
package com.alibaba.triver.kit.api.cache;

public class FileResourceCache {

    private static final FileResourceCache INSTANCE = new FileResourceCache();

    public static FileResourceCache getInstance() { return INSTANCE; }
}
