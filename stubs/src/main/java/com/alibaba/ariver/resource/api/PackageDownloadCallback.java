// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api): the kernel is not had here.
package com.alibaba.ariver.resource.api;

public class PackageDownloadCallback {

    public Object onFailed(String p0, int p1, String p2) { return null; }

    public Object onFinish(String p0) { return null; }
}
