/*
 * Wraps the Android camera permission check and request around a context given at construction.
 * hasCameraPermission compares ContextCompat's result with PERMISSION_GRANTED.
 * requestCameraPermission asks through ActivityCompat for CAMERA alone, and the answer arrives
 * later in the activity's permission-result callback under the same request code.
 */
package com.alibaba.security.biometrics.build;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraPermissionHelper  {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1769692964);
    }

    // Helper to ask CAMERA permission.
    public CameraPermissionHelper(Context c) {
        context = c;
    }

    /**
     * Check to see we have the necessary permissions for this app.
     */
    public boolean hasCameraPermission() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185436")) {
            return (Boolean) change.ipc$dispatch("185436", new Object[]{this});
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request the CAMERA permission for this app.
     */
    public void requestCameraPermission(@NonNull Activity activity, int requestCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185449")) {
            change.ipc$dispatch("185449", new Object[]{this, activity, requestCode});
            return;
        }

    // This returns at once; it neither blocks nor reports the user's choice.
    ActivityCompat.requestPermissions(activity,
new String[] {Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * Used only by hasCameraPermission. The request goes through the activity argument instead.
     */
    public final Context context;
}
