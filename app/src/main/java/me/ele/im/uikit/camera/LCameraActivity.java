/*
 * Full-screen activity that hands photo capture to the system camera and returns a downscaled,
 * upright JPEG to its caller. onCreate checks camera permission, openCamera points an
 * ACTION_IMAGE_CAPTURE intent at a file made by createImageUri, and on success onActivityResult
 * passes that file's path to saveAndCloseActivity. That method runs saveCompressBitmap on a single
 * background thread (decode with sampling, rotate by the EXIF degree, compress, save through
 * CameraUtils), then on the main thread closeAcitivity returns the saved path and the image size
 * as result extras. mImgFilePath and the size fields carry state between these steps.
 */
package me.ele.im.uikit.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import me.ele.R;
import me.ele.im.limoo.utils.ThreadUtils;
import me.ele.im.uikit.internal.SystemUIUtils;
import me.ele.im.uikit.internal.UI;

public class LCameraActivity extends AppCompatActivity {
    private static transient IpChange $ipChange = null;
    public static final String EXTRA_FILE_HEIGHT = "me.ele.im.camera.EXTRA.FILE_HEIGHT";
    public static final String EXTRA_FILE_PATH = "me.ele.im.camera.EXTRA.FILE_PATH";
    public static final String EXTRA_FILE_WIDTH = "me.ele.im.camera.EXTRA.FILE_WIDTH";
    private static final int REQUEST_OPEN_CAMERA = 273;
    private static final int REQUEST_PERMISSIONS_CAMERA = 17;
    private static final int REQUEST_PREVIEW = 1;
    /**
     * These are volatile because calculateInSampleSize writes them on the save thread while
     * closeAcitivity reads them on the main thread; they hold the captured file's size before
     * sampling and rotation.
     */
    private volatile int imageHeight;
    private volatile int imageWidth;
    /**
     * Set by createImageUri and read in onActivityResult to locate the photo the camera wrote.
     */
    private String mImgFilePath;
    /**
     * Created lazily by singleThreadExecutor, so save jobs run one at a time and off the main
     * thread.
     */
    private Executor threadExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17592")) {
            change.ipc$dispatch("17592", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        SystemUIUtils.enableFullscreen(getWindow());
        SystemUIUtils.setStatusBarColor(getWindow(), 0);
        setContentView(R.layout.im_activity_lcamera);
        // Without camera permission the activity closes at once, with no result set.
        if (PermissionUtils.isPermissionCamera(this)) {
            openCamera();
        } else {
            finish();
        }
    }

    private void openCamera() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17604")) {
            change.ipc$dispatch("17604", new Object[]{this});
            return;
        }
        try {
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri = createImageUri();
            // When no URI can be made, no capture intent is started.
            if (imageUri != null) {
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Flag 3 combines the read and write URI grant flags, so the camera app may write
                // into the URI it is given.
                imageCaptureIntent.addFlags(3);
                startActivityForResult(imageCaptureIntent, 273);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri createImageUri() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17556")) {
            return (Uri) change.ipc$dispatch("17556", new Object[]{this});
        }
        try {
            if (Build.VERSION.SDK_INT < 24) {
                File imageDir = getExternalFilesDir("im_images");
                // Every capture reuses the same file name, so a new photo overwrites the previous
                // one.
                File imageFile = new File(imageDir, "111.jpg");
                if (imageDir.exists() || imageDir.mkdir()) {
                    this.mImgFilePath = imageFile.getAbsolutePath();
                    return Uri.fromFile(imageFile);
                }
                throw new RuntimeException();
            }
            File imageDir = new File(getFilesDir(), "im_images");
            File imageFile = new File(imageDir, "111.jpg");
            if (imageDir.exists() || imageDir.mkdir()) {
                this.mImgFilePath = imageFile.getAbsolutePath();
                return FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".limoo.fileProvider", imageFile);
            }
            throw new RuntimeException();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17596")) {
            change.ipc$dispatch("17596", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
            return;
        }
        // Only request code 17 is handled here. Every grant must be 0 (granted); the first denial
        // shows a toast and stops the scan. An empty result array leaves granted true.
        if (requestCode == 17) {
            boolean granted = true;
            int length = grantResults.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                if (grantResults[i] == 0) {
                    i++;
                } else {
                    granted = false;
                    UI.showToast(this, "您拒绝了相机权限");
                    break;
                }
            }
            if (granted) {
                openCamera();
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private Executor singleThreadExecutor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17624")) {
            return (Executor) change.ipc$dispatch("17624", new Object[]{this});
        }
        if (this.threadExecutor == null) {
            // The executor is made once and reused, so overlapping saves queue behind each other
            // instead of running in parallel.
            this.threadExecutor = ThreadUtils.SingleThreadExecutor(ThreadUtils.newThreadFactory(" save image Thread"));
        }
        return this.threadExecutor;
    }

    private void saveAndCloseActivity(final String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17618")) {
            change.ipc$dispatch("17618", new Object[]{this, filePath});
            return;
        }
        // The weak reference lets the activity be collected while the save runs. The activity is
        // checked again before saving and once more on the main thread before a result is
        // returned.
        final WeakReference<LCameraActivity> activityRef = new WeakReference<>(this);
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        singleThreadExecutor().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17635")) {
                    change.ipc$dispatch("17635", new Object[]{this});
                    return;
                }
                if (activityRef != null) {
                    if (activityRef.get() == null) {
                        return;
                    }
                    final LCameraActivity activity = (LCameraActivity) activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        // Decoding, rotating, compressing and writing all run on this worker
                        // thread; when the result is null nothing is posted back.
                        final File saveImageFile = LCameraActivity.this.saveCompressBitmap(filePath, activityRef);
                        if (saveImageFile == null) {
                            return;
                        }
                        // closeAcitivity runs on the main thread through this handler.
                        uiHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override // java.lang.Runnable
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "17513")) {
                                    change.ipc$dispatch("17513", new Object[]{this});
                                    return;
                                }
                                LCameraActivity activity2 = (LCameraActivity) activityRef.get();
                                if (activity2 != null && !activity2.isFinishing()) {
                                    if (saveImageFile != null) {
                                        activity2.closeAcitivity(saveImageFile.getAbsolutePath());
                                    } else {
                                        UI.showToast(activity2, "存储照片失败");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17582")) {
            change.ipc$dispatch("17582", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        // Request 1: a non-OK result reopens the camera, and an OK result forwards the intent data
        // and closes. Request 273: on OK with an existing file, the path goes to the background
        // save; a cancel or a missing file finishes without a result.
        switch (requestCode) {
            case 1:
                if (resultCode != -1) {
                    openCamera();
                    break;
                } else {
                    setResult(-1, data);
                    finish();
                    break;
                }
            case 273:
                if (resultCode == -1) {
                    // The location comes from mImgFilePath, set when the capture URI was made, not
                    // from data.
                    File file = new File(this.mImgFilePath);
                    if (!file.exists()) {
                        finish();
                        break;
                    } else {
                        String imageStorePath = file.getAbsolutePath();
                        if (!TextUtils.isEmpty(imageStorePath)) {
                            saveAndCloseActivity(imageStorePath);
                            break;
                        } else {
                            finish();
                            break;
                        }
                    }
                } else {
                    finish();
                    break;
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private File saveCompressBitmap(String filePath, WeakReference<? extends Activity> weakReference) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17619")) {
            return (File) change.ipc$dispatch("17619", new Object[]{this, filePath, weakReference});
        }
        // The degree is read from the original file's EXIF before decoding. The bitmap is then
        // compressed at JPEG quality 80 and written through CameraUtils.save, which returns null
        // if the activity is gone.
        Bitmap bitmap = decodeSampledBitmap(CameraUtils.readPictureDegree(filePath), filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return CameraUtils.save(baos.toByteArray(), weakReference);
    }

    public void closeAcitivity(String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17548")) {
            change.ipc$dispatch("17548", new Object[]{this, filePath});
            return;
        }
        Intent intent = new Intent();
        // The caller reads these three extras; width and height are the values recorded in
        // calculateInSampleSize.
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_FILE_WIDTH, this.imageWidth);
        intent.putExtra(EXTRA_FILE_HEIGHT, this.imageHeight);
        setResult(-1, intent);
        finish();
    }

    private Bitmap decodeSampledBitmap(int degree, String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17564")) {
            return (Bitmap) change.ipc$dispatch("17564", new Object[]{this, Integer.valueOf(degree), filePath});
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight without allocating pixels, and the
            // second decodes with the computed sample size. A null second decode makes
            // rotaingImageView throw, and the catch returns null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calculateInSampleSize(options);
            options.inJustDecodeBounds = false;
            return CameraUtils.rotaingImageView(degree, BitmapFactory.decodeFile(filePath, options));
        } catch (Exception e) {
            return null;
        }
    }

    private int calculateInSampleSize(BitmapFactory.Options options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17541")) {
            return (Integer) change.ipc$dispatch("17541", new Object[]{this, options});
        }
        // As a side effect this stores the full-size dimensions for closeAcitivity. The factor is
        // the larger of round(side/1024 + 0.5) over both sides: 4000x3000 gives round(4.41)=4 and
        // round(3.43)=3, so 4, while an 800-pixel side alone gives 1.
        this.imageWidth = options.outWidth;
        this.imageHeight = options.outHeight;
        return Math.max(Math.round(this.imageWidth / 1024.0f + 0.5f), Math.round(this.imageHeight / 1024.0f + 0.5f));
    }
}
