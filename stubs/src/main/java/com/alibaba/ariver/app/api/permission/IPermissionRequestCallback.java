// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.permission): the kernel is not had here.
package com.alibaba.ariver.app.api.permission;

public class IPermissionRequestCallback {

    public void onRequestPermissionResult(int reqCode, String[] permissions, int[] grantResults) { }
}
