/*
 * Maps WindVane auth type strings and permission types to Android manifest permission names and
 * reports whether the app currently holds them. getPermissionState is the main path:
 * getPermissions expands a type into candidate permissions, findGrantedPermission picks the first
 * candidate the app's manifest declares, and checkPermissionState asks the system whether that one
 * permission is held. The declared permissions are read from PackageManager once and kept in a
 * shared static set that later lookups reuse. toStateCode then turns the state into the numeric
 * code sent back to the page.
 */
package me.ele.privacycheck.windvane;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.log.LogUtil2;

/**
 * 功能: 检查当前应用的权限情况,统一定义权限名称,特定类型对应权限列表等
 */

public class PermissionCore {
    private static final String TAG = "PrivacyCenterCore";

    /**
     * Filled with every permission the app's manifest requests, not with runtime grants; an empty
     * set is treated as not yet loaded, so a failed load is retried on the next lookup.
     */
    private static final Set<String> grantedPermissions = new HashSet<String>();

    PermissionCore() {
    }

    /**
     * Opens the system application details screen for this app, addressed by a package: URI built
     * from the context's package name; any failure to start the activity propagates to the caller.
     */
    public static synchronized void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Only one permission is checked per type, the first declared candidate. The state is UNKNOWN
     * without any system check when the type expands to nothing, e.g. BLUETOOTH below API 31,
     * SENSORS below API 20 or UNKNOWN; the result is always GRANTED or UNKNOWN, since
     * checkPermissionState returns no other state.
     */
    public static PermissionState getPermissionState(Context context, PermissionType type) {
        PermissionState result = PermissionState.UNKNOWN;
        if (getPermissions(type).size() > 0) {
            String permission = findGrantedPermission(context, type);
            result = checkPermissionState(context, permission);
            if (result.equals(PermissionState.GRANTED)) {
                //do nothing
            }
        }
        return result;
    }

    /**
     * Accepts exactly seven lowercase strings; "recorder" maps to MICROPHONE and "contact" to
     * CONTACTS, while STORAGE, CALENDAR, SMS, SENSORS and UNKNOWN have no string. Any other value
     * throws PermissionException with the unsupported-type code, and a null string throws
     * NullPointerException from the string switch.
     */
    public static PermissionType parseAuthType(String authType) throws PermissionException {
        switch (authType) {
            case "camera":
                return PermissionType.CAMERA;
            case "album":
                return PermissionType.ALBUM;
            case "location":
                return PermissionType.LOCATION;
            case "recorder":
                return PermissionType.MICROPHONE;
            case "contact":
                return PermissionType.CONTACTS;
            case "bluetooth":
                return PermissionType.BLUETOOTH;
            case "phone":
                return PermissionType.PHONE;
            default:
                throw new PermissionException(authType + " is not support now.", PermissionException.ErrorCode.ERROR_CODE_UN_SUPPORTED_TYPE);
        }
    }

    /**
     * Numeric code returned to the page: 1 for GRANTED and -1 for the other three states, so the
     * page cannot tell a denied permission from an undetermined one.
     */
    public static int toStateCode(PermissionState state) {
        switch (state) {
            case GRANTED:
                return 1;
            case UNKNOWN:
            case FIRST_TIME_OR_NEVER_AGAIN:
            case SHOULD_SHOW_RATIONALE:
                return -1;
            default:
                return -3;
        }
    }

    /**
     * Builds a new list on each call, in a fixed order that decides which permission
     * findGrantedPermission picks; entries depend on the running API level, and a type with no
     * case, such as UNKNOWN, gives an empty list.
     */
    public static List<String> getPermissions(PermissionType type) {
        List<String> permissionList = new ArrayList<>();
        switch (type) {
            case CAMERA:
                permissionList.add(Manifest.permission.CAMERA);
                break;
            case LOCATION:
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                // Background location is added only from API 29 and after fine and coarse, so it
                // is picked only when neither of those is declared.
                if (Build.VERSION.SDK_INT >= 29) {
                    permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                break;
            case ALBUM:
                // ALBUM has no break and falls through into STORAGE, so on API 34 it yields six
                // entries: images, video, audio, user-selected visual media, then read and write
                // external storage; on API 16 to 32 it yields just the two storage ones.
                if (Build.VERSION.SDK_INT >= 33) {
                    permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
                    permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    permissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
                }
                if (Build.VERSION.SDK_INT >= 34) {
                    permissionList.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                }
                // ALBUM also takes the storage permissions
            case STORAGE:
                if (Build.VERSION.SDK_INT >= 16) {
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case MICROPHONE:
                permissionList.add(Manifest.permission.RECORD_AUDIO);
                break;
            case CALENDAR:
                permissionList.add(Manifest.permission.READ_CALENDAR);
                permissionList.add(Manifest.permission.WRITE_CALENDAR);
                break;
            case CONTACTS:
                permissionList.add(Manifest.permission.READ_CONTACTS);
                permissionList.add(Manifest.permission.WRITE_CONTACTS);
                permissionList.add(Manifest.permission.GET_ACCOUNTS);
                break;
            case PHONE:
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
                permissionList.add(Manifest.permission.CALL_PHONE);
                if (Build.VERSION.SDK_INT >= 16) {
                    permissionList.add(Manifest.permission.READ_CALL_LOG);
                    permissionList.add(Manifest.permission.WRITE_CALL_LOG);
                }
                permissionList.add(Manifest.permission.ADD_VOICEMAIL);
                permissionList.add(Manifest.permission.USE_SIP);
                permissionList.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
                break;
            case SMS:
                permissionList.add(Manifest.permission.SEND_SMS);
                permissionList.add(Manifest.permission.RECEIVE_SMS);
                permissionList.add(Manifest.permission.READ_SMS);
                permissionList.add(Manifest.permission.RECEIVE_WAP_PUSH);
                permissionList.add(Manifest.permission.RECEIVE_MMS);
                break;
            case SENSORS:
                if (Build.VERSION.SDK_INT >= 20) {
                    permissionList.add(Manifest.permission.BODY_SENSORS);
                }
                break;
            case BLUETOOTH:
                if (Build.VERSION.SDK_INT >= 31) {
                    permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
                    permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
                    permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                }
                break;
        }
        return permissionList;
    }

    /**
     * Returns the first candidate of the type that the manifest declares, whether or not it is
     * currently granted, or null when none is declared; for LOCATION, an app declaring only coarse
     * location gets ACCESS_COARSE_LOCATION back.
     */
    public static String findGrantedPermission(Context context, PermissionType type) {
        loadRequestedPermissions(context);

        List<String> permissions = PermissionCore.getPermissions(type);
        for (String permission : permissions) {
            if (grantedPermissions.contains(permission)) {
                LogUtil2.verbose(TAG, "Get permission by auth type: " + permission);
                return permission;
            }
        }
        return null;
    }

    /**
     * Synchronized so concurrent first callers fill the set once. If the package lookup or copy
     * throws, the error is only logged and the set stays empty, so the next call tries again.
     */
    private static synchronized void loadRequestedPermissions(Context context) {
        if (grantedPermissions.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = packageInfo.requestedPermissions;
                grantedPermissions.addAll(Arrays.asList(requestedPermissions));
            } catch (Throwable e) {
                LogUtil2.error(TAG, "Update requested permissions error:" + e.getMessage());
            }
        }
    }


    /**
     * Needs API 23 for Context.checkSelfPermission; below that, and for a null context or an empty
     * permission such as the null from findGrantedPermission, the state is UNKNOWN. Denied maps to
     * UNKNOWN too, so only a held permission yields GRANTED.
     */
    public static PermissionState checkPermissionState(final Context context, final String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return PermissionState.UNKNOWN;
        }

        if (context == null) {
            return PermissionState.UNKNOWN;
        }

        if (TextUtils.isEmpty(permission)) {
            return PermissionState.UNKNOWN;
        }

        int checkResult = context.checkSelfPermission(permission);
        if (checkResult == PackageManager.PERMISSION_GRANTED) {
            return PermissionState.GRANTED;
        } else if (checkResult == PackageManager.PERMISSION_DENIED) {
            return PermissionState.UNKNOWN;
        }

        return PermissionState.UNKNOWN;
    }

}
