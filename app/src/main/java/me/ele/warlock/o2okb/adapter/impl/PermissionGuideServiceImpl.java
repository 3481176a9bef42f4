/*
 * Implements PermissionGuideService with fixed answers, without any permission check. Both
 * startPermissionGuide overloads return false and never invoke the callback. checkPermissionStatus
 * returns null for any key, and isPermissionGuideValid returns a zero-length array whatever number
 * of types is passed.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.app.Activity;

import me.ele.warlock.o2okb.o2ocommon.PermissionGuideCallback;
import me.ele.warlock.o2okb.o2ocommon.PermissionType;
import me.ele.warlock.o2okb.permission.PermissionGuideService;
import me.ele.warlock.o2okb.permission.PermissionStatus;

public class PermissionGuideServiceImpl extends PermissionGuideService {
    @Override
    public boolean startPermissionGuide(String s, PermissionType[] permissionTypes, PermissionGuideCallback permissionGuideCallback) {
        return false;
    }

    @Override
    public boolean startPermissionGuide(Activity activity, String s, PermissionType[] permissionTypes, PermissionGuideCallback permissionGuideCallback) {
        return false;
    }

    @Override
    public PermissionStatus checkPermissionStatus(String s) {
        return null;
    }

    @Override
    public boolean[] isPermissionGuideValid(String s, PermissionType[] permissionTypes) {
        return new boolean[0];
    }
}
