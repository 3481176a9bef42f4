/*
 * Captures one photo and returns it to the caller once the user confirms it. onCreate requests the
 * camera permission, onResume starts the CameraView only while that permission is held, and
 * onPause stops it. A capture hands the JPEG bytes to savePhoto, which writes them to a new file
 * on a worker thread and then, back on the main thread, opens PreviewActivity with the file path.
 * When the preview answers RESULT_OK, its result intent becomes this activity's result and the
 * activity finishes.
 */
package me.ele.im.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import me.ele.im.R;
import me.ele.im.uikit.internal.Utils;
import me.ele.ClickListener;
import me.ele.im.uikit.internal.SystemUIUtils;

public class CameraActivity extends AppCompatActivity {

    public static final String EXTRA_FILE_PATH = "me.ele.im.camera.EXTRA.FILE_PATH";

    public static final String EXTRA_FILE_WIDTH = "me.ele.im.camera.EXTRA.FILE_WIDTH";

    public static final String EXTRA_FILE_HEIGHT = "me.ele.im.camera.EXTRA.FILE_HEIGHT";

    private static final int REQUEST_CODE_PREVIEW = 1;

    private static final int REQUEST_CODE_CAMERA_PERMISSION = 17;

    private CameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUIUtils.enableFullscreen(getWindow());
        SystemUIUtils.setStatusBarColor(getWindow(), 0);
        setContentView(R.layout.im_activity_camera);
        this.cameraView = (CameraView) findViewById(R.id.camera);
        // Fires when a capture started by the capture button completes. The bytes go straight to
        // savePhoto, which writes the file off the main thread.
        this.cameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                savePhoto(data);
            }
        });
        findViewById(R.id.btn_capture).setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Clicks that arrive before the camera is open, or after it has stopped, are
                // ignored rather than passed to takePicture.
                if (cameraView.isCameraOpened()) {
                    cameraView.takePicture();
                }
            }
        });
        findViewById(R.id.btn_flash).setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Toggles between FLASH_OFF and flash mode 3, and the button's activated state
                // marks mode 3. Any other current mode matches no case, so the click changes
                // nothing.
                switch (cameraView.getFlash()) {
                    case CameraView.FLASH_OFF:
                        cameraView.setFlash(3);
                        v.setActivated(true);
                        break;
                    case 3:
                        cameraView.setFlash(CameraView.FLASH_OFF);
                        v.setActivated(false);
                        break;
                }
            }
        });
        requestCameraPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission is checked on every resume, so the camera also starts on a later resume
        // once permission has been granted. If start throws, the user is told the camera is
        // unavailable and the activity closes.
        if (hasCameraPermission()) {
            try {
                cameraView.start();
            } catch (Exception e) {
                Toast.makeText(this, "相机暂不可用", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void requestCameraPermission() {
        if (!hasCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            // Only an explicit denial shows a toast; an empty result array, as from an interrupted
            // request, is ignored.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "您拒绝了相机权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean hasCameraPermission() {
        // Below API 23 permissions are granted at install time, and the short-circuit means
        // checkSelfPermission is never called on those versions.
        return (Build.VERSION.SDK_INT < 23) || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onPause() {
        if (cameraView.isCameraOpened()) {
            cameraView.stop();

        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PREVIEW:
                // The preview's result intent carries the file path and pixel size and is passed
                // on unchanged. A cancelled preview leaves the camera screen open for another
                // shot.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void openPreview(String path) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, path);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    private void savePhoto(final byte[] data) {
        // The worker holds only a weak reference, so a pending write does not keep a closed
        // activity alive. Each capture starts its own single-thread executor, and the outcome is
        // posted to the main looper because openPreview and Toast must run there.
        final WeakReference<CameraActivity> activityRef = new WeakReference<>(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final File file = writePhotoFile(data, activityRef);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CameraActivity activity = activityRef.get();
                        // If the activity was collected, or is finishing, by the time the write
                        // ends, the result is dropped.
                        if (activity == null || activity.isFinishing()) return;
                        if (file != null) {
                            activity.openPreview(file.getAbsolutePath());
                        } else {
                            Toast.makeText(activity, "存储照片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Static, so it holds no hidden reference to the activity. Returns null when the activity is
     * gone or finishing, when Utils.createFile returns null, or when writing throws; once the
     * stream is opened, it is closed in every case.
     */
    private static File writePhotoFile(byte[] data, WeakReference<? extends Activity> contextRef) {
        BufferedOutputStream photoStream = null;
        File file = null;
        Activity activity = contextRef.get();
        if (activity != null && !activity.isFinishing()) {
            file = Utils.createFile(activity, "JPEG", ".jpg");
            if (file == null) return file;
            try {
                photoStream = new BufferedOutputStream(new FileOutputStream(file));
                photoStream.write(data, 0, data.length);
                photoStream.flush();
            } catch (Exception e) {
                file = null;
            } finally {
                if (photoStream != null) {
                    try {
                        photoStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }

}
