/*
 * Maps the ability-layer permission keys such as "FINE_LOCATION" to Android permission names, then
 * checks or requests them through PermissionUtil2. check and request each go to a private worker.
 * Each worker rejects an empty list, or any key missing from PERMISSION_MAP, with paramsInvalid
 * before touching PermissionUtil2. It then converts the returned PermissionParams back into a
 * PermissionResult keyed by the short names. requestPermission answers only with apiNotFound.
 * Exceptions thrown while the workers run are reported as megaException errors instead of
 * propagating.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.result.ErrorResult;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilityidl.ability.AbsPermissionAbility;
import com.taobao.android.abilityidl.ability.IPermissionCheckEvents;
import com.taobao.android.abilityidl.ability.IPermissionRequestEvents;
import com.taobao.android.abilityidl.ability.IPermissionRequestPermissionEvents;
import com.taobao.android.abilityidl.ability.PermissionCheckParams;
import com.taobao.android.abilityidl.ability.PermissionRequestParams;
import com.taobao.android.abilityidl.ability.PermissionRequestPermissionParams;
import com.taobao.android.abilityidl.ability.PermissionResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.ele.runtimepermission.PermissionParams;
import me.ele.runtimepermission.PermissionUtil2;
import me.ele.runtimepermission.callback.PermissionResultListener;

public class MegaPermissionAbility extends AbsPermissionAbility {
    private static transient IpChange $ipChange;

    private static final String KEY_FINE_LOCATION = "FINE_LOCATION";
    private static final String KEY_COARSE_LOCATION = "COARSE_LOCATION";
    private static final String KEY_READ_CALENDAR = "READ_CALENDAR";
    private static final String KEY_WRITE_CALENDAR = "WRITE_CALENDAR";
    private static final String KEY_RECORD_AUDIO = "RECORD_AUDIO";

    /**
     * Holds five short-key to Android-permission pairs; both directions of lookup use it, so a new
     * permission needs an entry here and a case in setPermissionResult.
     */
    private static final Map<String, String> PERMISSION_MAP = new HashMap<>();

    static {
        PERMISSION_MAP.put(KEY_FINE_LOCATION, "android.permission.ACCESS_FINE_LOCATION");
        PERMISSION_MAP.put(KEY_COARSE_LOCATION, "android.permission.ACCESS_COARSE_LOCATION");
        PERMISSION_MAP.put(KEY_READ_CALENDAR, "android.permission.READ_CALENDAR");
        PERMISSION_MAP.put(KEY_WRITE_CALENDAR, "android.permission.WRITE_CALENDAR");
        PERMISSION_MAP.put(KEY_RECORD_AUDIO, "android.permission.RECORD_AUDIO");
    }

    @Override
    public void check(IAbilityContext abilityContext, PermissionCheckParams permissionCheckParams, IPermissionCheckEvents iPermissionCheckEvents) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73001")) {
            change.ipc$dispatch("73001", new Object[]{this, abilityContext, permissionCheckParams, iPermissionCheckEvents});
            return;
        }

        checkPermission(abilityContext, permissionCheckParams, iPermissionCheckEvents);
    }

    @Override
    public void request(IAbilityContext abilityContext, PermissionRequestParams permissionRequestParams, IPermissionRequestEvents iPermissionRequestEvents) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73050")) {
            change.ipc$dispatch("73050", new Object[]{this, abilityContext, permissionRequestParams, iPermissionRequestEvents});
            return;
        }

        requestBizPermission(abilityContext, permissionRequestParams, iPermissionRequestEvents);
    }

    @Override
    public void requestPermission(IAbilityContext abilityContext, PermissionRequestPermissionParams permissionRequestParams, IPermissionRequestPermissionEvents iPermissionRequestEvents) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73062")) {
            change.ipc$dispatch("73062", new Object[]{this, abilityContext, permissionRequestParams, iPermissionRequestEvents});
            return;
        }

        // This API is not implemented here
        iPermissionRequestEvents.onError(ErrorResult.StandardError.apiNotFound(null));
    }

    /**
     * Asynchronous path: the result arrives later through the listener, not before this method
     * returns.
     */
    private void requestBizPermission(IAbilityContext abilityContext, PermissionRequestParams permissionRequestParams, IPermissionRequestEvents iPermissionRequestEvents) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73057")) {
            change.ipc$dispatch("73057", new Object[]{this, abilityContext, permissionRequestParams, iPermissionRequestEvents});
            return;
        }

        try {
            // A missing environment gives a null context, which is passed on to PermissionUtil2
            // unchanged.
            Context context = abilityContext.getEnv() == null ? null : abilityContext.getEnv().getContext();
            String[] permissionKeys = permissionRequestParams.permissions == null ? null : permissionRequestParams.permissions.toArray(new String[0]);
            String privacyId = permissionRequestParams.privacyID;
            String description = permissionRequestParams.description;
            // silenceTime is in seconds and is converted to milliseconds, e.g. 3 becomes 3000.
            long interval = permissionRequestParams.silenceTime * 1000L;

            if (permissionKeys == null || permissionKeys.length == 0) {
                iPermissionRequestEvents.onError(ErrorResult.StandardError.paramsInvalid("permissions are empty!"));
                return;
            }

            // Keys are translated in order, e.g. ["FINE_LOCATION","RECORD_AUDIO"] becomes
            // ["android.permission.ACCESS_FINE_LOCATION","android.permission.RECORD_AUDIO"]. The
            // first unknown key stops the whole request, so no dialog is shown.
            String[] permissions = new String[permissionKeys.length];
            for (int i = 0; i < permissionKeys.length; i++) {
                if (!PERMISSION_MAP.containsKey(permissionKeys[i])) {
                    iPermissionRequestEvents.onError(ErrorResult.StandardError.paramsInvalid(permissionKeys[i] + " 权限不支持"));
                    return;
                }

                permissions[i] = PERMISSION_MAP.get(permissionKeys[i]);
            }
            // The request shows a dialog the user may cancel, with the caller's description and
            // privacy ID, and a silence interval in milliseconds.
            PermissionUtil2.createRequestTask(context, permissions)
                    .setShowDialog(true)
                    .setCancelable(true)
                    .setDescription(description)
                    .setPrivacyId(privacyId)
                    .setSilenceInterval(interval)
                    .setResultListener(new PermissionResultListener() {

                        private static transient IpChange $ipChange;

                        @Override
                        public void onPermissionResult(@NonNull PermissionParams permissionParams) {
                            IpChange listenerChange = $ipChange;
                            if (AndroidInstantRuntime.support(listenerChange, "72668")) {
                                listenerChange.ipc$dispatch("72668", new Object[]{this, permissionParams});
                                return;
                            }

                            // requireNonNull makes a null conversion, when names or statuses are
                            // missing, throw here instead of passing null to onSuccess.
                            iPermissionRequestEvents.onSuccess(Objects.requireNonNull(ConvertPermissionResult2JsonObj(permissionParams)));
                        }

                    })
                    .execute();

        } catch (Throwable e) {
            // Only errors raised while building and starting the request are caught here.
            iPermissionRequestEvents.onError(ErrorResult.StandardError.megaException("error: occur exception " + e));
        }
    }

    /**
     * Synchronous counterpart of requestBizPermission: the same validation and key translation,
     * then a single checkPermissions call whose result is reported at once.
     */
    private void checkPermission(IAbilityContext abilityContext, PermissionCheckParams permissionCheckParams, IPermissionCheckEvents iPermissionCheckEvents) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73007")) {
            change.ipc$dispatch("73007", new Object[]{this, abilityContext, permissionCheckParams, iPermissionCheckEvents});
            return;
        }

        try {
            Context context = abilityContext.getEnv() == null ? null : abilityContext.getEnv().getContext();
            String[] permissionKeys = permissionCheckParams.permissions == null ? null : permissionCheckParams.permissions.toArray(new String[0]);
            String privacyId = permissionCheckParams.privacyID;
            // The check passes a fixed interval of -1 rather than a caller-supplied silence time.
            long interval = -1L;

            if (permissionKeys == null || permissionKeys.length == 0) {
                iPermissionCheckEvents.onError(ErrorResult.StandardError.paramsInvalid("permissions are empty!"));
                return;
            }

            String[] permissions = new String[permissionKeys.length];
            for (int i = 0; i < permissionKeys.length; i++) {
                if (!PERMISSION_MAP.containsKey(permissionKeys[i])) {
                    iPermissionCheckEvents.onError(ErrorResult.StandardError.paramsInvalid(permissionKeys[i] + " 权限不支持"));
                    return;
                }

                permissions[i] = PERMISSION_MAP.get(permissionKeys[i]);
            }

            PermissionParams permissionParams = PermissionUtil2.checkPermissions(context, privacyId, permissions, interval);
            // A null from checkPermissions is reported as paramsInvalid, so onSuccess is never
            // given a null here.
            if (permissionParams == null) {
                iPermissionCheckEvents.onError(ErrorResult.StandardError.paramsInvalid("check with empty result!"));
                return;
            }

            iPermissionCheckEvents.onSuccess(ConvertPermissionResult2JsonObj(permissionParams));

        } catch (Throwable e) {
            iPermissionCheckEvents.onError(ErrorResult.StandardError.megaException("error: occur exception " + e));
        }
    }

    /**
     * Forward lookup returning null for unknown keys.
     */
    private String permissionKey2Permission(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73046")) {
            return (String) change.ipc$dispatch("73046", new Object[]{this, key});
        }

        return PERMISSION_MAP.get(key);
    }

    @Nullable
    private PermissionResult ConvertPermissionResult2JsonObj(@NonNull PermissionParams permissionParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72989")) {
            return (PermissionResult) change.ipc$dispatch("72989", new Object[]{this, permissionParams});
        }

        PermissionResult result = new PermissionResult();
        if (permissionParams.names == null || permissionParams.statuses == null) {
            return null;
        }

        for (int i = 0; i < permissionParams.names.length; i++) {
            String key = getPermissionKeyByPermission(permissionParams.names[i]);
            if (key != null) {
                setPermissionResult(result, key, grantResultToString(permissionParams.statuses[i]));
            }
        }

        return result;
    }

    /**
     * Reverse lookup by linear scan of the map's values; TextUtils.equals treats two nulls as
     * equal and null versus text as unequal.
     */
    private String getPermissionKeyByPermission(String permission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73022")) {
            return (String) change.ipc$dispatch("73022", new Object[]{this, permission});
        }

        for (Map.Entry<String, String> entry : PERMISSION_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), permission)) {
                return entry.getKey();
            }
        }

        return null;
    }

    private void setPermissionResult(PermissionResult result, String key, String resultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73070")) {
            change.ipc$dispatch("73070", new Object[]{this, result, key, resultValue});
            return;
        }

        // There is no default branch, so a key without a case leaves the result unchanged.
        switch (key) {
            case KEY_FINE_LOCATION:
                result.FINE_LOCATION = resultValue;
                break;
            case KEY_COARSE_LOCATION:
                result.COARSE_LOCATION = resultValue;
                break;
            case KEY_READ_CALENDAR:
                result.READ_CALENDAR = resultValue;
                break;
            case KEY_WRITE_CALENDAR:
                result.WRITE_CALENDAR = resultValue;
                break;
            case KEY_RECORD_AUDIO:
                result.RECORD_AUDIO = resultValue;
                break;
        }
    }

    /**
     * Compares against the map's values, so it expects a full Android permission name, not a short
     * key.
     */
    private boolean isPermissionSupported(String permissionKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73035")) {
            return (boolean) change.ipc$dispatch("73035", new Object[]{this, permissionKey});
        }

        return PERMISSION_MAP.containsValue(permissionKey);
    }

    private String grantResultToString(int grantResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73031")) {
            return (String) change.ipc$dispatch("73031", new Object[]{this, grantResult});
        }

        // 0 and -1 match Android's PackageManager granted and denied codes. -2 maps to
        // "BIZ_DENIED". Any other value gives null, which leaves that result field null.
        switch (grantResult) {
            case 0:
                return "AUTHORIZED";
            case -1:
                return "DENIED";
            case -2:
                return "BIZ_DENIED";
            default:
                return null;
        }
    }
}
