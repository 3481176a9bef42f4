/*
 * Answers and asks for the app's access to private data at two levels: the system permission, read
 * through checkSelfPermission, and a per-scene switch stored in SharedPreferences. getAuthStatus
 * and statusOf turn system checks into an AuthStatus, the requestAuth methods also show the system
 * dialog when given an activity and report to the listener at once, and the scene methods write
 * the switches and combine them with the system status on query.
 */
package com.alibaba.wireless.aliprivacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacyext.adapter.OrangeConfigAdapter;
import com.alibaba.wireless.aliprivacyext.adapter.UtAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells and asks for the app's access to private data: the system permission, and per business
 * scene the switch the user set in the app (kept in SharedPreferences).
 */
public class AliPrivacyCore {
    private static final String PREFS = "ali_privacy_scene_auth";
    /**
     * Passed with every permission request, so the activity's onRequestPermissionsResult can pick
     * out these requests by this code.
     */
    private static final int REQUEST_CODE = 0x5a11;

    private static Context sContext;
    private static OrangeConfigAdapter sConfigAdapter;
    private static UtAdapter sUtAdapter;

    public static synchronized void init(Context context, OrangeConfigAdapter configAdapter, UtAdapter utAdapter) {
        // Keeps the application context when there is one, so the static field does not hold on to
        // an activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sConfigAdapter = configAdapter;
        sUtAdapter = utAdapter;
    }

    public static boolean isInited() {
        return sContext != null;
    }

    public static AuthStatus getAuthStatus(Activity activity, AuthType authType) {
        // The result is GRANTED only when every permission of the type is granted; otherwise it is
        // the status of the last ungranted one in getPermissions order. Example: LOCATION with
        // fine location denied but explainable and coarse granted gives SHOULD_SHOW_RATIONALE.
        AuthStatus worst = AuthStatus.GRANTED;
        for (String p : authType.getPermissions()) {
            AuthStatus s = getAuthStatus(activity, p);
            if (s != AuthStatus.GRANTED) {
                worst = s;
            }
        }
        return worst;
    }

    public static AuthStatus getAuthStatus(Activity activity, String permission) {
        if (activity == null || permission == null) {
            return AuthStatus.UNKNOWN;
        }
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return AuthStatus.GRANTED;
        }
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user chose not to be asked again, which is why those two cases share one status.
        return activity.shouldShowRequestPermissionRationale(permission)
                ? AuthStatus.SHOULD_SHOW_RATIONALE : AuthStatus.FIRST_TIME_OR_NEVER_AGAIN;
    }

    public static void openAuthSettings(Context context, AuthType authType) {
        openAuthSettings(context, authType, null);
    }

    /** Opens the app's system settings page, where the user turns permissions on. */
    public static void openAuthSettings(Context context, AuthType authType, OnOpenSettingListener listener) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (listener != null) {
                listener.onOpenSuccess(intent);
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onOpenFailed(e, intent);
            }
        }
    }

    /** Asks the system for the data's permissions from an activity; tells the status known now. */
    public static void requestAuth(Context context, AuthType authType, AuthRequestListener listener) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Without an activity, statusOf can only tell granted from not granted, so
        // SHOULD_SHOW_RATIONALE never appears here.
        AuthStatus status = activity == null ? statusOf(context, authType.getPermissions()) : getAuthStatus(activity, authType);
        int type;
        if (status == AuthStatus.GRANTED) {
            type = AuthRequestListener.REQUEST_TYPE_GRANTED;
        } else if (activity != null) {
            // Asks for every permission of the type, including any already granted; the user's
            // answer arrives later through the activity, while the listener is told now with the
            // status from before the dialog.
            activity.requestPermissions(authType.getPermissions(), REQUEST_CODE);
            type = AuthRequestListener.REQUEST_TYPE_REQUESTED;
        } else {
            type = AuthRequestListener.REQUEST_TYPE_QUERIED;
        }
        if (listener != null) {
            listener.onResult(type, authType, status);
        }
    }

    /**
     * Works like the AuthType variant, but asks only for ungranted permissions, and the listener
     * gets each permission's status in input order; an empty array reports GRANTED with an empty
     * map.
     */
    public static void requestAuth(Context context, String[] permissions, PermissionRequestListener listener) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        Map<String, AuthStatus> statuses = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            AuthStatus s = activity == null ? statusOf(context, p) : getAuthStatus(activity, p);
            statuses.put(p, s);
            if (s != AuthStatus.GRANTED) {
                missing.add(p);
            }
        }
        int type = AuthRequestListener.REQUEST_TYPE_GRANTED;
        if (!missing.isEmpty()) {
            if (activity != null) {
                activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
                type = AuthRequestListener.REQUEST_TYPE_REQUESTED;
            } else {
                type = AuthRequestListener.REQUEST_TYPE_QUERIED;
            }
        }
        if (listener != null) {
            listener.onResult(type, statuses);
        }
    }

    /** Records the user's switches per scene. */
    public static PrivacyCode setAuthStatusByScene(Context context, PrivacyAuthSetParam param) {
        if (context == null || param == null || param.getScenes().isEmpty()) {
            return PrivacyCode.PARAM_ERROR;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, Map<String, Boolean>> scene : param.getScenes().entrySet()) {
            for (Map.Entry<String, Boolean> p : scene.getValue().entrySet()) {
                if (p.getValue() != null) {
                    // The key joins scene and permission with a bar, e.g. scene chat with CAMERA
                    // off stores chat|android.permission.CAMERA as false; null switches are
                    // skipped and leave any earlier value, and apply writes to disk
                    // asynchronously.
                    editor.putBoolean(scene.getKey() + "|" + p.getKey(), p.getValue());
                }
            }
        }
        editor.apply();
        return PrivacyCode.SUCCESS;
    }

    /** Each scene's permissions: DENIED where the user switched the scene off, else the system status. */
    public static List<PrivacyAuthResult> queryAuthStatus(Context context, PrivacyAuthGetParam param) {
        if (context == null || param == null) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        List<PrivacyAuthResult> results = new ArrayList<>();
        for (Map.Entry<String, List<String>> scene : param.getScenes().entrySet()) {
            Map<String, AuthStatus> statuses = new LinkedHashMap<>();
            for (String p : scene.getValue()) {
                // A switch never set defaults to on, so the system status decides; a switch set
                // off gives DENIED even when the system grants the permission.
                boolean on = prefs.getBoolean(scene.getKey() + "|" + p, true);
                statuses.put(p, on ? statusOf(context, p) : AuthStatus.DENIED);
            }
            results.add(new PrivacyAuthResult(scene.getKey(), statuses));
        }
        return results;
    }

    /**
     * Returns at the first ungranted permission; with no permissions it returns GRANTED.
     */
    private static AuthStatus statusOf(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return AuthStatus.FIRST_TIME_OR_NEVER_AGAIN;
            }
        }
        return AuthStatus.GRANTED;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
