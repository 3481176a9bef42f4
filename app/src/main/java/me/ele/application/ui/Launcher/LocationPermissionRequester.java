/*
 * Requests the location permissions that are not yet granted through the owning BaseActivity and
 * reports the outcome to one PermissionCallback. A request is made at most once per instance. When
 * nothing is missing, the callback hears about the grant at once. Separately,
 * sendPermissionBroadcast posts a local broadcast carrying LOCATION_PERMISSION_EVENT.
 */
package me.ele.application.ui.Launcher;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;
import me.ele.foundation.Application;

public class LocationPermissionRequester {

    private static final int REQUEST_CODE = 100;
    public static final String LOCATION_PERMISSION_EVENT = "me.ele.event.launcher_location_permission";

    private PermissionCallback callback;
    /**
     * Set before any check, so a second call returns silently even if the first found nothing to
     * request.
     */
    private boolean hasRequested = false;
    private BaseActivity activity;


    public LocationPermissionRequester(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * If no callback is set, results are dropped because the notify methods skip a null callback.
     */
    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    private void notifyGranted() {
        if (callback != null) {
            callback.onGranted();
        }
    }

    private void notifyDenied() {
        if (callback != null) {
            callback.onDenied();
        }
    }

    public void sendPermissionBroadcast () {
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(new Intent(LOCATION_PERMISSION_EVENT));
    }


    public void requestLocationPermissions() {
        if (hasRequested) {
            return;
        }
        hasRequested = true;
        List<PermissionGroup> needRequested = PermissionGroup.getUnGrantedPermissions();
        if (needRequested.isEmpty()) {
            notifyGranted();
            return;
        }
        requestPermissions(PermissionGroup.toStringArray(needRequested));
    }

    private void requestPermissions(String[] permissions) {
        // Request code 100 and the anonymous callback are handed to BaseActivity, which reports
        // the result back here.
        activity.requestPermissions(permissions, REQUEST_CODE, new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // LTracker is refreshed before the callback, so the permission state is updated by
                // the time onGranted runs.
                LTracker.updatePermissions(Application.getApplicationContext());
                notifyGranted();
            }

            @Override
            public void onPermissionsDenied(List<String> granted, List<String> deniedAll) {
                // Both lists are ignored; any denial, partial or full, is reported as onDenied.
                notifyDenied();
            }
        });

    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
