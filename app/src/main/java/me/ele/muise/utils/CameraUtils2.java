/*
 * Launches the system camera or photo album for a caller and turns the captured image file into a
 * success map for an IEleWVCameraCameraCallbackEvents listener. takePhoto and pickPhoto first run
 * permission tasks through PermissionProposer. Only then do they build the capture or pick intent,
 * started with startActivityForResult under REQUEST_CODE_CAMERA or REQUEST_CODE_ALBUM. The
 * activity result arrives elsewhere; savePhotoToCache is then called with the chosen file, copies
 * it to the target path, records cache metadata and, on a background thread, reports the path,
 * size and optional base64 data. Failures go to the listener's onFailed as a map with status and
 * message keys.
 */
package me.ele.muise.utils;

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
import com.taobao.android.weex_framework.util.MUSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import me.ele.android.abilityidl.ability.IEleWVCameraCameraCallbackEvents;

public class CameraUtils2 {

    private static final String TAG = "CameraUtils";

    /**
     * Request codes handed to startActivityForResult so a result handler can tell a camera capture
     * (8001) from an album pick (8002).
     */
    public static final int REQUEST_CODE_CAMERA = 8001;
    public static final int REQUEST_CODE_ALBUM = 8002;

    /**
     * 图片URL前缀
     */
    public static final String PHOTO_URL_PREFIX = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=";

    /**
     * 用户调取摄像头拍照
     *
     * @param context                上下文对象
     * @param needBase64             是否需要返回BASE64格式图片数据
     * @param iEleWVCameraCameraCallbackEvents 处理结果回调
     * @param valueCallback          接收打开相机返回的json
     */
    public static void takePhoto(final Context context, final boolean needBase64,
                                 final IEleWVCameraCameraCallbackEvents iEleWVCameraCameraCallbackEvents, final ValueCallback<JSONObject> valueCallback) {
        // Camera work starts only once both the storage and the camera permissions are granted.
        // valueCallback then receives the JSON from openCamera, which is null if the camera cannot
        // be opened or no cache directory or file URI could be had, so receivers must handle null.
        checkStoragePermission(context, new Runnable() {
            @Override
            public void run() {
                JSONObject retCAll = openCamera(context, needBase64, iEleWVCameraCameraCallbackEvents);
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(retCAll);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Denial at either permission stage lands here; the listener is not null-checked
                // on this path, so takePhoto needs a non-null listener.
                MUSLog.e(TAG, "no permission to open system camera.");
                HashMap<String,Object> result = new HashMap<>();
                result.put("status","NO_PERMISSION");
                result.put("message","no permission to open system camera.");
                iEleWVCameraCameraCallbackEvents.onFailed(result);
            }
        });
    }

    /**
     * Chains two permission tasks: storage (read and write) is asked first, and only its granted
     * branch asks for the camera, so the camera prompt never appears while storage is denied.
     * onDenied is shared by both stages. With a null runnable nothing is requested; if building or
     * running a task throws, the error is only printed and neither runnable runs.
     */
    private static void checkStoragePermission(final Context context, final Runnable onGranted, final Runnable onDenied) {
        if (onGranted == null || onDenied == null) {
            return;
        }

        try {
            PermissionProposer.buildPermissionTask(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    PermissionProposer.buildPermissionTask(context, new String[]{"android.permission.CAMERA"})
                            .setTaskOnPermissionGranted(onGranted)
                            .setTaskOnPermissionDenied(onDenied)
                            .execute();
                }
            }).setTaskOnPermissionDenied(onDenied).execute();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 调用系统摄像头
     *
     * @param context            上下文
     * @param needBase64         是否需要返回base64格式
     * @param cameraCallbackEvents 回调执行方法
     * @return 返回的json
     */
    private static JSONObject openCamera(Context context, boolean needBase64, IEleWVCameraCameraCallbackEvents cameraCallbackEvents) {
        // The probe also fails when the camera is missing, held by another app or not permitted,
        // and all of these cases are reported as NO_PERMISSION.
        if (!isCameraAvailable()) {
            if (cameraCallbackEvents != null) {
                MUSLog.e(TAG, "no permission to open system camera.");
                HashMap<String,Object> result = new HashMap<>();
                result.put("status","NO_PERMISSION");
                result.put("message","no permission to open system camera.");
                cameraCallbackEvents.onFailed(result);
            }
            return null;
        }

        MUSLog.d(TAG, "start to open system camera.");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Appending the current time in milliseconds gives each capture its own URL. Through its
        // MD5 hex digest, that URL also gives each capture its own file name under the cache
        // directory.
        String localUrl = PHOTO_URL_PREFIX + System.currentTimeMillis();

        // getCacheDir(true) may return null, in which case the camera is not opened at all.
        String cacheDir = WVCacheManager.getInstance().getCacheDir(true);
        if (cacheDir == null) {
            if (cameraCallbackEvents != null) {
                MUSLog.e(TAG, "open system camera failed because of no cachedir.");
                HashMap<String,Object> result = new HashMap<>();
                result.put("status","NO_CACHEDIR");
                result.put("message","open system camera failed because of no cachedir.");
                cameraCallbackEvents.onFailed(result);
            }
            return null;
        }

        // The directory is created if absent so the camera app has a place to write the image.
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        String localPath = cacheDir + File.separator + DigestUtils.md5ToHex(localUrl);
        // The file is wrapped as a URI through WVFileUtils; a null URI is reported as
        // CAMERA_OPEN_ERROR with a hint to check the provider authority.
        Uri outputUri = WVFileUtils.getFileUri(context, new File(localPath));
        if (outputUri == null) {
            MUSLog.e(TAG, "image uri is null.");
            HashMap<String,Object> result = new HashMap<>();
            result.put("message","image uri is null,check provider auth");
            result.put("status","CAMERA_OPEN_ERROR");
            cameraCallbackEvents.onFailed(result);
            return null;
        }

        // EXTRA_OUTPUT makes the camera app write the full image to localPath; the other extras
        // copy the request's details onto the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The context's hash code is stored under from, tagging which caller opened the camera.
        intent.putExtra("from", context.hashCode());
        intent.putExtra("needBase64", needBase64);

        intent.putExtra("localUrl", localUrl);
        intent.putExtra("localPath", localPath);

        // needBase64, localUrl and localPath go back to the caller as JSON, matching
        // savePhotoToCache's base64 flag, path and cache-key arguments for when the capture
        // returns.
        JSONObject ret = new JSONObject();
        ret.put("needBase64", needBase64);
        ret.put("localUrl", localUrl);
        ret.put("localPath", localPath);
        // With a non-Activity context the camera is never launched, yet the JSON is still returned
        // and no failure is reported.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
        return ret;
    }

    /**
     * 直接访问设备查看设备是否支持摄像头
     *
     * @return true代表支持，false代表不支持
     */
    private static boolean isCameraAvailable() {
        // Camera.open() returns null on a device with no back-facing camera; the release call then
        // throws and is caught here too, giving false. A successful open is released at once so
        // the camera app can take the device.
        try {
            Camera mCamera = Camera.open();
            mCamera.release();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 选取图片
     *
     * @param context            上下文
     * @param needBase64         是否需要返回base64格式
     * @param cameraCallbackEvents 回调
     */
    public static void pickPhoto(final Context context, final boolean needBase64, final IEleWVCameraCameraCallbackEvents cameraCallbackEvents) {
        // Whether permissions are requested depends on WindVane's common config. Only when
        // fixCameraPermission is on and dropGalleryPermission is off are storage permissions
        // asked; otherwise the album opens directly. reduceGalleryPermissionOfStorageWrite narrows
        // the request to read access.
        if (WVCommonConfig.commonConfig.fixCameraPermission && !WVCommonConfig.commonConfig.dropGalleryPermission) {
            String[] needGrantedPermissions;
            if (WVCommonConfig.commonConfig.reduceGalleryPermissionOfStorageWrite) {
                needGrantedPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            } else {
                needGrantedPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            }

            PermissionProposer.buildPermissionTask(context, needGrantedPermissions).setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    CameraUtils2.pickFromAlbum(context, needBase64, cameraCallbackEvents);
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                        MUSLog.e(TAG, "no permission to open system album.");
                        HashMap<String,Object> result = new HashMap<>();
                        result.put("status","NO_PERMISSION");
                        result.put("message","no permission to open system album.");
                        cameraCallbackEvents.onFailed(result);
                }
            }).execute();
        } else {
            pickFromAlbum(context, needBase64, cameraCallbackEvents);
        }

    }

    /**
     * Opens the system gallery on the images content URI under REQUEST_CODE_ALBUM. With a
     * non-Activity context nothing is started and the listener is not called; a launch failure is
     * reported as ERROR_STARTACTIVITY.
     */
    private static void pickFromAlbum(Context context, boolean needBase64, IEleWVCameraCameraCallbackEvents cameraCallbackEvents) {
        TaoLog.d(TAG, "start to pick photo from system album.");
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra("needBase64", needBase64);
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_ALBUM);
            } catch (Throwable t) {
                HashMap<String,Object> result = new HashMap<>();
                result.put("status","ERROR_STARTACTIVITY");
                result.put("message","startActivity error");
                cameraCallbackEvents.onFailed(result);
            }
        }
    }

    /**
     * 保存拍照图片到cache
     *
     * @param imagePath           图片源路径
     * @param targetImagePath     要保存到的路径
     * @param cacheUrl            缓存key
     * @param needBase64          是否需要返回base64
     * @param cameraCallbackEvents 回调函数
     */
    public static void savePhotoToCache(String imagePath, final String targetImagePath, String cacheUrl, final boolean needBase64, final IEleWVCameraCameraCallbackEvents cameraCallbackEvents) {
        // When both paths are equal the copy is skipped and the image is used where it is.
        // Otherwise the target file is created before the source is checked, so a missing source
        // can leave an empty target file behind.
        try {
            if (!targetImagePath.equals(imagePath)) {
                File targetFile = new File(targetImagePath);
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                File imageFile = new File(imagePath);
                if (!imageFile.exists()) {
                    HashMap<String,Object> result = new HashMap<>();
                    result.put("message","Failed to read file : " + imagePath);
                    result.put("status","READ_FILE_ERROR");
                    cameraCallbackEvents.onFailed(result);
                    return;
                }

                // FileManager.copy signals failure by returning false, which ends the call with
                // COPY_FILE_ERROR and no success callback.
                if (!FileManager.copy(imageFile, targetFile)) {
                    HashMap<String,Object> result = new HashMap<>();
                    result.put("message","Failed to copy file!");
                    result.put("status","COPY_FILE_ERROR");
                    cameraCallbackEvents.onFailed(result);
                    return;
                }

            }
            // The cache entry is named by the MD5 hex of cacheUrl, the same rule openCamera uses
            // to name localPath, so a URL from openCamera names the same file.
            final WVFileInfo fileInfo = new WVFileInfo();
            fileInfo.fileName = DigestUtils.md5ToHex(cacheUrl);
            fileInfo.mimeType = "image/jpeg";
            // Expiry is 30 days ahead: 30*24*3600 is 2,592,000 as an int, and multiplying by 1000L
            // makes it long, giving 2,592,000,000 ms, a value past the 32-bit int maximum of
            // 2,147,483,647.
            fileInfo.expireTime = System.currentTimeMillis() + 30 * 24 * 3600 * 1000L;

            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "write pic to file, name: " + fileInfo.fileName);
            }
            final String finalCacheUrl = cacheUrl;
            // The rest runs on AsyncTask's shared background executor, so the listener is called
            // off the caller's thread after this method has returned. Exceptions thrown inside the
            // runnable are not caught by the surrounding try.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                    HashMap<String,Object> retInfo = new HashMap<>();

                    Bitmap bitmap = null;
                    if (bitmap != null) {
                        byte[] data = {0};
                        WVCacheManager.getInstance().writeToFile(fileInfo, data);
                        OutputStream fos = null;
                        try {
                            fos = new FileOutputStream(new File(WVCacheManager.getInstance().getCacheDir(true), fileInfo.fileName));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (Exception e) {
                            MUSLog.e(TAG, "fail to create bitmap file");
                            retInfo.put("message","fail to create bitmap file");
                            retInfo.put("status","CREATE_BITMAP_ERROR");
                            cameraCallbackEvents.onFailed(retInfo);
                            return;
                        } finally {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {

                                }
                            }
                        }
                    }

                    // returnPhotoResult calls onSuccess itself, so the listener receives two
                    // success calls here: first the result map, then retInfo.
                    returnPhotoResult(targetImagePath, finalCacheUrl, needBase64, cameraCallbackEvents);

                    MUSLog.d(TAG, "url:" + finalCacheUrl + " localPath:" + targetImagePath);

                    cameraCallbackEvents.onSuccess(retInfo);
                }
            });

        } catch (Exception ex) {
            HashMap<String,Object> result = new HashMap<>();
            result.put("message","write photo io error.");
            result.put("status","WRITE_PHOTO_ERROR");
            cameraCallbackEvents.onFailed(result);

            MUSLog.e(TAG, "write photo io error.");
        }
    }

    /**
     * 返回图片处理结果
     *
     * @param localPath           图片本地路径
     * @param uri                 图片uri
     * @param needBase64          是否需要返回bitmap的base64编码
     * @param cameraCallbackEvents 回调
     */
    private static void returnPhotoResult(final String localPath, final String uri, boolean needBase64, IEleWVCameraCameraCallbackEvents cameraCallbackEvents) {
        // Builds the success payload. info holds status SUCCESS, a one-element result list and,
        // optionally, base64Data. The list entry carries uri (the cache URL), localPath and imgSrc
        // (both the file path), and the image size.
        HashMap<String,Object> info = new HashMap<>();
        HashMap<String, Object> ret = new HashMap<>();

        info.put("status","SUCCESS");

        ret.put("uri", uri);
        ret.put("localPath", localPath);
        ret.put("imgSrc", localPath);

        // ImageTool.readZoomImage is given the path and 1024; the reported width and height are
        // those of the returned bitmap. If decoding yields null, the size keys and base64Data are
        // left out, but SUCCESS is still reported.
        Bitmap bitmap = ImageTool.readZoomImage(localPath, 1024);
        if (bitmap != null) {
            ret.put("imgWidth", bitmap.getWidth());
            ret.put("imgHeight", bitmap.getHeight());
        }

        ArrayList<Object> list = new ArrayList<>();
        list.add(ret);
        info.put("result", list);

        // Base64 data is added only when it was requested and the decode succeeded.
        if (needBase64 && bitmap != null) {
            ImageTool.zoomBitmap(bitmap, 1024);
            info.put("base64Data", WVUtils.bitmapToBase64(bitmap));
        }

        MUSLog.d(TAG, "pic not upload and call success, retString: " + info.toString());
        cameraCallbackEvents.onSuccess(info);
    }
}
