package me.ele.warlock.o2okb.permission;

/**
 * The state of one permission as the permission guide service reports it
 * (see PermissionGuideService.checkPermissionStatus). The services here report no status, so it
 * carries nothing yet.
 */
public class PermissionStatus {
}
