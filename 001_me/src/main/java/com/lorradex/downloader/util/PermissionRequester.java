/*
 * Pairs a permission request with a callback through a string key. requestPermissions stores the
 * callback under a timestamp key and passes that key along with the permissions. Whichever of
 * invokeCallback or invokeCallbackWith later arrives with the key removes the callback and fires
 * it. Because lookup removes the entry, each registered callback fires at most once, through
 * onComplete or onResult but not both. hasPermission is a separate check passed to
 * DownloadManager2's database helper.
 */
package com.lorradex.downloader.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download10.DownloadManager2;
import com.ss.android.downloadlib.activity.TTDelegateActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@VersionInfo(value = {0, 1, 25, 82})
public class PermissionRequester {
    private static transient IpChange $ipChange;
    // Pending callbacks keyed by request key; the synchronized wrapper makes single put and remove
    // calls atomic, and entries stay until a matching invoke call removes them.
    public static Map<String, PermissionCallback> callbacks = Collections.synchronizedMap(new HashMap<String, PermissionCallback>());

    public static void requestPermissions(String[] permissions, PermissionCallback callback) {
        // When $ipChange supports this method id, the call is handed to it and the body below is
        // skipped; every method here begins with this check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204730")) {
            ipChange.ipc$dispatch("204730", new Object[]{permissions, callback});
            return;
        }
        // A null or empty permission array does nothing, so the callback is never stored or
        // called.
        if (permissions != null && permissions.length > 0) {
            // The key is the current time in milliseconds, so two requests made within the same
            // millisecond share a key and the second put replaces the first callback.
            String seq = String.valueOf(System.currentTimeMillis());
            register(seq, callback);
            TTDelegateActivity.yb(seq, permissions);
        }
    }

    public static void invokeCallback(String seq) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204737")) {
            ipChange.ipc$dispatch("204737", new Object[]{seq});
        } else if (!TextUtils.isEmpty(seq)) {
            // An empty, unknown or already used key finds nothing, and no callback runs.
            PermissionCallback callback = removeCallback(seq);
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public static void invokeCallbackWith(String seq, String permissions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204742")) {
            ipChange.ipc$dispatch("204742", new Object[]{seq, permissions});
        } else if (!TextUtils.isEmpty(seq)) {
            PermissionCallback callback = removeCallback(seq);
            if (callback != null) {
                // permissions reaches the callback unchanged as a single string.
                callback.onResult(permissions);
            }
        }
    }

    private static void register(String seq, PermissionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204749")) {
            ipChange.ipc$dispatch("204749", new Object[]{seq, callback});
        } else if (!TextUtils.isEmpty(seq) && callback != null) {
            callbacks.put(seq, callback);
        }
    }

    private static PermissionCallback removeCallback(String seq) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204722")) {
            return (PermissionCallback) ipChange.ipc$dispatch("204722", new Object[]{seq});
        } else if (TextUtils.isEmpty(seq)) {
            return null;
        } else {
            // Removing rather than reading is what limits each callback to one firing.
            return callbacks.remove(seq);
        }
    }

    public static boolean hasPermission(String permission) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204717")) {
            return ((Boolean) ipChange.ipc$dispatch("204717", new Object[]{permission})).booleanValue();
        }
        // The answer comes from DownloadManager2's database helper, checked against the context
        // DownloadManager2 provides.
        return DownloadManager2.getDbHelper().hasPermission(DownloadManager2.getContext(), permission);
    }

    public interface PermissionCallback {
        void onComplete();

        void onResult(String str);
    }
}
