// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api): the kernel is not had here.
package com.alibaba.ariver.resource.api;

public class PackageInstallCallback {

    public void onResult(boolean result, String errorMsg) { }
}
