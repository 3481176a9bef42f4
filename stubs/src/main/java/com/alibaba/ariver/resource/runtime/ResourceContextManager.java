// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.runtime): the kernel is not had here.
package com.alibaba.ariver.resource.runtime;

public class ResourceContextManager {

    private static final ResourceContextManager INSTANCE = new ResourceContextManager();

    public static ResourceContextManager getInstance() { return INSTANCE; }

    public Object get(String p0) { return null; }
}
