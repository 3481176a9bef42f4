// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.permission): the kernel is not had here.
package com.alibaba.ariver.app.api.permission;

import android.app.Activity;
import com.alibaba.ariver.commonability.core.util.BluetoothPermissionUtils;

public class RVNativePermissionRequestProxy {

    public int getRequestCode() { return 0; }

    public Object addPermRequstCallback(int p0, IPermissionRequestCallback p1) { return null; }

    public Object requestPermissions(Activity p0, BluetoothPermissionUtils p1, int p2) { return null; }
}
