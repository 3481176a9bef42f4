/*
 * Receives the permission types a guide concerned, together with an array of guide outcomes.
 */
package me.ele.warlock.o2okb.o2ocommon;

public interface PermissionGuideCallback {
    void onPermissionGuideResult(PermissionType[] types, PermissionGuideResult[] result);
}
