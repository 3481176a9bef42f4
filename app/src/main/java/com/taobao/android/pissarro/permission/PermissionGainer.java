/*
 * Callers get a task from buildPermissionTask, chain the setters and then call execute().
 * execute() either runs the granted Runnable at once or parks the task in the static sPending slot
 * and starts PermissionActivity with the permissions and rationale as extras. A later result
 * arrives through either static callback. Each callback takes and clears the slot, so a parked
 * task finishes at most once, and a result with no parked task is ignored.
 */
package com.taobao.android.pissarro.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Asks for permissions before a picker screen runs its task. When all are held the granted task
 * runs at once; otherwise PermissionActivity asks (showing the rationale when the system wants
 * one) and reports back here, and the granted or denied task runs then. One request is pending
 * at a time; a newer one replaces it.
 */
public class PermissionGainer {

    /**
     * Guarded by the PermissionGainer class lock. execute() writes it inside
     * synchronized(PermissionGainer.class), and takePending is static synchronized, which locks
     * the same object.
     */
    private static PermissionRequestTask sPending;

    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestTask task = takePending();
        if (task == null) {
            return;
        }
        // Counts as granted only when there is at least one result and every result is
        // PERMISSION_GRANTED. A null or empty array counts as denied, and {GRANTED, DENIED} gives
        // false. requestCode and permissions are not consulted.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        task.finish(granted);
    }

    /**
     * No grant array comes with this callback, so the outcome is decided by re-checking the
     * permissions as they stand now.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionRequestTask task = takePending();
        if (task != null) {
            task.finish(task.allGranted());
        }
    }

    /**
     * Reading and clearing in one locked step means only one of the two callbacks can receive a
     * given task.
     */
    private static synchronized PermissionRequestTask takePending() {
        PermissionRequestTask task = sPending;
        sPending = null;
        return task;
    }

    public static class PermissionRequestTask {
        private final Context mContext;
        private final String[] mPermissions;
        private String mRationalStr;
        private Runnable mGranted;
        private Runnable mDenied;

        PermissionRequestTask(Context context, String[] permissions) {
            mContext = context;
            // A null array becomes empty, so allGranted() returns true and execute() runs the
            // granted task without starting the activity.
            mPermissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionRequestTask setRationalStr(String rationalStr) {
            mRationalStr = rationalStr;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable task) {
            mGranted = task;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable task) {
            mDenied = task;
            return this;
        }

        public void execute() {
            if (allGranted()) {
                finish(true);
                return;
            }
            synchronized (PermissionGainer.class) {
                sPending = this;
            }
            Intent intent = new Intent(mContext, PermissionActivity.class);
            intent.putExtra("permissions", mPermissions);
            intent.putExtra("explain", mRationalStr);
            // startActivity from a non-Activity context, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        boolean allGranted() {
            for (String permission : mPermissions) {
                // checkSelfPermission does not report SYSTEM_ALERT_WINDOW. From API 23 it is
                // checked with Settings.canDrawOverlays, and below 23 it always counts as held.
                if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                    if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(mContext)) {
                        return false;
                    }
                } else if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        void finish(boolean granted) {
            // If no Runnable was set for the outcome, finishing does nothing.
            Runnable task = granted ? mGranted : mDenied;
            if (task != null) {
                task.run();
            }
        }
    }
}
