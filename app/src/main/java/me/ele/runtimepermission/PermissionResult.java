package me.ele.runtimepermission;

/**
 * The outcome of a permission check or request: one state per permission, in request order
 * (RuntimePermission.GRANTED or a denied state).
 */
public class PermissionResult {
    public final String[] permissions;
    public final int[] grantResults;

    private PermissionResult(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public static PermissionResult create(String[] permissions, int[] grantResults) {
        return new PermissionResult(permissions, grantResults);
    }
}
