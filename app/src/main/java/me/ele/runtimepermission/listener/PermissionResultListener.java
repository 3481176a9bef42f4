package me.ele.runtimepermission.listener;

import androidx.annotation.NonNull;

import me.ele.runtimepermission.PermissionParams;

/**
 * Told the outcome of a permission request: each permission with its state.
 */
public interface PermissionResultListener {
    void onPermissionResult(@NonNull PermissionParams params);
}
