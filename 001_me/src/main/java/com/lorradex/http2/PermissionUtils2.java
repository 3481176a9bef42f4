/*
 * Runs Android runtime permission requests and checks through app storage settings, and reports
 * results to an ITTPermissionCallback and to EventTracker2. requestPermissions can deny
 * WRITE_EXTERNAL_STORAGE from configuration. It reports granted at once for apps targeting below
 * API 23 on newer devices, and refuses a single storage permission on API 33 and up. Otherwise it
 * hands the set to PermissionRequester under a key built from the activity and permission hash
 * codes. hasPermission applies a similar storage override before asking PermissionChecker2.
 */
package com.lorradex.http2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.pendingcheck.DeviceInfo2;
import com.lorradex.permission.PermissionChecker2;
import com.lorradex.permission.PermissionRequester;
import com.lorradex.storage.StorageConfig;

@VersionInfo(version = {0, 1, 773, 67})
public class PermissionUtils2 {
    private static transient IpChange $ipChange;

    public static void requestPermissions(final Activity activity, final String[] permissions, final ITTPermissionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205885")) {
            change.ipc$dispatch("205885", new Object[]{activity, permissions, callback});
        } else {
            if (permissions != null && permissions.length > 0) {
                // Matching ignores case, and the scan stops at the first hit.
                boolean requestsWriteStorage = false;
                for (int i = 0; i < permissions.length; ++i) {
                    if ("android.permission.WRITE_EXTERNAL_STORAGE".equalsIgnoreCase(permissions[i])) {
                        requestsWriteStorage = true;
                        break;
                    }
                }

                if (requestsWriteStorage) {
                    StorageConfig storageConfig = AppConfig2.getInstance().getStorageConfig();
                    // When storage is disallowed, a request containing WRITE_EXTERNAL_STORAGE is
                    // denied as a whole without asking the system, even if it lists other
                    // permissions too. With a null callback this check is passed over and the
                    // request continues.
                    if (storageConfig != null && callback != null && !storageConfig.isAllowed()) {
                        callback.onDenied("android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                }
            }

            // Runtime permissions only apply from API 23 on and for apps targeting API 23 or higher
            if (Build.VERSION.SDK_INT < 23 || DeviceInfo2.getTargetSdkVersion(activity) >= 23) {
                // A null or empty array makes no request and is reported as granted.
                if (permissions != null && permissions.length > 0) {
                    // The key is a sum of hash codes, so it does not depend on permission order:
                    // [A, B] and [B, A] on the same activity give the same key.
                    long requestKey = (long) activity.hashCode();
                    for (String permission : permissions) {
                        requestKey += (long) permission.hashCode();
                    }

                    // Only a lone storage permission is refused here when both the app target and
                    // the device are at API 33 or above. A request with two entries, such as READ
                    // and WRITE together, still goes to PermissionRequester.
                    if (activity.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33 && permissions.length == 1) {
                        String permission = permissions[0];
                        if (TextUtils.equals(permission, "android.permission.READ_EXTERNAL_STORAGE") || TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            if (callback != null) {
                                callback.onDenied(permission);
                            }

                            // The refusal is tracked as not granted, just as a real denial would
                            // be.
                            EventTracker2.getInstance().trackPermissionResult(false, new String[]{permission});
                            return;
                        }
                    }

                    PermissionRequester.request(String.valueOf(requestKey), permissions, new PermissionRequester.PermissionRequestCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onDenied(String deniedPermission) {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "205808")) {
                                change1.ipc$dispatch("205808", new Object[]{this, deniedPermission});
                            } else {
                                if (callback != null) {
                                    callback.onDenied(deniedPermission);
                                }

                                EventTracker2.getInstance().trackPermissionResult(false, new String[]{deniedPermission});
                            }
                        }

                        @Override
                        public void onGranted() {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "205803")) {
                                change1.ipc$dispatch("205803", new Object[]{this});
                            } else {
                                if (callback != null) {
                                    callback.onGranted();
                                }

                                EventTracker2.getInstance().trackPermissionResult(true, permissions);
                            }
                        }
                    });
                } else if (callback != null) {
                    callback.onGranted();
                }
            } else if (callback != null) {
                callback.onGranted();
            }

        }
    }

    public static boolean hasPermission(Context context, String permission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205890")) {
            return (Boolean) change.ipc$dispatch("205890", new Object[]{context, permission});
        } else {
            // Reads getStorageCheckConfig, a different getter from the getStorageConfig used in
            // requestPermissions. When it disallows storage, false is returned whatever the real
            // grant state is.
            if ("android.permission.WRITE_EXTERNAL_STORAGE".equalsIgnoreCase(permission)) {
                StorageConfig storageConfig = AppConfig2.getInstance().getStorageCheckConfig();
                if (storageConfig != null && !storageConfig.isAllowed()) {
                    return false;
                }
            }
            // A null context falls back to the application context from AppContext2.
            Context checkContext = context != null ? context : AppContext2.getContext();
            return PermissionChecker2.getInstance().hasPermission(checkContext, permission);
        }
    }
}
