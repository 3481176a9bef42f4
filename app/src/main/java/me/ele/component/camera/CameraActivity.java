/*
 * Runs a 4:3 back-camera screen where the user either takes a photo or picks one from the gallery,
 * then sends the chosen image to PreviewActivity and passes that screen's confirmed result back to
 * its own caller. A new CameraView is created on every resume, and onPause detaches and drops it
 * when the camera is open. Captured bytes go from the camera callback into a task that writes them
 * to a temp file, then back to the UI handler as a content Uri that launchPreview forwards. Both
 * the camera and gallery paths end in the same preview request.
 */
package me.ele.component.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.ele.R;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.component.widget.AspectRatioRelativeLayout;

/**
 * 自定义拍照界面
 *
 */
public class CameraActivity extends BaseActivity {

    /**
     * Request code for PreviewActivity; a RESULT_OK returned under it is handed unchanged to this
     * activity's caller.
     */
    private static final int REQUEST_PREVIEW = 1;

    /**
     * Request code for the system image picker; the Uri it returns goes into the same preview step
     * as captured photos.
     */
    private static final int REQUEST_GALLERY = 16;
    private static final int REQUEST_CAMERA_PERMISSION = 17;

    /**
     * Null after onPause has torn down an open camera until the next onResume, so the click
     * handlers check it before use.
     */
    private CameraView cameraView;
    private AspectRatioRelativeLayout cameraContainer;
    /**
     * Held outside the view so the flash choice survives the CameraView being recreated;
     * initCamera applies it to each new instance.
     */
    private int flashMode = CameraView.FLASH_OFF;

    /**
     * Builds a fresh CameraView with 4:3, autofocus and the back camera, fills the container with
     * it and registers the capture callback. It does not open the camera; onResume does that after
     * checking permission.
     */
    private void initCamera() {
        cameraView = new CameraView(this);

        AspectRatio ratio = AspectRatio.of(4, 3);

        cameraView.setAspectRatio(ratio);
        cameraView.setAutoFocus(true);
        cameraView.setFacing(CameraView.FACING_BACK);
        cameraView.setFlash(flashMode);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        cameraContainer.addView(cameraView, params);
        // The callback is registered only here, so without this onPictureTaken never fires and
        // nothing is saved.
        cameraView.addCallback(cameraCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_camera);
        cameraContainer = findViewById(R.id.camera_container);

        // The gallery button needs no camera permission, which is why the denial toast points the
        // user to it.
        findViewById(R.id.btn_gallery).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                openGallery();
            }
        });

        findViewById(R.id.btn_capture).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                // Ignores taps before the camera has opened, for example while permission is still
                // pending or after start failed.
                if (cameraView == null || !cameraView.isCameraOpened()) {
                    return;
                }
                cameraView.takePicture();
            }
        });

        findViewById(R.id.btn_flash).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (cameraView == null) {
                    return;
                }
                // 在关闭 (0) 与模式 3 之间切换
                switch (cameraView.getFlash()) {
                    case CameraView.FLASH_OFF:
                        cameraView.setFlash(3);
                        v.setActivated(true);
                        flashMode = 3;
                        break;

                    case 3:
                        cameraView.setFlash(CameraView.FLASH_OFF);
                        v.setActivated(false);
                        flashMode = CameraView.FLASH_OFF;
                        break;
                }
            }
        });

        // This only asks for permission; opening the camera is left to onResume.
        requestCameraPermission();

    }

    @Override
    public void onResume() {
        super.onResume();
        // initCamera runs on every resume even without permission, so a view is always attached;
        // only start is gated on the grant.
        initCamera();
        if (PermissionUtils2.isGranted(Manifest.permission.CAMERA)) {
            // Any failure to open the camera shows a toast and closes the screen instead of
            // leaving a blank preview.
            try {
                cameraView.start();
            } catch (Throwable throwable) {
                Toast.makeText(this, "相机暂不可用", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /**
     * Returns early when permission is already held. The grant callback is empty because starting
     * the camera is left to onResume.
     */
    private void requestCameraPermission() {
        if (PermissionUtils2.isGranted(Manifest.permission.CAMERA)) {
            return;
        }
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION,
                new PermissionCallback() {

                    @Override
                    public void onPermissionsGranted() {
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
                        Toast.makeText(CameraActivity.this, "您拒绝了相机权限，可在左下角选择从图库获取照片", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onPause() {
        // Teardown happens only for an open camera: it is stopped, unregistered and removed so the
        // next onResume can attach a new view.
        if (cameraView.isCameraOpened()) {
            cameraView.stop();
            cameraView.removeCallback(cameraCallback);
            cameraContainer.removeView(cameraView);
            // 避免内存泄露
            cameraView = null;
        }
        super.onPause();
    }

    /**
     * Receives the captured image bytes and hands all file work to saveCapturedPicture, keeping
     * this callback short.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            saveCapturedPicture(data);
        }

    };

    /**
     * resolveActivity is checked first so a device with no picker app gets a toast instead of an
     * ActivityNotFoundException.
     */
    private void openGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "未找到可用的图库应用", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results feed launchPreview. Preview results with RESULT_OK are relayed with
        // their intent and close this screen. A cancel from either leaves the camera screen open
        // for another try.
        switch (requestCode) {
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    launchPreview(data.getData());
                }
                break;

            case REQUEST_PREVIEW:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared end point of the capture and gallery paths; a null Uri, which writePictureToUri
     * returns on any failure, is ignored silently.
     */
    private void launchPreview(Uri data) {
        if (data == null) {
            return;
        }
        Intent previewIntent = new Intent(CameraActivity.this, PreviewActivity.class);
        previewIntent.setData(data);
        startActivityForResult(previewIntent, REQUEST_PREVIEW);
    }

    private void saveCapturedPicture(byte[] data) {
        // The weak reference lets the task finish without keeping a closed activity in memory.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(this);

        // The write runs in the Runnable given to TaskCoordinator. Only the launch is posted to
        // the UI handler, and it is skipped if the activity is gone or finishing.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                final Uri uri = writePictureToUri(data, activityRef);
                MainHandler2.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CameraActivity activity = (CameraActivity) activityRef.get();
                        if (activity != null && !activity.isFinishing()) {
                            activity.launchPreview(uri);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns a content Uri for a new temp file holding the bytes, or null when the activity is
     * gone or finishing, the file cannot be created, or writing fails.
     */
    private static Uri writePictureToUri(byte[] data, WeakReference<? extends Activity> activityRef) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        File file = createImageFile(activity);
        if (file == null) {
            return null;
        }

        // 写入临时文件，并通过 FileProvider 返回其 Uri
        BufferedOutputStream output = null;
        try {
            output = new BufferedOutputStream(new FileOutputStream(file));
            output.write(data, 0, data.length);
            output.flush();
            // The authority must match a FileProvider declared for the app whose paths cover the
            // pictures directory; otherwise getUriForFile throws and the catch leads to a null
            // result.
            return FileProvider.getUriForFile(activity, "me.ele.fileprovider", file);
        } catch (Exception e) {
        } finally {
            // Runs on every path, including after a successful return value has been computed.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * The name prefix is JPEG_ plus a timestamp to the second, formatted in the US locale so the
     * digits stay ASCII. createTempFile adds a unique part, so two shots in the same second still
     * get separate files. Returns null on IOException.
     */
    private static File createImageFile(Context context) {
        try {
            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
            return File.createTempFile(imageFileName, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            // ignore
        }
        return null;
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return new ActivityInflater(this, true);
    }
}
