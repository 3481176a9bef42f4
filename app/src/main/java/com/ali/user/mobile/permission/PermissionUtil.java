package com.ali.user.mobile.permission;

import android.content.Intent;

/**
 * Passes the results of PermissionActivity to the callback of the request.
 */
public class PermissionUtil {
    /** Receives the results of a request. */
    public interface PermissionCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static PermissionCallback sCallback;

    static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
