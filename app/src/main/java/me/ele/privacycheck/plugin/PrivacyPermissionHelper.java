/*
 * Maps permission categories to Android permission strings and reports whether the app holds one
 * of them. A caller turns a string such as "camera" into a PermissionType, then
 * getPermissionStatus picks the first permission of that type which the app's manifest requests
 * and checks it at runtime. toCode then turns the status into an integer. The manifest's requested
 * permissions are read once into a shared static set and reused by later lookups.
 */
package me.ele.privacycheck.plugin;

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

import me.ele.base.log.AppLogger;

public class PrivacyPermissionHelper {
  private static final String TAG = "PrivacyCenterCore";
  /**
   * Filled lazily by loadRequestedPermissions and shared by every caller; nothing here ever clears
   * it.
   */
  private static final Set<String> requestedPermissions = new HashSet<>();

  PrivacyPermissionHelper() {
  }

  public static synchronized void openAppSettings(Context ctx) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", ctx.getPackageName(), null);
    intent.setData(uri);
    ctx.startActivity(intent);
  }

  public static PermissionStatus getPermissionStatus(Context context, PermissionType type) {
    PermissionStatus status = PermissionStatus.UNKNOWN;
    // A type with no mapped permissions, e.g. SENSORS below API 20, stays UNKNOWN without reading
    // the manifest.
    if (getPermissions(type).size() > 0) {
      // If the manifest requests none of the type's permissions, the lookup yields null, which
      // checkPermission maps to UNKNOWN.
      status = PrivacyPermissionHelper.checkPermission(context, findGrantedPermission(context, type));
    }
    return status;
  }

  /**
   * Only five strings are accepted, e.g. "recorder" gives MICROPHONE and "contact" gives CONTACTS;
   * any other string throws. A null string makes the switch throw NullPointerException.
   */
  public static PermissionType toPermissionType(String type) throws PrivacyException {
    switch (type) {
      case "album":
        return PermissionType.ALBUM;
      case "contact":
        return PermissionType.CONTACTS;
      case "location":
        return PermissionType.LOCATION;
      case "recorder":
        return PermissionType.MICROPHONE;
      case "camera":
        return PermissionType.CAMERA;
    }

    throw new PrivacyException(type + " is not support now.", PrivacyException.ErrorCode.ERROR_CODE_UN_SUPPORTED_TYPE);
  }

  /**
   * GRANTED gives 1, the three listed not-granted or unknown statuses give -1, and any other
   * status gives -3.
   */
  public static int toCode(PermissionStatus status) {
    switch (status) {
      case GRANTED:
        return 1;
      case FIRST_TIME_OR_NEVER_AGAIN:
      case SHOULD_SHOW_RATIONALE:
      case UNKNOWN:
        return -1;
      default:
        return -3;
    }
  }

  /**
   * Builds a new list on each call. Order matters because findGrantedPermission takes the first
   * entry the manifest requests; e.g. LOCATION tries fine before coarse location.
   */
  public static List<String> getPermissions(PermissionType type) {
    List<String> permissions = new ArrayList();
    switch (type) {
      case CALENDAR:
        permissions.add("android.permission.READ_CALENDAR");
        permissions.add("android.permission.WRITE_CALENDAR");
        break;
      case CAMERA:
        permissions.add("android.permission.CAMERA");
        break;
      case CONTACTS:
        permissions.add("android.permission.READ_CONTACTS");
        permissions.add("android.permission.WRITE_CONTACTS");
        permissions.add("android.permission.GET_ACCOUNTS");
        break;
      case LOCATION:
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        break;
      case MICROPHONE:
        permissions.add("android.permission.RECORD_AUDIO");
        break;
      case ALBUM:
      case STORAGE:
        if (Build.VERSION.SDK_INT >= 16) {
          permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }

        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        break;
      case PHONE:
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.CALL_PHONE");
        if (Build.VERSION.SDK_INT >= 16) {
          permissions.add("android.permission.READ_CALL_LOG");
          permissions.add("android.permission.WRITE_CALL_LOG");
        }

        permissions.add("com.android.voicemail.permission.ADD_VOICEMAIL");
        permissions.add("android.permission.USE_SIP");
        permissions.add("android.permission.PROCESS_OUTGOING_CALLS");
        break;
      case SENSORS:
        if (Build.VERSION.SDK_INT >= 20) {
          permissions.add("android.permission.BODY_SENSORS");
        }
        break;
      // SMS has no break and falls into default, which returns the filled list. Types with no case
      // return an empty list.
      case SMS:
        permissions.add("android.permission.SEND_SMS");
        permissions.add("android.permission.RECEIVE_SMS");
        permissions.add("android.permission.READ_SMS");
        permissions.add("android.permission.RECEIVE_WAP_PUSH");
        permissions.add("android.permission.RECEIVE_MMS");
      default:
        return permissions;
    }

    return permissions;
  }


  /**
   * Returns the first of the type's permissions that the manifest declares, without checking
   * whether it is granted, or null if none is declared.
   */
  public static String findGrantedPermission(Context context, PermissionType type) {
    loadRequestedPermissions(context);
    for (String permission : getPermissions(type)) {
      if (requestedPermissions.contains(permission)) {
        AppLogger.debug(TAG, "Get permission by auth type: " + permission);
        return permission;
      }
    }
    return null;
  }

  /**
   * Loads only while the set is empty, so a failed or empty load is retried on the next call.
   * Synchronization keeps two first calls from loading at once.
   */
  private static synchronized void loadRequestedPermissions(Context context) {
    if (requestedPermissions.isEmpty()) {
      PackageManager packageManager = context.getPackageManager();
      try {
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        String[] perms = packageInfo.requestedPermissions;
        // A null requestedPermissions array makes Arrays.asList throw; that failure, like any
        // other here, is only logged and leaves the set empty.
        requestedPermissions.addAll(Arrays.asList(perms));
      } catch (Throwable cause) {
        AppLogger.error(TAG, "Update requested permissions error:" + cause.getMessage());
      }
    }
  }

  public static PermissionStatus checkPermission(Context context, String permission) {
    // Runtime permission checks exist only from API 23, so older versions report UNKNOWN.
    if (Build.VERSION.SDK_INT < 23) {
      return PermissionStatus.UNKNOWN;
    } else if (context == null) {
      return PermissionStatus.UNKNOWN;
    } else if (TextUtils.isEmpty(permission)) {
      return PermissionStatus.UNKNOWN;
    } else {
      int status = context.checkSelfPermission(permission);
      // 0 is PackageManager.PERMISSION_GRANTED. Denied (-1) and every other value map to UNKNOWN,
      // so this method returns only GRANTED or UNKNOWN.
      if (status == 0) {
        return PermissionStatus.GRANTED;
      } else if (status == -1) {
        return PermissionStatus.UNKNOWN;
      } else {
        return PermissionStatus.UNKNOWN;
      }
    }
  }
}
