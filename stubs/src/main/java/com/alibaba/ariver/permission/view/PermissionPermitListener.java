// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.view): the kernel is not had here.
package com.alibaba.ariver.permission.view;

public class PermissionPermitListener {

    public Object onSuccess() { return null; }

    public Object onFailed(int p0, Object p1, boolean p2) { return null; }
}
