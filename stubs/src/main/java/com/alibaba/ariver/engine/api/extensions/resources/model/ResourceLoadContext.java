// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.extensions.resources.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.extensions.resources.model;

public class ResourceLoadContext {

    /** The context is its own builder: set what is known, then build(). */
    public static ResourceLoadContext newBuilder() { return new ResourceLoadContext(); }

    public boolean canUseFallback;

    public String originUrl;

    public ResourceLoadContext originUrl(String p0) { this.originUrl = p0; return this; }

    public ResourceLoadContext canUseFallback(boolean p0) { this.canUseFallback = p0; return this; }

    public ResourceLoadContext build() { return this; }
}
