package me.ele.android.permission;

/** Runtime permission checks under the name some callers use; see {@link PermissionUtils}. */
public class PermissionUtil extends PermissionUtils {
}
