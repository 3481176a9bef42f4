/*
 * Seeds business permission state once per install. For each business name in a fixed map, it
 * writes a granted business record for every listed permission the system already grants, then
 * stores a done mark in the me_ele_runtime_permission preferences. init runs the seeding on a new
 * thread when the mark is absent. When the mark is present, init only sets the in-memory flag.
 * isInitialized exposes that flag, which PermissionUtil2.checkPermissions consults.
 */
package me.ele.runtimepermission;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化工具类
 */
public class PermissionInitializer {
    /**
     * When AndroidInstantRuntime.support accepts this for a method's id, the call is handed to
     * ipc$dispatch instead of running the body.
     */
    private static transient IpChange $ipChange;
    private static final String PREFS_NAME = "me_ele_runtime_permission";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_INIT_PERMISSION = "init_permission";
    /**
     * False until the stored mark is found or the background seeding finishes. Until then,
     * checkPermissions treats a system grant as granted.
     */
    private static boolean initialized = false;
    /**
     * Values are comma-separated permission lists, split in recordGrantedBizPermissions. Every
     * current entry holds only coarse location.
     */
    private static final Map<String, String> BIZ_PERMISSION_MAP = new HashMap<String, String>() {{
        put("ELM_TAKEOUT_CATERING", Manifest.permission.ACCESS_COARSE_LOCATION);
        put("ELM_MARKETING_ACTIVITIES", Manifest.permission.ACCESS_COARSE_LOCATION);
        put("ELEME_PAOTUI", Manifest.permission.ACCESS_COARSE_LOCATION);
    }};

    /**
     * The mark is read on the calling thread. On first run, initialized becomes true only after
     * the worker has seeded and marked, so checks made meanwhile fall back to system grants.
     */
    public static void init(final Application application, final int appVersionCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83536")) {
            change.ipc$dispatch("83536", new Object[]{application, appVersionCode});
            return;
        }
        if (!application.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_INIT_PERMISSION, false)) {
            new Thread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "83459")) {
                        runChange.ipc$dispatch("83459", new Object[]{this});
                    } else {
                        PermissionInitializer.recordGrantedBizPermissions(application);
                        PermissionInitializer.markInitialized(application);
                        PermissionInitializer.initialized = true;
                    }
                }
            }).start();
        } else {
            initialized = true;
        }
    }

    /**
     * apply writes the preference in the background, while the in-memory flag is set at once.
     */
    public static void markInitialized(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83514")) {
            change.ipc$dispatch("83514", new Object[]{context});
            return;
        }
        initialized = true;
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_INIT_PERMISSION, true).apply();
    }

    public static boolean isInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83551")) {
            return ((Boolean) change.ipc$dispatch("83551", new Object[0])).booleanValue();
        }
        return initialized;
    }

    /**
     * Returns -1 when the package manager cannot find this package.
     */
    private static int getVersionCode(Context ctx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83523")) {
            return ((Integer) change.ipc$dispatch("83523", new Object[]{ctx})).intValue();
        }
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Only grants are recorded; a permission the system has not granted leaves the business state
     * untouched.
     */
    private static void recordGrantedBizPermissions(Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83561")) {
            change.ipc$dispatch("83561", new Object[]{application});
            return;
        }
        for (String bizName : BIZ_PERMISSION_MAP.keySet()) {
            String[] permissions = BIZ_PERMISSION_MAP.get(bizName).split(",");
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(application, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    BizPermissionWrapper.setBizPermission(application, bizName, permissions[i], PackageManager.PERMISSION_GRANTED);
                }
            }
        }
    }
}
