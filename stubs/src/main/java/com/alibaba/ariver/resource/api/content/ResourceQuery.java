// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.content): the kernel is not had here.
package com.alibaba.ariver.resource.api.content;

public class ResourceQuery {

    public static Object asUrl(String p0) { return null; }

    public boolean isNeedAutoCompleteHost() { return false; }

    public String pureUrl;
}
