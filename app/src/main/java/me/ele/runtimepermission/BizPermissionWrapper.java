/*
 * Reads and stores per-scene permission grants through the AliPrivacy library, with
 * single-permission helpers built on array-based ones. Checks go from checkBizPermission into
 * queryBizPermissions, which calls AliPrivacy.queryAuthStatus and maps each answer back to the
 * requested name. Writes go from setBizPermission through setBizPermissions into the five-argument
 * overload, which turns int states into a name-to-boolean map and calls
 * AliPrivacy.setAuthStatusByScene. Errors raised inside the AliPrivacy calls are caught and logged
 * rather than thrown.
 */
package me.ele.runtimepermission;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.PrivacyAuthGetParam;
import com.alibaba.wireless.aliprivacy.PrivacyAuthResult;
import com.alibaba.wireless.aliprivacy.PrivacyAuthSetParam;
import com.alibaba.wireless.aliprivacy.PrivacyCode;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.base.log.LogUtil2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizPermissionWrapper {
    /**
     * Patch hook shared by every method here: when AndroidInstantRuntime.support accepts a
     * method's id string, that method passes its arguments to ipc$dispatch and returns that result
     * instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "BizPermissionWrapper";

    /**
     * Checks one permission by querying a one-element array. An empty answer, which the query
     * returns for an empty scene, counts as granted, so a call with scene "" yields true.
     */
    static boolean checkBizPermission(@NonNull Context context, @NonNull String scene, @NonNull String permission, boolean activateImmediately) {
        IpChange $ipChange = me.ele.runtimepermission.BizPermissionWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83760")) {
            return (boolean) $ipChange.ipc$dispatch("83760", new Object[]{context, scene, permission, activateImmediately});
        }
        boolean[] permissions = queryBizPermissions(context, scene, new String[]{permission});
        return permissions.length < 1 ? true : permissions[0];
    }

    /**
     * Same as the four-argument form with activateImmediately false.
     */
    public static boolean checkBizPermission(Context context, String scene, String permission) {
        IpChange $ipChange = me.ele.runtimepermission.BizPermissionWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83764")) {
            return (boolean) $ipChange.ipc$dispatch("83764", new Object[]{context, scene, permission});
        }
        return checkBizPermission(context, scene, permission, false);
    }

    /**
     * Delegates to the four-argument query with activateImmediately false.
     */
    private static boolean[] queryBizPermissions(@NonNull Context context, @NonNull String scene, @NonNull String[] permissions) {

        IpChange $ipChange = me.ele.runtimepermission.BizPermissionWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83497")) {
            return (boolean[]) $ipChange.ipc$dispatch("83497", new Object[]{context, scene, permissions});
        }
        return queryBizPermissions(context, scene, permissions, false);
    }

    /**
     * Returns one flag per requested permission, in request order. Slots start true, and only a
     * matching status can turn one false, so a null result list, a missing entry or a thrown error
     * all read as granted.
     */
    @NonNull
    private static boolean[] queryBizPermissions(@NonNull Context context, @NonNull String scene, @NonNull String[] permissions, boolean activateImmediately) {
        IpChange $ipChange = me.ele.runtimepermission.BizPermissionWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83505")) {
            return (boolean[]) $ipChange.ipc$dispatch("83505", new Object[]{context, scene, permissions, activateImmediately});
        }
        // Nothing is queried here; callers get an empty array, not an array of defaults.
        if (TextUtils.isEmpty(scene) || permissions.length < 1) {
            LogUtil2.error(TAG, "checkSelfBizPermissions: permission request with empty scene, permission length: " + permissions.length + "" + scene);
            return new boolean[0];
        }
        boolean[] result = new boolean[permissions.length];
        // default activate success. if any err, treat to be true.
        Arrays.fill(result, true);

        try {
            PrivacyAuthGetParam.Builder builder = new PrivacyAuthGetParam.Builder();
            builder.addAuthParam(scene, permissions);
            List<PrivacyAuthResult> privacyAuthResults = AliPrivacy.queryAuthStatus(context, builder.build());
            // A null list leaves every slot at its default of true.
            if (privacyAuthResults == null) {
                LogUtil2.error(TAG, "checkBizPermission: biz permission result is empty, return false.");
                return result;
            }
            // The i-th AliPrivacy result is paired with the i-th requested name, and any status
            // other than GRANTED gives false; e.g. results [{CAMERA: GRANTED}, {RECORD_AUDIO:
            // DENIED}] for [CAMERA, RECORD_AUDIO] give [true, false].
            for (int i = 0; i < privacyAuthResults.size(); i++) {
                Map<String, AuthStatus> permissionsResult = privacyAuthResults.get(i).getPermissions();
                if (permissionsResult != null && permissionsResult.containsKey(permissions[i])) {
                    result[i] = permissionsResult.get(permissions[i]) == AuthStatus.GRANTED;
                }
            }
        } catch (Throwable err) {
            // Slots filled before the error keep their values and the rest stay true.
            LogUtil2.error(TAG, "checkSelfBizPermissions: get biz permission with exception " + err);
        }
        return result;
    }

    /**
     * Stores one permission state by wrapping it in one-element arrays.
     */
    static void setBizPermission(@NonNull Context context, @NonNull String scene, @NonNull String permission, int permissionState) {
        IpChange $ipChange = me.ele.runtimepermission.BizPermissionWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83770")) {
            $ipChange.ipc$dispatch("83770", new Object[]{context, scene, permission, permissionState});
            return;
        }
        setBizPermissions(context, scene, new String[]{permission}, new int[]{permissionState});
    }

    /**
     * Uses activateImmediately false, so the location rewrite below is skipped.
     */
    static void setBizPermissions(@NonNull Context context, @NonNull String scene, @NonNull String[] permissions, @NonNull int[] permissionStates) {
        IpChange $ipChange = me.ele.runtimepermission.BizPermissionWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83766")) {
            $ipChange.ipc$dispatch("83766", new Object[]{context, scene, permissions, permissionStates});
            return;
        }
        setBizPermissions(context, scene, permissions, permissionStates, false);
    }

    /**
     * The two arrays are read pairwise by index, and a state of 0 is stored as true while any
     * other value is stored as false. If permissionStates is shorter than permissions, the index
     * error is caught by the handler below and nothing is stored.
     */
    static void setBizPermissions(@NonNull Context context,
                                  @NonNull String scene,
                                  @NonNull String[] permissions,
                                  @NonNull int[] permissionStates,
                                  boolean activateImmediately) {
        IpChange $ipChange = me.ele.runtimepermission.BizPermissionWrapper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83768")) {
            $ipChange.ipc$dispatch("83768", new Object[]{context, scene, permissions, permissionStates, activateImmediately});
            return;
        }
        // Returns after logging, without calling AliPrivacy.
        if (TextUtils.isEmpty(scene) || permissions.length < 1 || permissionStates.length < 1) {
            LogUtil2.error(TAG, "checkSelfBizPermissions: permission request with empty scene, permission length: " + permissions.length + "" + scene);
            return;
        }
        try {
            Map<String, Boolean> aliPrivacyMap = new HashMap<>();
            for (int i = 0; i < permissions.length; i++) {
                // A repeated name keeps its last state; e.g. [CAMERA, CAMERA] with [0, -1] stores
                // CAMERA as false.
                aliPrivacyMap.put(permissions[i], permissionStates[i] == 0);
            }
            if (aliPrivacyMap.isEmpty()) {
                LogUtil2.error(TAG, "setBizPermissionsStatus: empty permissions to set, exit.");
                return;
            }
            // fine location is recorded as coarse location
            if (activateImmediately) {
                // An explicit coarse entry wins over the removed fine one: {FINE: true, COARSE:
                // false} becomes {COARSE: false}, while {FINE: true} alone becomes {COARSE: true}.
                Boolean locationStatus = aliPrivacyMap.remove("android.permission.ACCESS_FINE_LOCATION");
                if (!aliPrivacyMap.containsKey("android.permission.ACCESS_COARSE_LOCATION") && locationStatus != null) {
                    aliPrivacyMap.put("android.permission.ACCESS_COARSE_LOCATION", locationStatus);
                }
            }

            PrivacyAuthSetParam.Builder builder = new PrivacyAuthSetParam.Builder();
            builder.addAuthParam(scene, aliPrivacyMap);
            // The whole map is written under the one scene in a single call, and a code other than
            // SUCCESS is only logged, so callers receive no signal that the write failed.
            PrivacyCode privacyCode = AliPrivacy.setAuthStatusByScene(context, builder.build());
            if (privacyCode != PrivacyCode.SUCCESS) {
                LogUtil2.error(TAG, "setBizPermissions: set ali privacy failed, with error code " + privacyCode);
            }
        } catch (Throwable err) {
            LogUtil2.error(TAG, "checkSelfBizPermissions: set biz permission result with exception " + err);
        }
    }

}
