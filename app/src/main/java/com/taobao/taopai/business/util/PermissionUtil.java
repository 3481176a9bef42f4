/*
 * Checks and requests Android runtime permissions for audio recording, camera and external
 * storage, and handles the answers the system returns. The check methods gather permissions not
 * yet granted through addPermission and pass them to requestPermissionsSafely under request code
 * 125 or 126. They return false while a request is pending, and the activity is expected to
 * forward its result callback to onRequestPermissionsResult. Code 126 is the one-group-at-a-time
 * path: Hawk keeps a flag per group across launches, and a PermissionRationale delegate held in a
 * static field is shown before the request and hidden when the result arrives. The methods that
 * return maps only report the current state and never request anything.
 */
package com.taobao.taopai.business.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.PermissionRationale;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

public class PermissionUtil {
    /**
     * Hawk keys that hold 1 once the audio, camera or storage group has been requested under code
     * 126. An absent key reads as 0, so on a fresh install every group is asked once.
     */
    public static final String HAWK_KEY_PERMISSION_AUDIO_FLAG = "hawk_key_permission_audio_flag";
    public static final String HAWK_KEY_PERMISSION_CAMERA_FLAG = "hawk_key_permission_camera_flag";
    public static final String HAWK_KEY_PERMISSION_STORAGE_FLAG = "hawk_key_permission_storage_flag";
    /**
     * Equals the flag value written under the Hawk keys, though the code compares against a
     * literal 1 instead.
     */
    public static final int PERMISSION_REQUESTED = 1;
    public static final String[] PERMISSION_CAMERA;
    public static final String[] PERMISSION_MIC;
    public static final String[] PERMISSION_PIC;
    public static final String[] PERMISSION_STORAGE;
    public static final String[] PERMISSION_VIDEO;
    /**
     * Codes 125 and 126 also appear as literals in the request calls and in the switch of
     * onRequestPermissionsResult, so changing these constants alone does not change what is sent
     * or matched.
     */
    public static final int REQUEST_CODE_ASK_TAOPAI_PERMISSIONS = 125;
    public static final int REQUEST_CODE_ASK_TAOPAI_PERMISSIONS_WITH_VIEW = 126;
    /**
     * Set to true whenever onRequestPermissionsResult sees a denial. Nothing in this class sets it
     * back to false, so it stays true for the rest of the process.
     */
    static boolean activityFinished;
    /**
     * Rationale UI that is hidden when a result arrives. Only
     * checkTaoPaiVideoPermissionsWithELEView assigns it; the other WithELEView methods show their
     * own delegate without storing it here.
     */
    static PermissionRationale delegate;
    /**
     * Maps a permission to the API level from which it exists. permissionExists treats any
     * permission missing from this map as existing on every level.
     */
    private static final SimpleArrayMap<String, Integer> MIN_SDK_PERMISSIONS;

    static {
        PERMISSION_CAMERA = new String[]{"android.permission.CAMERA"};
        PERMISSION_STORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        PERMISSION_MIC = new String[]{"android.permission.RECORD_AUDIO"};
        PERMISSION_VIDEO = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
        PERMISSION_PIC = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // The initial capacity of 8 matches the eight entries put below.
        MIN_SDK_PERMISSIONS = new SimpleArrayMap(8);
        MIN_SDK_PERMISSIONS.put("com.android.voicemail.permission.ADD_VOICEMAIL", Integer.valueOf(14));
        MIN_SDK_PERMISSIONS.put("android.permission.BODY_SENSORS", Integer.valueOf(20));
        MIN_SDK_PERMISSIONS.put("android.permission.READ_CALL_LOG", Integer.valueOf(16));
        MIN_SDK_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", Integer.valueOf(16));
        MIN_SDK_PERMISSIONS.put("android.permission.USE_SIP", Integer.valueOf(9));
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_CALL_LOG", Integer.valueOf(16));
        MIN_SDK_PERMISSIONS.put("android.permission.SYSTEM_ALERT_WINDOW", Integer.valueOf(23));
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_SETTINGS", Integer.valueOf(23));
    }

    /**
     * Checks the four permissions in order and stops at the first one not granted (0 is
     * PERMISSION_GRANTED). It then requests all four under the caller's code, including those
     * already granted. There is no SDK check here, unlike the overloads below.
     */
    public static boolean checkTaoPaiPermissions(Activity activity, int requestCode) {
        int perm;
        boolean permissionCheck = true;
        String[] perms = new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        for (String s : perms) {
            perm = PermissionChecker.checkSelfPermission(activity, s);
            if (perm != 0) {
                permissionCheck = false;
                break;
            }
        }
        if (!permissionCheck) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
        return permissionCheck;
    }

    public static boolean checkTaoPaiPermissions(Activity activity) {
        // Below API 23 permissions are granted at install time, so true is returned without
        // checking anything.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList();
            addPermission(activity, permissions, "android.permission.RECORD_AUDIO");
            addPermission(activity, permissions, "android.permission.READ_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.WRITE_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.CAMERA");
            // Only the missing permissions are requested, under 125, so the answer reaches the
            // toast path of onRequestPermissionsResult. A false return means the caller should
            // wait for that callback.
            if (permissions.size() > 0) {
                requestPermissionsSafely(activity, (String[]) permissions.toArray(new String[0]), 125);
                return false;
            }
        }
        return true;
    }

    public static boolean checkTaoPaiPermissionsWithELEView(Activity activity, PermissionRationale delegate) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList();
            addPermission(activity, permissions, "android.permission.RECORD_AUDIO");
            addPermission(activity, permissions, "android.permission.READ_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.WRITE_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.CAMERA");
            if (permissions.size() > 0) {
                requestPermissionsSafely(activity, (String[]) permissions.toArray(new String[0]), 125);
                // Shows the rationale for the same missing list after the request is sent. This
                // delegate is not stored, so the result handler does not hide it.
                delegate.show((String[]) permissions.toArray(new String[0]));
                return false;
            }
        }
        return true;
    }

    /**
     * Asks only for read access to storage, under code 125.
     */
    public static boolean checkTaoPaiImportPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList();
            addPermission(activity, permissions, "android.permission.READ_EXTERNAL_STORAGE");
            if (permissions.size() > 0) {
                requestPermissionsSafely(activity, (String[]) permissions.toArray(new String[0]), 125);
                return false;
            }
        }
        return true;
    }

    public static boolean checkTaoPaiImportPermissionsWithELEView(Activity activity, PermissionRationale delegate) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList();
            addPermission(activity, permissions, "android.permission.READ_EXTERNAL_STORAGE");
            if (permissions.size() > 0) {
                requestPermissionsSafely(activity, (String[]) permissions.toArray(new String[0]), 125);
                delegate.show((String[]) permissions.toArray(new String[0]));
                return false;
            }
        }
        return true;
    }

    /**
     * Same flow as checkTaoPaiPermissions(Activity), but without RECORD_AUDIO.
     */
    public static boolean checkTaoPaiPicPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList();
            addPermission(activity, permissions, "android.permission.READ_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.WRITE_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.CAMERA");
            if (permissions.size() > 0) {
                requestPermissionsSafely(activity, (String[]) permissions.toArray(new String[0]), 125);
                return false;
            }
        }
        return true;
    }

    /**
     * Same list, order and request code as checkTaoPaiPermissions(Activity).
     */
    public static boolean checkTaoPaiVideoPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList();
            addPermission(activity, permissions, "android.permission.RECORD_AUDIO");
            addPermission(activity, permissions, "android.permission.READ_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.WRITE_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.CAMERA");
            if (permissions.size() > 0) {
                requestPermissionsSafely(activity, (String[]) permissions.toArray(new String[0]), 125);
                return false;
            }
        }
        return true;
    }

    // Asks for one missing permission group at a time, skipping groups already asked for before.
    public static boolean checkTaoPaiVideoPermissionsWithELEView(Activity activity, PermissionRationale delegate) {
        // Stored so that onRequestPermissionsResult can hide it. It is only dereferenced when a
        // request is made, and a null delegate would throw at that point.
        PermissionUtil.delegate = delegate;
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList();
            addPermission(activity, permissions, "android.permission.RECORD_AUDIO");
            addPermission(activity, permissions, "android.permission.READ_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.WRITE_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.CAMERA");
            if (permissions.size() > 0) {
                // Groups are tried in the order audio, then storage, then camera, and a group
                // whose Hawk flag is already 1 is passed over. Example: with audio granted,
                // storage missing and flagged, and camera missing and unflagged, only CAMERA is
                // shown and requested, under 126.
                if (permissions.contains("android.permission.RECORD_AUDIO") && ((Integer) Hawk.get(HAWK_KEY_PERMISSION_AUDIO_FLAG, Integer.valueOf(0))).intValue() != 1) {
                    PermissionUtil.delegate.show(new String[]{"android.permission.RECORD_AUDIO"});
                    requestPermissionsSafely(activity, new String[]{"android.permission.RECORD_AUDIO"}, 126);
                } else if ((permissions.contains("android.permission.READ_EXTERNAL_STORAGE") || permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) && ((Integer) Hawk.get(HAWK_KEY_PERMISSION_STORAGE_FLAG, Integer.valueOf(0))).intValue() != 1) {
                    PermissionUtil.delegate.show(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                    requestPermissionsSafely(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 126);
                } else if (permissions.contains("android.permission.CAMERA") && ((Integer) Hawk.get(HAWK_KEY_PERMISSION_CAMERA_FLAG, Integer.valueOf(0))).intValue() != 1) {
                    PermissionUtil.delegate.show(new String[]{"android.permission.CAMERA"});
                    requestPermissionsSafely(activity, new String[]{"android.permission.CAMERA"}, 126);
                }
                // Returns false whenever anything is missing. This includes the case where every
                // missing group is already flagged, in which no rationale or request was issued
                // and so no result callback follows.
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false only for a denial under code 125, or under 126 once every group is flagged. A
     * null or empty grantResults, as delivered when the request is cancelled, and any other
     * request code return true. delegate.hide() runs first for every request code.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (delegate != null) {
            delegate.hide();
        }
        if (grantResults != null && grantResults.length != 0) {
            switch (requestCode) {
                case 125:
                    boolean granted = true;
                    // Walks every result instead of stopping at the first denial, so each denied
                    // permission gets its own toast. Indexing permissions by index relies on it
                    // being at least as long as grantResults.
                    for (int index = 0; index < grantResults.length; index++) {
                        if (grantResults[index] != 0) {
                            int msgId;
                            String permission = permissions[index];
                            activityFinished = true;
                            granted = false;
                            if ("android.permission.RECORD_AUDIO".equals(permission)) {
                                msgId = R.string.taopai_recorder_audio_permission_deny;
                            } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                                msgId = R.string.taopai_recorder_write_sdcard_permission_deny;
                            } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                                msgId = R.string.taopai_recorder_read_sdcard_permission_deny;
                            } else if ("android.permission.CAMERA".equals(permission)) {
                                msgId = R.string.taopai_recorder_camera_permission_deny;
                            } else {
                                msgId = R.string.taopai_recorder_camera_permission_deny;
                            }
                            ToastUtil.toastShow(activity, activity.getResources().getString(msgId));
                        }
                    }
                    return granted;
                case 126:
                    // Remember which permission groups have been asked for.
                    for (String permission2 : permissions) {
                        if ("android.permission.RECORD_AUDIO".equals(permission2)) {
                            Hawk.put(HAWK_KEY_PERMISSION_AUDIO_FLAG, Integer.valueOf(1));
                        } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission2)) {
                            Hawk.put(HAWK_KEY_PERMISSION_STORAGE_FLAG, Integer.valueOf(1));
                        } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission2)) {
                            Hawk.put(HAWK_KEY_PERMISSION_STORAGE_FLAG, Integer.valueOf(1));
                        } else if ("android.permission.CAMERA".equals(permission2)) {
                            Hawk.put(HAWK_KEY_PERMISSION_CAMERA_FLAG, Integer.valueOf(1));
                        }
                    }
                    // Denials only count once all three flags are set. Example: the first 126
                    // request asks for audio and the user denies it. The audio flag becomes 1
                    // while storage and camera still read 0, so true is returned with no toast,
                    // and the next check moves on to storage.
                    if (((Integer) Hawk.get(HAWK_KEY_PERMISSION_AUDIO_FLAG, Integer.valueOf(0))).intValue() == 1 && ((Integer) Hawk.get(HAWK_KEY_PERMISSION_STORAGE_FLAG, Integer.valueOf(0))).intValue() == 1 && ((Integer) Hawk.get(HAWK_KEY_PERMISSION_CAMERA_FLAG, Integer.valueOf(0))).intValue() == 1) {
                        granted = true;
                        for (int index2 = 0; index2 < grantResults.length; index2++) {
                            if (grantResults[index2] != 0) {
                                int msgId;
                                granted = false;
                                activityFinished = true;
                                if ("android.permission.RECORD_AUDIO".equals(permissions[index2])) {
                                    msgId = R.string.taopai_recorder_audio_permission_deny;
                                } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[index2])) {
                                    msgId = R.string.taopai_recorder_write_sdcard_permission_deny;
                                } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[index2])) {
                                    msgId = R.string.taopai_recorder_read_sdcard_permission_deny;
                                } else if ("android.permission.CAMERA".equals(permissions[index2])) {
                                    msgId = R.string.taopai_recorder_camera_permission_deny;
                                } else {
                                    msgId = R.string.taopai_recorder_camera_permission_deny;
                                }
                                ToastUtil.toastShow(activity, activity.getResources().getString(msgId));
                            }
                        }
                        return granted;
                    } else {
                        return true;
                    }
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * True when every entry is 0 (granted), which includes an empty array. A null array throws
     * NullPointerException.
     */
    public static boolean verify(int[] grantResults) {
        for (int result : grantResults) {
            if (result != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the permission to aimPermissions when it is not granted on API 23 or later. The
     * returned flag is false only when the permission was added and the system says no rationale
     * should be shown.
     */
    private static boolean addPermission(Activity act, List<String> aimPermissions, String permission) {
        if (Build.VERSION.SDK_INT >= 23 && act.checkSelfPermission(permission) != 0) {
            aimPermissions.add(permission);
            if (!act.shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks read storage and camera only, under code 125. Write access to storage is not checked
     * here.
     */
    public static boolean checkFaceDancePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList();
            addPermission(activity, permissions, "android.permission.READ_EXTERNAL_STORAGE");
            addPermission(activity, permissions, "android.permission.CAMERA");
            if (permissions.size() > 0) {
                requestPermissionsSafely(activity, (String[]) permissions.toArray(new String[0]), 125);
                return false;
            }
        }
        return true;
    }

    /**
     * Reports the grant state of each PERMISSION_VIDEO entry, keyed by the permission string,
     * without requesting anything.
     */
    public static Map<String, Boolean> checkRecordVideoPermission(Context context) {
        Map<String, Boolean> map = new ArrayMap();
        for (int i = 0; i < PERMISSION_VIDEO.length; i++) {
            boolean flag = hasSelfPermissions(context, PERMISSION_VIDEO[i]);
            map.put(PERMISSION_VIDEO[i], Boolean.valueOf(flag));
        }
        return map;
    }

    /**
     * Same report for PERMISSION_PIC, which has no RECORD_AUDIO entry.
     */
    public static Map<String, Boolean> checkRecordPicPermission(Context context) {
        Map<String, Boolean> map = new ArrayMap();
        for (int i = 0; i < PERMISSION_PIC.length; i++) {
            boolean flag = hasSelfPermissions(context, PERMISSION_PIC[i]);
            map.put(PERMISSION_PIC[i], Boolean.valueOf(flag));
        }
        return map;
    }

    /**
     * A permission that does not exist on the running API level counts as granted, and a call with
     * no arguments returns true. Example: on API 15, READ_EXTERNAL_STORAGE has a minimum of 16, so
     * it is skipped.
     */
    public static boolean hasSelfPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (permissionExists(perm) && !hasSelfPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }

    private static boolean permissionExists(String permission) {
        Integer minVersion = (Integer) MIN_SDK_PERMISSIONS.get(permission);
        return minVersion == null || Build.VERSION.SDK_INT >= minVersion.intValue();
    }

    /**
     * Any RuntimeException thrown by the check is reported as not granted instead of being
     * propagated.
     */
    private static boolean hasSelfPermission(Context context, String permission) {
        try {
            if (PermissionChecker.checkSelfPermission(context, permission) == 0) {
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // Requests through the privacy API, falling back to the platform request when it refuses.
    private static void requestPermissionsSafely(Activity activity, String[] permissions, int requestCode) {
        try {
            // The request code passes through unchanged, so the result reaches
            // onRequestPermissionsResult under 125 or 126. The fallback
            // activity.requestPermissions needs API 23, which every caller checks before calling
            // this.
            PrivacyApi.requestPermissions(activity, permissions, requestCode);
        } catch (EmptyException e) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
