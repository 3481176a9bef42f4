/*
 * Runs a short-lived activity that collects runtime permissions and then the user's consent to
 * capture the screen, and hands the resulting MediaProjection to ImageRecorder. tryStartScreenshot
 * launches it. onCreate either requests the audio and camera permissions or goes straight to the
 * capture prompt. onRequestPermissionsResult continues to the prompt on grant or shows a warning
 * dialog on denial. onActivityResult builds the projection from the prompt's result, reports a
 * null projection as an error and finishes the activity. LTrackerListenerMgr is told at creation,
 * at the permission request and on grant.
 */
package com.ralrolia.android.ltracker.logtools.screenshot;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;

public class ScreenshotPermissionActivity extends Activity {

    /**
     * Request code for the screen-capture consent prompt; it shares its value with PERMISSIONS_OK,
     * but the two arrive through separate callbacks.
     */
    public static final int REQUEST_CODE_A = 10001;
    private static final int PERMISSIONS_OK = 10001;

    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Set just before the capture prompt is launched; onActivityResult passes the projection to
     * ImageRecorder only when it is true.
     */
    private boolean isScreenshoting = false;

    /**
     * NEW_TASK lets a context that is not an activity, such as a service, start this activity.
     */
    public static void tryStartScreenshot(Context context) {
        Intent intent = new Intent(context, ScreenshotPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LTrackerListenerMgr.instance.onPermissionActivityCreated(this);
        // Runtime permission requests apply only above API 22; on API 21 and 22 the capture prompt
        // is shown at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!checkPermissionAllGranted(PERMISSIONS_STORAGE)) {
                // do request permission
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, PERMISSIONS_OK);
                LTrackerListenerMgr.instance.onRequestPermissions(this, PERMISSIONS_STORAGE);
            } else {
                requestScreenshotPermission();
            }
        } else {
            requestScreenshotPermission();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_OK) {
            // An empty result array, as from a cancelled request, counts as denial; only the first
            // entry decides.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // do screenshot
                requestScreenshotPermission();
                LTrackerListenerMgr.instance.onPermissionsGranted(this, permissions);
            } else {
                // Permission Denied
                showWaringDialog();
            }
        }
    }

    /**
     * The denial path ends here: the button does nothing, and no capture prompt is launched.
     */
    private void showWaringDialog() {
        new AlertDialog.Builder(this).setTitle("警告！")
                .setMessage("请前往设置->应用->示例应用->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenshotPermission() {
        // Kept in a field because onActivityResult needs it to turn the prompt's result into a
        // projection.
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        isScreenshoting = true;
        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_A);
    }

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    /**
     * Returns true for an empty array and stops at the first permission not granted.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // getMediaProjection returns null when the user declines the prompt, and that case is
            // reported below as an error.
            MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                ImageRecorder.instance().notifyScreenshotError(ImageRecorder.SCREENSHOT_ERROR_MEDIA_PROJECTION_NULL);
                return;
            }

            if (isScreenshoting) {
                ImageRecorder.instance().prepare(mediaProjection);
            }
        } finally {
            // Runs on every path, including the early return for a null projection, so the
            // activity closes once the prompt is answered.
            finish();
        }
    }

    /**
     * Consumes every touch so taps on this activity have no effect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
