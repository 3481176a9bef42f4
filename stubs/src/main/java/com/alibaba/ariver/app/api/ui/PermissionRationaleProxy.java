// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.ui): the kernel is not had here.
package com.alibaba.ariver.app.api.ui;

import android.app.Activity;

public class PermissionRationaleProxy {

    public Object requestPermissions(Activity p0, String[] p1, int p2) { return null; }
}
