package me.ele.runtimepermission.callback;

import me.ele.runtimepermission.PermissionResult;

/**
 * Told the outcome of a permission request.
 */
public interface PermissionCallback {
    void onResult(PermissionResult result);
}
