// Stand-in for the mini-app runtime's permission helper (com.taobao.windmill.rt.runtimepermission): the runtime
// SDK is not had here. Tasks are the web container stand-in's: granted or denied by the app's current permissions.
package com.taobao.windmill.rt.runtimepermission;

import android.content.Context;

public class PermissionProposer {

    public static android.taobao.windvane.runtimepermission.PermissionProposer.PermissionRequestTask buildPermissionTask(
            Context context, String[] permissions) {
        return android.taobao.windvane.runtimepermission.PermissionProposer.buildPermissionTask(context, permissions);
    }
}
