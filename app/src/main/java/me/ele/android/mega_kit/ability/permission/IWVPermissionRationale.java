/*
 * Defines a UI that shows and hides a rationale while permissions are being requested.
 */
package me.ele.android.mega_kit.ability.permission;

public interface IWVPermissionRationale {

    /**
     * 展示权限申请弹窗
     */
    void showPermissionRationale(String[] permissions);

    /**
     * 隐藏显示权限申请弹窗
     */
    void hidePermissionRationale();
}
