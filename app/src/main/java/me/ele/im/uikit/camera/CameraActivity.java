/*
 * Full-screen camera capture screen that returns a photo chosen through a preview screen. onCreate
 * asks for the CAMERA permission; onResume starts the CameraView only once the permission is
 * granted, and onPause stops it. A capture delivers JPEG bytes to saveAndPreview, which writes
 * them to a file on a background thread and then, on the main thread, opens PreviewActivity for a
 * result. If the preview returns RESULT_OK, its intent becomes this activity's result and the
 * activity finishes; otherwise the camera stays up for another shot.
 */
package me.ele.im.uikit.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.cameraview.CameraView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import me.ele.im.uikit.R;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.SystemUIUtils;
import me.ele.im.uikit.internal.Utils;

public class CameraActivity extends AppCompatActivity {

    /**
     * Request codes that tell the permission callback apart from the preview result.
     */
    private static final int REQUEST_CAMERA = 17;

    private static final int REQUEST_PREVIEW = 1;

    /**
     * Public extra keys shared with other screens; this class itself writes only EXTRA_FILE_PATH,
     * when it starts the preview.
     */
    public static final String EXTRA_FILE_PATH = "me.ele.im.camera.EXTRA.FILE_PATH";

    public static final String EXTRA_FILE_WIDTH = "me.ele.im.camera.EXTRA.FILE_WIDTH";

    public static final String EXTRA_FILE_HEIGHT = "me.ele.im.camera.EXTRA.FILE_HEIGHT";

    private CameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are applied before the content view is set.
        SystemUIUtils.enableFullscreen(getWindow());
        SystemUIUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.im_activity_camera);
        cameraView = (CameraView) findViewById(R.id.camera);
        // Each taken picture's raw bytes go straight to saveAndPreview.
        cameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                saveAndPreview(data);
            }
        });
        findViewById(R.id.btn_capture).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Capture only runs while the camera is open, so a tap does nothing while the
                // permission is missing or before start.
                if (cameraView.isCameraOpened()) {
                    cameraView.takePicture();
                }
            }
        });
        findViewById(R.id.btn_flash).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Toggles flash between 0 and 3 and mirrors it in the button's activated state.
                // Any other flash value matches neither case, and the tap does nothing.
                switch (cameraView.getFlash()) {
                    case 0:
                        cameraView.setFlash(3);
                        view.setActivated(true);
                        break;
                    case 3:
                        cameraView.setFlash(0);
                        view.setActivated(false);
                        break;
                }
            }
        });
        // Only the permission is requested here; the camera itself starts in onResume.
        requestCameraPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPermissionGranted()) {
            try {
                cameraView.start();
            } catch (Exception e) {
                Toast.makeText(this, "相机暂不可用", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void requestCameraPermission() {
        if (!isPermissionGranted()) {
            // requestPermissions exists only from API 23, which is why isPermissionGranted returns
            // true below M and this branch is never reached there.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // A denial only shows a toast; the screen stays open with the camera closed. An
                // empty result array, as on a cancelled request, shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "您拒绝了相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private boolean isPermissionGranted() {
        // Below Android M the permission is granted at install, so no runtime check is made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onPause() {
        // Stops only an opened camera, and does so before super.onPause.
        if (cameraView.isCameraOpened()) {
            cameraView.stop();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PREVIEW:
                // A cancelled preview is ignored so the user can retake; RESULT_OK forwards the
                // preview's intent as it is.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void preview(String path) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, path);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void saveAndPreview(final byte[] data) {
        // The weak reference keeps the background task from holding the activity, and the
        // main-looper handler lets the result be shown on the UI thread.
        final WeakReference<Activity> activityRef = new WeakReference<>(this);
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        // Each picture gets its own single-thread executor, so the file write stays off the main
        // thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final File file = save(data, activityRef);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CameraActivity activity = (CameraActivity) activityRef.get();
                        // Drops the result if the activity is gone or finishing, so no preview
                        // starts from a dead screen.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (file != null) {
                            activity.preview(file.getAbsolutePath());
                        } else {
                            Toast.makeText(activity, "存储照片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Static, so it holds the activity only through the weak reference. It returns null if the
     * activity is gone or finishing, if createFile gives no file, or if the write throws.
     */
    private static File save(byte[] data, WeakReference<? extends Activity> activityRef) {
        File file = null;
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            file = Utils.createFile(activity, Bitmap.CompressFormat.JPEG.name(), ".jpg");
            BufferedOutputStream outputStream = null;
            if (file != null) {
                try {
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    outputStream.write(data, 0, data.length);
                    outputStream.flush();
                } catch (Exception e) {
                    // Setting null makes the caller show the save-failed toast instead of opening
                    // a preview.
                    file = null;
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            // A failed close is only printed; the file is still returned as saved.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return file;
    }

}
