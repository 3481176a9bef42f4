// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.extensions.resources.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.extensions.resources.model;

public class ResourceLoadContext {

    public static ResourceLoadContext newBuilder() { return null; }

    public Object canUseFallback;

    public String originUrl;

    public ResourceLoadContext originUrl(String p0) { return null; }

    public Object canUseFallback(boolean p0) { return null; }

    public ResourceLoadContext build() { return null; }
}
