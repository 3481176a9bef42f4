/*
 * Classifies the app's location access as none (-1), approximate only (0) or precise (1), and
 * caches the answer in a static field. refreshPermission recomputes it on a background task,
 * guarded so only one refresh runs at a time. On Huawei or Vivo devices with the config switch on,
 * the refresh reads each vendor's own approximate-location signal instead of the fine-location
 * permission. getPermissionType returns the cached value once a refresh has stored one, and
 * otherwise computes an answer inline, where only the Huawei vendor check applies.
 */
package me.ele.address.location.approximate;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.util.AddressConfig;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.DeviceBrandUtils;
import me.ele.log.LogFacade;

import p.r.o.x.y.PrivacyApi;

public class ApproxLocationUtil {
    private static final String TAG = "ApproxLocationUtil";
    private static transient IpChange $ipChange;
    // -1: no location permission, 0: approximate location only, 1: precise location
    private static Integer permissionType;
    /**
     * True while a refresh task is queued or running; compareAndSet drops refresh calls made
     * during that window.
     */
    private static AtomicBoolean refreshing = new AtomicBoolean(false);

    public static void refreshPermission() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118379")) {
            $ipChange.ipc$dispatch("118379", new Object[0]);
        } else if (refreshing.compareAndSet(false, true)) {
            TaskExecutor2.executeWithPriority(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support(
                            $ipChange,
                            "118391")) {
                        $ipChange.ipc$dispatch("118391", new Object[]{this});
                        return;
                    }
                    // Without coarse permission there is no location access at all, so -1 is
                    // decided before any vendor check.
                    if (!PermissionUtils2.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                        ApproxLocationUtil.permissionType = -1;
                    } else if (AddressConfig.getInstance().isReadRomApproximateLocationEnabled() && (DeviceBrandUtils.isHuawei() || DeviceBrandUtils.isVivo())) {
                        if (DeviceBrandUtils.isHuawei()) {
                            ApproxLocationUtil.permissionType = ApproxLocationUtil.isHuaweiApproximateDenied() ? 1 : 0;
                        } else {
                            ApproxLocationUtil.permissionType = ApproxLocationUtil.isFuzzyLocationAllowed() ? 1 : 0;
                        }
                    } else if (!PermissionUtils2.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                        ApproxLocationUtil.permissionType = 0;
                    } else {
                        ApproxLocationUtil.permissionType = 1;
                    }
                    LogFacade.logMessage("LocationLog", ApproxLocationUtil.TAG, 4, "refreshPermission, permissionType=" + String.valueOf(ApproxLocationUtil.permissionType));
                    // Cleared last, so a refreshPermission call made while this task runs is
                    // ignored rather than queued a second time.
                    ApproxLocationUtil.refreshing.set(false);
                }
            }, 90);
        }
    }

    public static int getPermissionType() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118375")) {
            return ((Integer) $ipChange.ipc$dispatch("118375", new Object[0])).intValue();
        }
        if (permissionType != null) {
            return permissionType.intValue();
        }
        // Inline fallback used until a refresh stores a value; it reads the same permissions, but
        // a Vivo device takes the fine-permission branch here.
        if (!PermissionUtils2.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            return -1;
        } else if (!AddressConfig.getInstance().isReadRomApproximateLocationEnabled() || !DeviceBrandUtils.isHuawei()) {
            return !PermissionUtils2.hasPermission("android.permission.ACCESS_FINE_LOCATION") ? 0 : 1;
        } else {
            // Huawei with the switch on: a denied approximate permission maps to 1 and a granted
            // one maps to 0.
            return isHuaweiApproximateDenied() ? 1 : 0;
        }
    }

    private static boolean isFuzzyLocationAllowed() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118380")) {
            return ((Boolean) $ipChange.ipc$dispatch("118380", new Object[0])).booleanValue();
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below API 30 the Vivo lookup is skipped and precise access is assumed.
        if (currentapiVersion < 30) {
            return true;
        }
        boolean isAllowed = true;
        Cursor cursor = null;
        try {
            // Vivo ROM keeps the apps switched to fuzzy location in its permission manager provider
            Cursor cursor2 = PrivacyApi.query(BaseApplication.get().getContentResolver(), Uri.parse("content://com.vivo.permissionmanager.provider.permission/fuzzy_location_apps"), new String[]{"package_name", "selected_fuzzy"}, "package_name=?", new String[]{BaseApplication.get().getPackageName()}, null);
            cursor = cursor2;
            while (true) {
                // Scans the rows returned for this package; the first row with a non-null package
                // name and selected_fuzzy equal to 1 flips the result to false. No rows, a null
                // cursor or a query error leave it true.
                if (cursor == null || !cursor.moveToNext()) {
                    break;
                } else if (cursor.getString(0) != null && cursor.getInt(1) == 1) {
                    isAllowed = false;
                    break;
                }
            }
        } catch (Throwable e) {
            LogFacade.logMessage("LocationLog", TAG, 6, String.valueOf(e));
        }
        // Closed after both success and failure, because the catch above does not return.
        if (cursor != null) {
            cursor.close();
        }
        return isAllowed;
    }

    private static boolean isHuaweiApproximateDenied() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118377")) {
            return ((Boolean) $ipChange.ipc$dispatch("118377", new Object[0])).booleanValue();
        } else if (Build.VERSION.SDK_INT < 23 || BaseApplication.get().checkSelfPermission("com.huawei.permission.ACCESS_APPROXIMATELY_LOCATION") != 0) {
            return true;
        } else {
            return false;
        }
    }
}
