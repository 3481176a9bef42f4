// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.content): the kernel is not had here.
package com.alibaba.ariver.resource.api.content;

public class ResourceQuery {

    public static ResourceQuery asUrl(String p0) { return null; }

    public boolean isNeedAutoCompleteHost() { return false; }

    public String pureUrl;

    public ResourceQuery setNeedAutoCompleteHost() { return null; }

    public ResourceQuery setCanUseFallback(Object p0) { return null; }
}
