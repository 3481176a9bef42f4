/*
 * Starts the system camera or the system photo picker after runtime permission checks, then turns
 * the resulting image file into a success payload. openCamara asks for storage permissions and
 * then camera permission, and on grant openCamaraInternal builds a cache file path, starts the
 * capture intent and hands back a JSON of needBase64, localUrl and localPath. chosePhoto
 * optionally asks for storage permission, depending on WVCommonConfig flags, before starting
 * ACTION_PICK. zoomPicAndCallback copies an image file into localPath and then, on an AsyncTask
 * thread, calls takePhotoSuccess, which reports the image's size and optional base64 data. Each
 * failure is sent to the callback's onFailed as a map with "status" and "message" keys.
 */
package me.ele.android.mega_kit.ability.utils;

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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.abilityidl.ability.IEleWVCameraCameraCallbackEvents;

public class CameraUtils {

    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "CameraUtils";

    /**
     * openCamaraInternal appends System.currentTimeMillis() to this prefix, for example
     * "...&t=123", and the MD5 hex of that whole URL names the cache file, so captures taken in
     * different milliseconds get different files.
     */
    public static final String LOCAL_IMAGE = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=";

    /**
     * Request code for the capture intent, kept different from the pick code below so the two
     * results can be told apart.
     */
    public static final int REQUEST_TAKE_PHOTO_MEGA = 8001;

    public static final int REQUEST_PICK_PHOTO_MEGA = 8002;

    /**
     * 打开相机
     */
    public static void openCamara(final Context activity, final boolean needBase64, final IEleWVCameraCameraCallbackEvents callback, final ValueCallback<JSONObject> cameraCallback) {
        // Does no work until the permission chain finishes; any outcome reaches the caller only
        // through the two runnables below.
        if (AndroidInstantRuntime.support(CameraUtils.$ipChange, "73054")) {
            CameraUtils.$ipChange.ipc$dispatch("73054", new Object[]{activity, Boolean.valueOf(needBase64), callback, cameraCallback});
            return;
        }
        requestCameraPermission(activity,
                new Runnable() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "73158")) {
                            $ipChange.ipc$dispatch("73158", new Object[]{this});
                            return;
                        }
                        JSONObject param = CameraUtils.openCamaraInternal(activity, needBase64, callback);
                        // cameraCallback is called even when param is null, which happens when
                        // openCamaraInternal has already reported a failure.
                        if (cameraCallback != null) {
                            cameraCallback.onReceiveValue(param);
                        }
                    }
                },
                new Runnable() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "73226")) {
                            $ipChange.ipc$dispatch("73226", new Object[]{this});
                            return;
                        }
                        LogUtil.e("CameraUtils", "no permission to open system camera.");
                        Map<String, String> data = new HashMap<>();
                        data.put("status", "NO_PERMISSION");
                        data.put("message", "no permission to open system camera.");
                        // callback is used without a null check on this path, unlike the checks
                        // inside openCamaraInternal.
                        callback.onFailed(data);
                    }
                });
    }

    /**
     * 申请相机权限
     */
    private static void requestCameraPermission(final Context activity, final Runnable cameraCallback, final Runnable deniedCallback) {
        if (AndroidInstantRuntime.support(CameraUtils.$ipChange, "73080")) {
            CameraUtils.$ipChange.ipc$dispatch("73080", new Object[]{activity, cameraCallback, deniedCallback});
            return;
        }
        // If either runnable is null, no permission is requested and no callback ever fires.
        if (cameraCallback == null || deniedCallback == null) {
            return;
        }
        try {
            // Storage permissions are requested first, and camera permission is requested only
            // from inside their grant task, so the two prompts come one after the other; a denial
            // at either stage runs the same deniedCallback.
            PermissionProposer.buildPermissionTask(activity,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"})
                    .setTaskOnPermissionGranted(new Runnable() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "73194")) {
                                $ipChange.ipc$dispatch("73194", new Object[]{this});
                                return;
                            }
                            PermissionProposer.buildPermissionTask(activity,
                                    new String[]{
                                            "android.permission.CAMERA"})
                                    .setTaskOnPermissionGranted(cameraCallback)
                                    .setTaskOnPermissionDenied(deniedCallback)
                                    .execute();
                        }
                    })
                    .setTaskOnPermissionDenied(deniedCallback)
                    .execute();
        } catch (Throwable e) {
            // A throwable from building or running the task is only printed, so neither runnable
            // runs and the caller hears nothing.
            e.printStackTrace();
        }
    }

    /**
     * 打开相机
     */
    private static JSONObject openCamaraInternal(Context activity, boolean needBase64, IEleWVCameraCameraCallbackEvents events) {
        if (AndroidInstantRuntime.support(CameraUtils.$ipChange, "73064")) {
            return (JSONObject) CameraUtils.$ipChange.ipc$dispatch("73064", new Object[]{activity, Boolean.valueOf(needBase64), events});
        }
        // Even after permission is granted, the camera is probed, and an unusable camera is
        // reported as NO_PERMISSION.
        if (!isHasCamaraPermission()) {
            if (events != null) {
                LogUtil.e("CameraUtils", "no permission to open system camera.");
                Map<String, String> data = new HashMap<>();
                data.put("status", "NO_PERMISSION");
                data.put("message", "no permission to open system camera.");
                events.onFailed(data);
            }
            return null;
        }
        LogUtil.d("CameraUtils", "start to open system camera.");
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Example: with a clock reading of 123 the url ends in "&t=123", and this url is both the
        // localUrl extra and the input to the file name hash below.
        String url = LOCAL_IMAGE + System.currentTimeMillis() + "";
        String cacheDir = WVCacheManager.getInstance().getCacheDir(true);
        if (cacheDir == null) {
            if (events != null) {
                LogUtil.e("CameraUtils", "open system camera failed because of no cachedir.");
                Map<String, String> data = new HashMap<>();
                data.put("status", "NO_CACHEDIR");
                data.put("message", "open system camera failed because of no cachedir.");
                events.onFailed(data);
            }
            return null;
        }

        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            // The result of mkdirs is not checked; a directory that cannot be created shows up
            // later, when the camera writes to the file.
            cacheDirFile.mkdirs();
        }
        // The file name is the MD5 hex of url, the same name zoomPicAndCallback later gives to its
        // WVFileInfo for that url.
        String path = cacheDir + File.separator + DigestUtils.md5ToHex(url);
        Uri imageUri = WVFileUtils.getFileUri(activity, new File(path));
        // A null URI ends the attempt with CAMERA_OPEN_ERROR before any intent is started.
        if(imageUri == null){
            LogUtil.e("CameraUtils", "image uri is null.");
            HashMap<String, String> returnErr = new HashMap<>();
            returnErr.put("message", "image uri is null,check provider auth");
            returnErr.put("status", "CAMERA_OPEN_ERROR");
            events.onFailed(returnErr);

            return null;
        }
        // EXTRA_OUTPUT makes the camera app write the full image to imageUri, which points at
        // path; the other extras carry the same values along with the intent.
        i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        i.putExtra("from", activity.hashCode());
        i.putExtra("needBase64", needBase64);
        i.putExtra("localUrl", url);
        i.putExtra("localPath", path);

        // The same three values go into the returned JSON; localPath and url match the parameters
        // zoomPicAndCallback takes.
        JSONObject param = new JSONObject();
        param.put("needBase64", needBase64);
        param.put("localUrl", url);
        param.put("localPath", path);
        // With a non-Activity Context no intent is started, but param is still returned as if the
        // camera had opened.
        if (activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(i, REQUEST_TAKE_PHOTO_MEGA);
        }
        return param;
    }

    private static boolean isHasCamaraPermission() {
        if (AndroidInstantRuntime.support(CameraUtils.$ipChange, "73038")) {
            return ((Boolean) CameraUtils.$ipChange.ipc$dispatch("73038", new Object[0])).booleanValue();
        }
        try {
            // Opens and immediately releases the camera; any throwable, including one for a camera
            // in use or blocked, counts as no permission.
            Camera.open().release();
            return true;
        } catch (Throwable e2) {
            return false;
        }
    }

    public static void chosePhoto(final Context activity, final boolean needBase64, final IEleWVCameraCameraCallbackEvents callback) {
        if (AndroidInstantRuntime.support(CameraUtils.$ipChange, "73023")) {
            CameraUtils.$ipChange.ipc$dispatch("73023", new Object[]{activity, Boolean.valueOf(needBase64), callback});
        } else if (WVCommonConfig.commonConfig.fixCameraPermission && !WVCommonConfig.commonConfig.dropGalleryPermission) {
            PermissionProposer.buildPermissionTask(activity,
                    WVCommonConfig.commonConfig.reduceGalleryPermissionOfStorageWrite ? new String[]{"android.permission.READ_EXTERNAL_STORAGE"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
                    .setTaskOnPermissionGranted(new Runnable() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "73249")) {
                                $ipChange.ipc$dispatch("73249", new Object[]{this});
                                return;
                            }
                            CameraUtils.chosePhotoInternal(activity, needBase64, callback);
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "73175")) {
                                $ipChange.ipc$dispatch("73175", new Object[]{this});
                                return;
                            }
                            LogUtil.e("CameraUtils", "no permission to open system album.");
                            Map<String, String> data = new HashMap<>();
                            data.put("status", "NO_PERMISSION");
                            data.put("message", "no permission to open system album.");
                            callback.onFailed(data);
                        }
                    }).execute();
        } else {
            // With the flags off, the picker opens without any permission prompt.
            chosePhotoInternal(activity, needBase64, callback);
        }
    }

    private static void chosePhotoInternal(Context activity, boolean needBase64, IEleWVCameraCameraCallbackEvents events) {
        if (AndroidInstantRuntime.support(CameraUtils.$ipChange, "73033")) {
            CameraUtils.$ipChange.ipc$dispatch("73033", new Object[]{activity, Boolean.valueOf(needBase64), events});
            return;
        }
        TaoLog.d("CameraUtils", "start to pick photo from system album.");
        // Picks from external image media; needBase64 rides along as an extra for whoever reads
        // the result.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra("needBase64", needBase64);

        // With a non-Activity Context nothing is started and no callback is called.
        if (activity instanceof Activity) {
            try {
                ((Activity) activity).startActivityForResult(intent, REQUEST_PICK_PHOTO_MEGA);
            } catch (Throwable e) {
                // A throwable from startActivityForResult is reported as ERROR_STARTACTIVITY
                // instead of propagating.
                Map<String, String> returnErr = new HashMap<>();
                returnErr.put("status", "ERROR_STARTACTIVITY");
                returnErr.put("message", "startActivity error");
                events.onFailed(returnErr);
            }
        }
    }

    public static void zoomPicAndCallback(final String filepath, final String localPath, final String url, final boolean needBase64, final IEleWVCameraCameraCallbackEvents callback) {
        if (AndroidInstantRuntime.support(CameraUtils.$ipChange, "73101")) {
            CameraUtils.$ipChange.ipc$dispatch("73101", new Object[]{filepath, localPath, url, Boolean.valueOf(needBase64), callback});
            return;
        }
        try {
            // When the image already sits at localPath, such as a capture written straight to that
            // path, no copy is made; otherwise filepath is copied over localPath.
            if (!localPath.equals(filepath)) {
                File localFile = new File(localPath);
                if (!localFile.exists()) {
                    // The target is created before the source is checked, so a missing source
                    // still leaves an empty file at localPath.
                    localFile.createNewFile();
                }
                File destFile = new File(filepath);
                if (!destFile.exists()) {
                    Map<String, String> returnErr = new HashMap<>();
                    returnErr.put("message", "Failed to read file : " + filepath);
                    returnErr.put("status", "READ_FILE_ERROR");
                    callback.onFailed(returnErr);
                    return;
                }
                if (!FileManager.copy(destFile, localFile)) {
                    Map<String, String> returnErr = new HashMap<>();
                    returnErr.put("message", "Failed to copy file!");
                    returnErr.put("status", "COPY_FILE_ERROR");
                    callback.onFailed(returnErr);
                    return;
                }
            }
            final WVFileInfo fileInfo = new WVFileInfo();
            // Hashing url gives the same name openCamaraInternal used for the capture file, so the
            // cache entry and the file share a name.
            fileInfo.fileName = DigestUtils.md5ToHex(url);
            fileInfo.mimeType = "image/jpeg";
            // Expiry is the current time plus 2,592,000,000 ms, which is 30 days.
            fileInfo.expireTime = System.currentTimeMillis() + 2592000000L;
            if (TaoLog.getLogStatus()) {
                TaoLog.d("CameraUtils", "write pic to file, name: " + fileInfo.fileName);
            }
            // Decoding and the success callback run on AsyncTask's executor, so callback.onSuccess
            // is called off the calling thread.
            AsyncTask.execute(new Runnable() {

                private static transient /* synthetic */ IpChange $ipChange;

                public void run() {
                    Bitmap bmp;
                    if (AndroidInstantRuntime.support($ipChange, "73206")) {
                        $ipChange.ipc$dispatch("73206", new Object[]{this});
                        return;
                    }
                    // returnErr is filled only in the failure branch below.
                    Map<String, String> returnErr = new HashMap<>();
                    // no bitmap is created, so the cache write below never runs
                    bmp = null;
                    if (bmp != null) {
                        byte[] data = {0};
                        WVCacheManager.getInstance().writeToFile(fileInfo, data);
                        OutputStream out = null;
                        try {
                            out = new FileOutputStream(
                                    new File(WVCacheManager.getInstance().getCacheDir(true), fileInfo.fileName));
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } catch (Exception e) {
                            LogUtil.e("CameraUtils", "fail to create bitmap file");
                            returnErr.put("message", "fail to create bitmap file");
                            returnErr.put("status", "CREATE_BITMAP_ERROR");
                            callback.onFailed(returnErr);
                            return;
                        } finally {
                            if (bmp != null && !bmp.isRecycled()) {
                                bmp.recycle();
                            }
                            if (null != out) {
                                try {
                                    out.close();
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    }
                    // Runs whatever happened in the block above, so success is reported from the
                    // file at localPath.
                    takePhotoSuccess(localPath, url, needBase64, callback);
                    LogUtil.d("CameraUtils", "url:" + url + " localPath:" + localPath);
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown before the task is queued, such as from file creation
            // or copying; exceptions inside the runnable do not reach it.
            Map<String, String> returnErr = new HashMap<>();
            returnErr.put("message", "write photo io error.");
            returnErr.put("status", "WRITE_PHOTO_ERROR");
            callback.onFailed(returnErr);
            LogUtil.e("CameraUtils", "write photo io error.");
        }
    }

    private static void takePhotoSuccess(final String localPath, final String url, final boolean needBase64, final IEleWVCameraCameraCallbackEvents events) {
        if (AndroidInstantRuntime.support(CameraUtils.$ipChange, "73090")) {
            CameraUtils.$ipChange.ipc$dispatch("73090", new Object[]{localPath, url, Boolean.valueOf(needBase64), events});
            return;
        }
        // retData is the outer reply with status and a one-element result list; retString is that
        // single entry.
        Map<String, Object> retData = new HashMap<>();
        Map<String, Object> retString = new HashMap<>();
        retData.put("status", "SUCCESS");
        retString.put("uri", url);
        retString.put("localPath", localPath);
        retString.put("imgSrc", localPath);
        // If decoding returns null, imgWidth and imgHeight are left out, and no base64Data is
        // added even when needBase64 is true.
        android.graphics.Bitmap bmp = ImageTool.readZoomImage(localPath, 1024);
        if (bmp != null) {
            retString.put("imgWidth", bmp.getWidth());
            retString.put("imgHeight", bmp.getHeight());
        }
        List<Map<String, Object>> result = new ArrayList();
        result.add(retString);
        retData.put("result", result);
        if (needBase64 && bmp != null) {
            ImageTool.zoomBitmap(bmp, 1024);
            retData.put("base64Data", WVUtils.bitmapToBase64(bmp));
        }
        LogUtil.d("CameraUtils", "pic not upload and call success, retString: " + retData.toString());
        // When reached through zoomPicAndCallback, this call runs on the AsyncTask thread.
        events.onSuccess(retData);
    }
}
