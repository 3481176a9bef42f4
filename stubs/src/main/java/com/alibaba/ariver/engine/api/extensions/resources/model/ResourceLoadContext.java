// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.extensions.resources.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.extensions.resources.model;

public class ResourceLoadContext {

    public static Object newBuilder() { return null; }

    public Object canUseFallback;

    public String originUrl;
}
