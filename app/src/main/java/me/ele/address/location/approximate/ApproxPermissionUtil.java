package me.ele.address.location.approximate;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.util.AddressConfig;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.DeviceUtils2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

/**
 * Classifies the app's location permission into the three levels noted on permissionType. When
 * AddressConfig enables it, it also reads Huawei- and vivo-specific ROM sources. refreshPermission
 * recomputes the level on a TaskCoordinator background task and caches it in permissionType.
 * getPermissionType returns that cache when it is set; otherwise it computes a value on the
 * calling thread without storing it.
 */
public class ApproxPermissionUtil {
    private static transient IpChange $ipChange;
    private static final String TAG = "ApproxLocationUtil";
    // -1: no location permission, 0: approximate location only, 1: precise location
    private static Integer permissionType = null;
    /**
     * Set by compareAndSet in refreshPermission and cleared at the end of the task. Calls made
     * while a refresh is pending are dropped, not queued.
     */
    private static AtomicBoolean refreshing = new AtomicBoolean(false);

    private static boolean isHuaweiApproximateDenied() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90077")) {
            return ((Boolean) change.ipc$dispatch("90077", new Object[0])).booleanValue();
        }
        // Below API 23 this returns true. Otherwise, true means the Huawei approximate-location
        // permission is not granted, which callers map to precise (1).
        return Build.VERSION.SDK_INT < 23 || BaseApplication.get().checkSelfPermission("com.huawei.permission.ACCESS_APPROXIMATELY_LOCATION") != 0;
    }

    // Returns false when the vivo permission manager marks this app as using fuzzy location.
    private static boolean isFuzzyLocationAllowed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90082")) {
            return ((Boolean) change.ipc$dispatch("90082", new Object[0])).booleanValue();
        }
        if (Build.VERSION.SDK_INT < 30) {
            return true;
        }
        Cursor cursor = null;
        boolean z = true;
        try {
            // Queries this package's row in the vivo permission provider; column 0 is package_name
            // and column 1 is selected_fuzzy.
            cursor = PrivacyApi.query(BaseApplication.get().getContentResolver(), Uri.parse("content://com.vivo.permissionmanager.provider.permission/fuzzy_location_apps"), new String[]{"package_name", "selected_fuzzy"}, "package_name=?", new String[]{BaseApplication.get().getPackageName()}, null);
            while (true) {
                if (cursor == null) {
                    break;
                } else if (!cursor.moveToNext()) {
                    break;
                } else if (cursor.getString(0) != null && cursor.getInt(1) == 1) {
                    z = false;
                    break;
                }
            }
        } catch (Throwable th) {
            LogUtil2.log("LocationLog", TAG, 6, String.valueOf(th));
        }
        // Closing after the catch releases the cursor whether the loop ended normally or the query
        // threw partway.
        if (cursor != null) {
            cursor.close();
        }
        return z;
    }

    public static void refreshPermission() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90079")) {
            change.ipc$dispatch("90079", new Object[0]);
        } else if (refreshing.compareAndSet(false, true)) {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90102")) {
                        change.ipc$dispatch("90102", new Object[]{this});
                        return;
                    }
                    // Without coarse permission nothing else matters, so the level is -1.
                    if (!PermissionUtils2.isGranted("android.permission.ACCESS_COARSE_LOCATION")) {
                        ApproxPermissionUtil.permissionType = -1;
                    } else if (AddressConfig.getInstance().isReadRomApproximateLocationEnabled() && (DeviceUtils2.isHuawei() || DeviceUtils2.isVivo())) {
                        if (DeviceUtils2.isHuawei()) {
                            // On Huawei, a missing approximate permission maps to precise (1), and
                            // holding it maps to approximate (0).
                            ApproxPermissionUtil.permissionType = ApproxPermissionUtil.isHuaweiApproximateDenied() ? 1 : 0;
                        } else {
                            // On vivo, a row marked selected_fuzzy gives 0; any other outcome
                            // gives 1.
                            ApproxPermissionUtil.permissionType = ApproxPermissionUtil.isFuzzyLocationAllowed() ? 1 : 0;
                        }
                    } else if (!PermissionUtils2.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
                        ApproxPermissionUtil.permissionType = 0;
                    } else {
                        ApproxPermissionUtil.permissionType = 1;
                    }
                    LogUtil2.log("LocationLog", ApproxPermissionUtil.TAG, 4, "refreshPermission, permissionType=" + String.valueOf(ApproxPermissionUtil.permissionType));
                    // Cleared only after the cache is written, so the next refreshPermission call
                    // can schedule a fresh task.
                    ApproxPermissionUtil.refreshing.set(false);
                }
            }, 90);
        }
    }

    public static int getPermissionType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90074")) {
            return ((Integer) change.ipc$dispatch("90074", new Object[0])).intValue();
        }
        // The result of the last completed refresh wins; null means no refresh has finished yet.
        Integer num = permissionType;
        if (num != null) {
            return num.intValue();
        }
        if (!PermissionUtils2.isGranted("android.permission.ACCESS_COARSE_LOCATION")) {
            return -1;
        }
        // Unlike refreshPermission, this fallback checks only the Huawei path; on vivo it goes
        // straight on to the fine-location check.
        if (AddressConfig.getInstance().isReadRomApproximateLocationEnabled() && DeviceUtils2.isHuawei()) {
            return isHuaweiApproximateDenied() ? 1 : 0;
        }
        if (!PermissionUtils2.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            return 0;
        }
        return 1;
    }
}
