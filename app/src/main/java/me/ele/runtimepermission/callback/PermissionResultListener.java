package me.ele.runtimepermission.callback;

/**
 * The permission result listener under the name these callers import.
 */
public interface PermissionResultListener extends me.ele.runtimepermission.listener.PermissionResultListener {
}
