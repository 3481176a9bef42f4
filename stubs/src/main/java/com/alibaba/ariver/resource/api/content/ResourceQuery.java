// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.content): the kernel is not had here.
package com.alibaba.ariver.resource.api.content;

/** What a resource package is asked for: an address, and how the lookup may go about it. */
public class ResourceQuery {

    public String pureUrl;

    private boolean needAutoCompleteHost;

    private boolean canUseFallback;

    public ResourceQuery(String url) {
        this.pureUrl = url;
    }

    public static ResourceQuery asUrl(String url) { return new ResourceQuery(url); }

    public boolean isNeedAutoCompleteHost() { return needAutoCompleteHost; }

    public ResourceQuery setNeedAutoCompleteHost() {
        this.needAutoCompleteHost = true;
        return this;
    }

    public ResourceQuery setCanUseFallback(boolean canUseFallback) {
        this.canUseFallback = canUseFallback;
        return this;
    }
}
