// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.runtime): the kernel is not had here.
package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

public class ResourceContextManager {

    private static final ResourceContextManager INSTANCE = new ResourceContextManager();

    public static ResourceContextManager getInstance() { return INSTANCE; }

    public ResourceContext get(String p0) { return null; }
}
