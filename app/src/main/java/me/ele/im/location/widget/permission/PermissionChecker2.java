package me.ele.im.location.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import me.ele.im.location.PermissionUtils2;

/**
 * Asks for runtime permissions through the invisible EIMPermissionActivity and runs the granted
 * or denied action of the pending request when that activity hands back the result.
 */
public class PermissionChecker2 {

    private static Request pending;

    private PermissionChecker2() {
    }

    public static Request request(Context context, String... permissions) {
        return new Request(context, permissions);
    }

    /**
     * True when the location permissions the map screens need are granted.
     */
    public static boolean isGranted(Context context) {
        return hasAll(context, PermissionUtils2.LOCATION_PERMISSIONS);
    }

    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        finish(granted);
    }

    /**
     * The overlay settings page gives no result of its own, so the permission is checked again.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Request request = pending;
        boolean granted = request != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(request.context));
        finish(granted);
    }

    private static synchronized void finish(boolean granted) {
        Request request = pending;
        pending = null;
        if (request == null) {
            return;
        }
        Runnable action = granted ? request.onGranted : request.onDenied;
        if (action != null) {
            action.run();
        }
    }

    private static boolean hasAll(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class Request {
        private final Context context;
        private final String[] permissions;
        private Runnable onGranted;
        private Runnable onDenied;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public Request onGranted(Runnable action) {
            this.onGranted = action;
            return this;
        }

        public Request onDenied(Runnable action) {
            this.onDenied = action;
            return this;
        }

        /**
         * Runs the granted action at once when every permission is held, else asks for them.
         */
        public void start() {
            if (hasAll(context, permissions)) {
                if (onGranted != null) {
                    onGranted.run();
                }
                return;
            }
            synchronized (PermissionChecker2.class) {
                pending = this;
            }
            Intent intent = new Intent(context, EIMPermissionActivity.class);
            intent.putExtra("permissions", permissions);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
