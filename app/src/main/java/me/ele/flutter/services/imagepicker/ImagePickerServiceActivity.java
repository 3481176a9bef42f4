/*
 * Lets the caller take a photo with the camera or pick one from the gallery, depending on the
 * "source" extra, and returns a resized copy of that image. onCreate launches the matching system
 * activity. onActivityResult turns the result into a file path: for the camera branch that path is
 * the cameraCacheFilePath field, which onCreate sets. zoomPicAndCallback scales and rotates the
 * bitmap, then writes a JPEG into the external cache on a background thread. The mainHandler then
 * returns to the main thread, where ImagePickerService.deliverResult gets either the new file's
 * path or null, and the activity finishes.
 */
package me.ele.flutter.services.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.taobao.windvane.util.ImageTool;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.ele.flutter.services.ImagePickerService;
import me.ele.flutter.utils.FlutterLogger;

import p.r.o.x.y.PrivacyApi;

public class ImagePickerServiceActivity extends Activity {

    private static final String TAG = "ImagePickerServiceActivity";
    private static final int REQUEST_CODE_CAMERA = 8787;
    private static final int REQUEST_CODE_GALLERY = 8788;

    /**
     * Absolute path of the fixed camera output file. It is set in onCreate before the camera is
     * launched and read back in onActivityResult, because the camera result intent is not used for
     * the image.
     */
    private String cameraCacheFilePath;
    /**
     * Bound to the main looper so the background save can run the callbacks, and finish(), on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterLogger.logInfo(TAG, "onCreate");

        // A blank content view fills the activity; tapping it calls finish() directly, without
        // going through successCallback or errorCallback.
        View view = new View(this);
        setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent() != null) {
            String source = getIntent().getStringExtra("source");
            // getExternalCacheDir() can return null, for example when shared storage is
            // unavailable; the code then falls through to errorCallback.
            File cacheDir = getExternalCacheDir();
            FlutterLogger.logInfo(TAG, "onCreate source=" + source + " cacheDir=" + cacheDir);
            if (cacheDir != null) {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                if (TextUtils.equals(source, "camera")) {
                    // Fixed file name, so each camera capture overwrites the file from the
                    // previous one.
                    File cameraCacheFile = new File(cacheDir, "flutterImagePickerCameraFile");
                    cameraCacheFilePath = cameraCacheFile.getAbsolutePath();
                    // getFileUri returns null on failure, which also ends in errorCallback.
                    Uri imageUri = getFileUri(this, cameraCacheFile);
                    FlutterLogger.logInfo(TAG, "onCreate mCameraCacheFilePath=" + cameraCacheFilePath + " imageUri=" + imageUri);
                    if (imageUri != null) {
                        Intent intentFromCapture = new Intent("android.media.action.IMAGE_CAPTURE");
                        // "output" is the key the capture intent reads as the destination for the
                        // full-size image.
                        intentFromCapture.putExtra("output", imageUri);
                        // 8787 is the request code that onActivityResult treats as the camera
                        // branch.
                        startActivityForResult(intentFromCapture, 8787);
                        return;
                    }
                } else if (TextUtils.equals(source, "gallery")) {
                    Intent intentFromGallery = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // 8788 is the request code that onActivityResult treats as the gallery branch.
                    startActivityForResult(intentFromGallery, 8788);
                    return;
                }
            }
        }
        // Reached when there is no intent, no cache dir, an unknown source, or no camera URI.
        errorCallback();
    }

    private void errorCallback() {
        FlutterLogger.logInfo(TAG, "errorCallback");
        // A null path is how failure or cancellation is reported to ImagePickerService.
        ImagePickerService.deliverResult(null);
        finish();
    }

    private void successCallback(String resultCacheFilePath) {
        FlutterLogger.logInfo(TAG, "successCallback resultCacheFilePath=" + resultCacheFilePath);
        ImagePickerService.deliverResult(resultCacheFilePath);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FlutterLogger.logInfo(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        // A request code other than 8787 can only succeed through the gallery branch. Camera
        // results need RESULT_OK. Every path that does not return early ends in errorCallback at
        // the bottom.
        if (requestCode != 8787) {
            // -1 is Activity.RESULT_OK; a cancelled pick gives a different code and is reported as
            // an error.
            if (requestCode == 8788
                    && resultCode == -1
                    && data != null) {
                Uri imageUri = data.getData();
                FlutterLogger.logInfo(TAG, "onActivityResult imageUri=" + imageUri);
                String picturePath = null;
                if (imageUri != null) {
                    // A file: URI already carries a usable path. Other schemes, such as content:,
                    // are resolved through the MediaStore "_data" column, which holds a filesystem
                    // path.
                    if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                        picturePath = imageUri.getPath();
                    } else {
                        String[] filePathColumn = new String[]{"_data"};
                        Cursor cursor = PrivacyApi.query(getContentResolver(), imageUri, filePathColumn, (String) null, (String[]) null, (String) null);
                        if (cursor != null && cursor.moveToFirst()) {
                            picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            cursor.close();
                        }
                    }
                }
                FlutterLogger.logInfo(TAG, "onActivityResult picturePath=" + picturePath);
                // The file must exist on disk, because zoomPicAndCallback reads the image by path.
                if (picturePath != null && (new File(picturePath)).exists()) {
                    zoomPicAndCallback(picturePath);
                    return;
                }
            }
        } else if (resultCode == -1) {
            // The camera wrote into cameraCacheFilePath through the "output" extra, so the result
            // data is ignored here.
            zoomPicAndCallback(cameraCacheFilePath);
            return;
        }
        errorCallback();
    }

    /**
     * Reads the EXIF-style rotation and loads the image with a 1024 bound, then zooms and rotates
     * the bitmap. If a bitmap is obtained, it hands off to a background save and returns. A null
     * bitmap or any exception recycles what was decoded and reports an error.
     */
    private void zoomPicAndCallback(final String srcPath) {
        FlutterLogger.logInfo(TAG, "zoomPicAndCallback srcPath=" + srcPath);
        Bitmap bmp = null;
        try {
            // The rotation is read from the source file before decoding and applied only after
            // zooming.
            int degree = ImageTool.readRotationDegree(srcPath);
            bmp = ImageTool.readZoomImage(srcPath, 1024);
            FlutterLogger.logInfo(TAG, "zoomPicAndCallback bmp=" + bmp);
            if (bmp != null) {
                bmp = ImageTool.zoomBitmap(bmp, 1024);
                bmp = ImageTool.rotate(bmp, degree);
                final Bitmap scaledBitmap = bmp;
                // AsyncTask.execute runs the JPEG compression and file write off the main thread.
                AsyncTask.execute(new Runnable() {
                    public void run() {
                        // The timestamped name gives each result its own file. The exists/delete
                        // step clears a leftover file with the same name.
                        final File resultCacheFile = new File(getExternalCacheDir(), "flutterImagePickerResult_" + System.currentTimeMillis() + ".jpg");
                        FlutterLogger.logInfo(TAG, "zoomPicAndCallback resultCacheFile=" + resultCacheFile.getAbsolutePath());
                        if (resultCacheFile.exists()) {
                            resultCacheFile.delete();
                        }
                        boolean success = saveBitmapToFile(scaledBitmap, resultCacheFile);
                        FlutterLogger.logInfo(TAG, "zoomPicAndCallback saveBitmapToFile ret=" + success);
                        // The bitmap is not used after saving, so its memory is released here on
                        // the worker thread.
                        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                            scaledBitmap.recycle();
                        }
                        mainHandler.post(new Runnable() {
                            public void run() {
                                // Success is decided by whether the file exists, not by the return
                                // value of saveBitmapToFile.
                                if (resultCacheFile.exists()) {
                                    successCallback(resultCacheFile.getAbsolutePath());
                                } else {
                                    errorCallback();
                                }

                            }
                        });
                    }
                });
                // The return prevents the errorCallback below from also firing while the
                // background save is pending.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception after decoding, the bitmap is freed before failure is reported.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        errorCallback();
    }

    /**
     * When both the app's targetSdkVersion and the device are API 24 or higher, this returns a
     * content: URI from FileProvider, with authority package name + ".fileprovider". Otherwise it
     * returns a plain file: URI. Any throwable, such as a file outside the provider's configured
     * paths, is logged and gives null.
     */
    public static Uri getFileUri(@NonNull Context context, @NonNull File file) {
        try {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } else {
                return Uri.fromFile(file);
            }
        } catch (Throwable t) {
            FlutterLogger.logWarn(TAG, "Failed to get file uri:" + t);
            return null;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. It returns false for a null or recycled bitmap, a
     * null target, or a file that cannot be opened. Otherwise it returns true once compress has
     * run.
     */
    private static boolean saveBitmapToFile(Bitmap bitmap, File targetFile) {
        if (bitmap == null || bitmap.isRecycled() || targetFile == null) {
            return false;
        }
        boolean ret = false;
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(targetFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            ret = true;
        } catch (FileNotFoundException e) {
            ret = false;
        } finally {
            // The stream is closed in finally so the file handle is released even when writing
            // fails.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

}
