/*
 * Single-method listener that receives the outcome of a permission guide.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

/**
 * 权限引导结果监听器
 */
public interface PermissionGuideCallback {
    /**
     * Takes the permission types and their guide results as two separate arrays.
     */
    void onPermissionGuideResult(PermissionType[] permission, PermissionGuideResult[] result);
}
