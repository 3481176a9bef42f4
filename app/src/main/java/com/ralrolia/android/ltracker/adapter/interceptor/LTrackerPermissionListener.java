/*
 * Shows a permission rationale while permissions are requested: a PermissionRationale is built for
 * each permission activity created, shown with the requested permissions, and hidden once they are
 * granted. Calls made before any activity is created do nothing, and the activity passed to the
 * later calls is not used.
 */
package com.ralrolia.android.ltracker.adapter.interceptor;

import android.app.Activity;

import com.ralrolia.android.ltracker.listener.PermissionListener;

import me.ele.base.ui.PermissionRationale;

public class LTrackerPermissionListener implements PermissionListener {

    PermissionRationale delegate;

    @Override
    public void onPermissionActivityCreated(Activity activity) {
        if(activity != null) {
            delegate = new PermissionRationale(activity);
        }
    }

    @Override
    public void onRequestPermissions(Activity activity, String[] permissions) {
        if(delegate != null) {
            delegate.show(permissions);
        }
    }

    @Override
    public void onPermissionsGranted(Activity activity, String[] permissions) {
        if(delegate != null) {
            delegate.hide();
        }
    }
}
