package me.ele.warlock.o2ohome.permission;

import android.app.Activity;

import me.ele.warlock.o2okb.o2ocommon.PermissionGuideCallback;
import me.ele.warlock.o2okb.o2ocommon.PermissionType;
import me.ele.warlock.o2okb.permission.PermissionStatus;

/**
 * Instances come from PermissionManager.getGuideService, which hands creation over to
 * HomeImplAdapter.
 */
public abstract class PermissionGuideService {
    // check permission status
    public abstract PermissionStatus checkPermissionStatus(String permissionName);

    // jump to permission guide
    public abstract boolean startPermissionGuide(String permission, PermissionType[] permissionTypes, PermissionGuideCallback callback);

    // jump to permission guide with activity
    public abstract boolean startPermissionGuide(Activity activity, String permission, PermissionType[] permissionTypes, PermissionGuideCallback callback);

    // check permission guide is available
    // availability[i] -> permissionTypes[i]
    public abstract boolean[] isPermissionGuideValid(String permission, PermissionType[] permissionTypes);
}
