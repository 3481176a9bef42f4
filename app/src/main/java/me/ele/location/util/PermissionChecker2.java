/*
 * Answers whether coarse location access is granted, preferring a per-service result from
 * RuntimePermissions and falling back to the system-level check; hasCoarseLocationPermission only
 * delegates to it.
 */
package me.ele.location.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.PermissionUtils2;
import me.ele.foundation.Application;
import me.ele.runtimepermission.PermissionResult;
import me.ele.runtimepermission.RuntimePermissions;

public class PermissionChecker2 {

    // 热修复补丁分发入口，由运行时按名称注入
    private static transient IpChange $ipChange;
    public static final String TAKEOUT_SERVICE = "ELM_TAKEOUT_CATERING";

    public static boolean hasLocationPermission(String service) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145441")) {
            return (Boolean) change.ipc$dispatch("145441", new Object[]{service});
        }
        // 优先使用业务场景的授权结果，无结果时回退到系统权限检查
        PermissionResult res = RuntimePermissions.check(Application.getApplicationContext(), service,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0L);
        // The service result is used only when it holds exactly one grant entry, matching the
        // single permission requested; a null result, a null array or any other length falls
        // through to the system check.
        if (res != null && res.grantResults != null && res.grantResults.length == 1) {
            return res.grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        return PermissionUtils2.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasCoarseLocationPermission(String service) {
        return hasLocationPermission(service);
    }
}
