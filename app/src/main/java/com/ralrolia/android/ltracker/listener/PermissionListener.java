/*
 * Callback with three activity hooks: one when an activity is created, one when permissions are
 * requested, and one when they are granted.
 */
package com.ralrolia.android.ltracker.listener;

import android.app.Activity;

public interface PermissionListener {

    void onPermissionActivityCreated(Activity activity);

    void onRequestPermissions(Activity activity, String[] permission);

    void onPermissionsGranted(Activity activity, String[] permission);

}
