/*
 * Starts the system camera or photo album for a web page and reports each outcome to an
 * IEleWVCameraCameraCallbackEvents callback as a map with a status and a message. openCamera asks
 * for storage and then camera permission, checks that a camera can be opened, picks a cache file
 * named by the MD5 of a timestamped local URL, and starts the capture with request code 8001. It
 * returns the paths so the later activity result can be matched to them. openAlbum may ask for
 * storage permission and then starts the picker with request code 8002. After a result,
 * saveImageToCache copies the image into its cache path, and notifySuccess runs on a background
 * thread to return the image size and optional base64 data.
 */
package me.ele.component.webcontainer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.cache.WVFileInfo;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.jsbridge.utils.WVUtils;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.DigestUtils;
import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.util.TaoLog;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.android.abilityidl.ability.IEleWVCameraCameraCallbackEvents;

public class CameraUtils2 {
    /**
     * Each capture's local URL is this prefix followed by System.currentTimeMillis(), so captures
     * made in different milliseconds get different URLs and file names.
     */
    public static final String PHOTO_URL_PREFIX = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=";
    /**
     * The activity's onActivityResult tells camera results from album results by these two codes,
     * so the codes must stay different.
     */
    public static final int CAMERA_REQUEST_CODE = 8001;
    public static final int ALBUM_REQUEST_CODE = 8002;

    private static final String TAG = "CameraUtils";

    /**
     * The camera is launched only after both permission steps succeed. valueCallback receives the
     * paths JSON, or null when launchCamera failed; in that case events has already received the
     * failure.
     */
    public static void openCamera(final Context context, final boolean needBase64, final IEleWVCameraCameraCallbackEvents events, ValueCallback<JSONObject> valueCallback) {
        requestPermissionThen(context, new Runnable() {
            @Override
            public void run() {
                JSONObject object = launchCamera(context, needBase64, events);
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(object);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                TaoLog.e(TAG, "no permission to open system camera.");
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("message", "no permission to open system camera.");
                ret.put("status", "NO_PERMISSION");
                events.onFailed(ret);
            }
        });
    }

    /**
     * Runs granted only when both the storage and the camera permissions are granted. If either
     * runnable is null, the method returns without asking for permission and without calling
     * either one.
     */
    private static void requestPermissionThen(final Context context, final Runnable granted, final Runnable denied) {
        if (granted == null || denied == null) {
            return;
        }
        try {
            PermissionProposer.buildPermissionTask(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    // The camera permission is asked for only after storage access is granted. A
                    // denial at either step runs the same denied runnable, so the caller receives
                    // a single NO_PERMISSION failure.
                    PermissionProposer.buildPermissionTask(context, new String[]{"android.permission.CAMERA"})
                            .setTaskOnPermissionGranted(granted)
                            .setTaskOnPermissionDenied(denied)
                            .execute();
                }
            }).setTaskOnPermissionDenied(denied).execute();
        } catch (Throwable throwable) {
            // An error while building or running the permission tasks is only printed, so neither
            // runnable runs and the caller receives no callback.
            throwable.printStackTrace();
        }
    }

    private static JSONObject launchCamera(Context context, boolean needBase64, IEleWVCameraCameraCallbackEvents events){
        // When no camera can be opened, the caller receives the same NO_PERMISSION status that a
        // permission denial produces.
        if (!isCameraAvailable()) {
            if (events != null) {
                TaoLog.e(TAG, "no permission to open system camera.");
                HashMap<String, Object> retString = new HashMap<>();
                retString.put("status", "NO_PERMISSION");
                retString.put("message", "no permission to open system camera.");
                events.onFailed(retString);
            }
            return null;
        }

        TaoLog.d(TAG, "start to open system camera.");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String localUrl = PHOTO_URL_PREFIX + System.currentTimeMillis();
        String cacheDir = WVCacheManager.getInstance().getCacheDir(true);

        if (cacheDir == null) {
            if (events != null) {
                TaoLog.e(TAG, "open system camera failed because of no cachedir.");
                HashMap<String, Object> retString = new HashMap<>();
                retString.put("status", "NO_CACHEDIR");
                retString.put("message", "open system camera failed because of no cachedir.");
                events.onFailed(retString);
            }
            return null;
        }

        File targetDir = new File(cacheDir);
        if (!targetDir.exists()) {
            // Creates the cache directory so that the camera app has a place to write the photo.
            targetDir.mkdirs();
        }

        // The file name is the MD5 hex of the whole local URL, timestamp included, so each capture
        // goes to its own file inside the WindVane cache directory.
        String localPath = cacheDir + File.separator + DigestUtils.md5ToHex(localUrl);
        File targetFile = new File(localPath);
        // The camera app writes to this Uri. A null Uri is reported as CAMERA_OPEN_ERROR, with the
        // message pointing at the provider authority.
        Uri imageUri = WVFileUtils.getFileUri(context,targetFile);

        if (imageUri == null) {
            TaoLog.e(TAG, "image uri is null.");
            HashMap<String, Object> retString = new HashMap<>();
            retString.put("message", "image uri is null,check provider auth");
            retString.put("status", "CAMERA_OPEN_ERROR");
            events.onFailed(retString);
            return null;
        }
        // The intent extras and the returned JSON carry the same needBase64, localUrl and
        // localPath values, so the result handler can work from either one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        intent.putExtra("from",context.hashCode());
        intent.putExtra("needBase64", needBase64);
        intent.putExtra("localUrl", localUrl);
        intent.putExtra("localPath", localPath);
        JSONObject object = new JSONObject();
        object.put("needBase64",needBase64);
        object.put("localUrl",localUrl);
        object.put("localPath", localPath);
        // Only an Activity can start the capture; with any other context nothing is launched, but
        // the paths JSON is still returned.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
        return object;
    }

    /**
     * Checks whether a camera is free by opening and at once releasing it; any Throwable, such as
     * a camera held by another app, counts as unavailable.
     */
    private static boolean isCameraAvailable() {
        try {
            Camera camera = Camera.open();
            camera.release();
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    public static void openAlbum(final Context context, final boolean needBase64, final IEleWVCameraCameraCallbackEvents events) {
        // When the permission fix is off or gallery permission is dropped, the picker opens at
        // once and no permission is asked for.
        if (!WVCommonConfig.commonConfig.fixCameraPermission || WVCommonConfig.commonConfig.dropGalleryPermission) {
            launchAlbumPicker(context, needBase64, events);
            return;
        }

        // only read access is requested when storage-write permission is reduced
        String[] permissions = WVCommonConfig.commonConfig.reduceGalleryPermissionOfStorageWrite
                ? new String[]{"android.permission.READ_EXTERNAL_STORAGE"}
                : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

        PermissionProposer.buildPermissionTask(context, permissions)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        launchAlbumPicker(context, needBase64, events);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        TaoLog.e(TAG, "no permission to open system album.");
                        HashMap<String, Object> retString = new HashMap<>();
                        retString.put("status", "NO_PERMISSION");
                        retString.put("message", "no permission to open system album.");
                        events.onFailed(retString);
                    }
                })
                .execute();
    }

    /**
     * With a non-Activity context nothing is launched and no callback fires. A failed launch is
     * reported as ERROR_STARTACTIVITY.
     */
    private static void launchAlbumPicker(Context context, boolean needBase64, IEleWVCameraCameraCallbackEvents events) {
        TaoLog.d(TAG, "start to pick photo from system album.");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra("needBase64", needBase64);
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(intent, ALBUM_REQUEST_CODE);
            } catch (Throwable throwable) {
                HashMap<String, Object> retString = new HashMap<>();
                retString.put("status", "ERROR_STARTACTIVITY");
                retString.put("message", "startActivityForResult error");
                events.onFailed(retString);
            }
        }
    }

    /**
     * Copies the image at uncompressedPath to localPath when the two paths differ, then reports
     * success from a background task. Missing source, failed copy and IO errors are reported
     * through events.onFailed and stop the method.
     */
    public static void saveImageToCache(String uncompressedPath, final String localPath, final String url,
                                        final boolean needBase64, final IEleWVCameraCameraCallbackEvents events) {
        try {
            // When both paths are equal the image is already in place, so the copy is skipped.
            if (!localPath.equals(uncompressedPath)) {
                File targetFile = new File(localPath);
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                File sourceFile = new File(uncompressedPath);

                if (!sourceFile.exists()) {
                    HashMap<String, Object> retString = new HashMap<>();
                    retString.put("message", "Failed to read file : " + uncompressedPath);
                    retString.put("status", "READ_FILE_ERROR");
                    events.onFailed(retString);
                    return;
                }
                boolean copyResult = FileManager.copy(sourceFile, targetFile);

                if (!copyResult) {
                    HashMap<String, Object> retString2 = new HashMap<>();
                    retString2.put("message", "Failed to copy file!");
                    retString2.put("status", "COPY_FILE_ERROR");
                    events.onFailed(retString2);
                    return;
                }
            }
            final Bitmap bitmap = null;

            // save image file to wvcache
            final WVFileInfo fileInfo = new WVFileInfo();
            // The cache entry is keyed by the MD5 hex of url.
            fileInfo.fileName = DigestUtils.md5ToHex(url);
            fileInfo.mimeType = "image/jpeg";
            // 30 × 24 × 60 × 60 = 2,592,000 is an int, and multiplying it by 1000L makes the
            // result a long (2,592,000,000 ms, about 30 days); in plain int arithmetic it would
            // overflow past 2,147,483,647.
            fileInfo.expireTime = System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L;

            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "write pic to file, name: " + fileInfo.fileName);
            }

            // notifySuccess decodes the image, which can be slow, so the work runs on AsyncTask's
            // executor; onSuccess is therefore called off the caller's thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    OutputStream bitmapFileStream = null;
                    boolean finishSuccess = true;
                    HashMap<String, Object> retString = new HashMap<>();

                    if (bitmap != null) {
                        byte[] result = {0};
                        WVCacheManager.getInstance().writeToFile(fileInfo, result);

                        try {
                            bitmapFileStream = new FileOutputStream(new File(WVCacheManager.getInstance().getCacheDir(true), fileInfo.fileName));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapFileStream);
                        } catch (Exception e) {
                            finishSuccess = false;
                            TaoLog.e(TAG, "fail to create bitmap file");
                            retString.put("message", "fail to create bitmap file");
                            retString.put("status", "CREATE_BITMAP_ERROR");
                            events.onFailed(retString);
                        } finally {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            if (bitmapFileStream != null) {
                                try {
                                    bitmapFileStream.close();
                                } catch (Exception err) {
                                }
                            }
                        }
                    }
                    // Success is reported unless writing the bitmap file failed, which has already
                    // sent onFailed.
                    if (finishSuccess) {
                        notifySuccess(localPath, url, needBase64, events);
                    }
                }
            });
        } catch (Exception e) {
            // Catches synchronous errors such as createNewFile throwing IOException; failures
            // inside the background task are not routed here.
            HashMap<String, Object> retString = new HashMap<>();
            retString.put("message", "write photo io error.");
            retString.put("status", "WRITE_PHOTO_ERROR");
            events.onFailed(retString);
            TaoLog.e(TAG, "write photo io error.");
        }
    }

    /**
     * Builds a SUCCESS map whose result is a list holding one image entry; uri is the web URL, and
     * localPath and imgSrc are both the cache path.
     */
    private static void notifySuccess(String localPath, String url, boolean needBase64, IEleWVCameraCameraCallbackEvents events) {
        HashMap<String, Object> retString2 = new HashMap<>();
        HashMap<String, Object> imgMap = new HashMap<>();

        retString2.put("status", "SUCCESS");
        imgMap.put("uri", url);
        imgMap.put("localPath", localPath);
        imgMap.put("imgSrc", localPath);

        // The photo is read back, limited by 1024, only to learn its width and height. If decoding
        // fails, the size keys are left out and no base64 data is added.
        Bitmap bitmap = ImageTool.readZoomImage(localPath, 1024);
        if (bitmap != null) {
            imgMap.put("imgWidth", bitmap.getWidth());
            imgMap.put("imgHeight", bitmap.getHeight());
        }

        List<HashMap<String, Object>> list = new ArrayList<>();
        list.add(imgMap);

        retString2.put("result", list);
        if (needBase64 && bitmap != null) {
            ImageTool.zoomBitmap(bitmap, 1024);
            String base64String = WVUtils.bitmapToBase64(bitmap);
            retString2.put("base64Data", base64String);
        }

        TaoLog.d(TAG, "pic not upload and call success, retString: " + retString2.toString());
        events.onSuccess(retString2);
    }
}
