// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.models): the kernel is not had here.
package com.alibaba.ariver.resource.api.models;

public class AppInfoQuery {

    public static AppInfoQuery make(String p0) { return null; }

    public AppInfoQuery version(String p0) { return null; }
}
