/*
 * Gives the home module a PermissionGuideService that starts no guide and reports nothing: both
 * startPermissionGuide overloads return false, checkPermissionStatus returns null, and
 * isPermissionGuideValid returns a zero-length array whatever types are passed.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.app.Activity;

import me.ele.warlock.o2okb.o2ocommon.PermissionGuideCallback;
import me.ele.warlock.o2okb.o2ocommon.PermissionType;
import me.ele.warlock.o2ohome.permission.PermissionGuideService;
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
