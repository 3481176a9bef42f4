/*
 * Serves the page's image bridge calls: choosing, previewing, compressing, inspecting and saving
 * images. Each public call wraps the bridge callback and the page activity in a JSContextAdapter,
 * and results and errors go back through that adapter's success or failed methods. Saving first
 * goes through requestPermission, which either calls back at once or asks the system and waits for
 * a local broadcast handled by PerReceiver; the download and write happen only after a grant.
 * Paths from the page are local ids that LocalIdTool turns into file paths, and new files are
 * encoded back to local ids before being returned.
 */
package me.ele.eriver.kit_media;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.fentetra.mini_media_common.JSContextAdapter;
import com.taobao.windmill.module.base.Status;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.eriver.api.basic.IMediaProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class IMediaProxyImpl implements IMediaProxy {
    private static final String TAG = "ImageBridge";
    /**
     * Numeric codes put under the "error" key of failure payloads; the user-cancel code is also
     * sent by ImageChooseCallback.
     */
    public static final int ERROR_CODE_FAIL_SAVE_PICTURE = 17;
    public static final int ERROR_CODE_INVAILD_URL = 2;
    public static final int ERROR_CODE_USER_CANCEL_OPERATION = 11;
    public static final int ERROR_CODE_NO_PERMISSION = 13;
    public static final int ERROR_CODE_NO_PERMISSION_OPEN_ALBUM = 15;
    public static final String ERROR_STRING = "error";
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 0x2;
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 0x1;

    /**
     * Request code given to requestPermissions and compared by PerReceiver with the broadcast's
     * "requestCode" extra, so only answers to this request reach the callback.
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 32;

    @Override
    public void chooseImage(ApiContext apiContext, String[] sourceTypeArray, String[]
        sizeTypeArray, int count, JSONObject options, BridgeCallback callback) {
        Log.e(TAG, "chooseImage in");

        // A count of zero is taken as one image, so only negative counts reach the error branch
        // below.
        if (count == 0) {
            count = 1;
        }
        if (count < 1) {
            callback.sendBridgeResponse(BridgeResponse.newError(1, "the value of count is smaller than one"));
        } else {
            // first tells whether the camera is offered, second whether the album is.
            Pair<Boolean, Boolean> sourceTypeData = parseCameraOrPhoto(sourceTypeArray);
            boolean showOneStepEditForOneSelection = false;
            try {
                // The option is compared as text, so only the value "true" turns on the one-step
                // edit; a JSONException is printed and leaves it off.
                if (options != null && options.has("cameraFilter") && TextUtils.equals(options.getString("cameraFilter"), Boolean.TRUE.toString())) {
                    showOneStepEditForOneSelection = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Crop ratio for a single selection: 1:1 unless options carry oneSelectionCrop.ratio,
            // e.g. "4:3" gives (4, 3).
            Pair<Integer, Integer> ratio = parseRatio(options);

            JSContextAdapter jsContextAdapter = new JSContextAdapter(callback, apiContext.getActivity());
            // ratio.first is passed as the crop width and ratio.second as the crop height,
            // followed by the image count.
            ImageUtils.startImageChooser(jsContextAdapter, false, sourceTypeData.first, sourceTypeData.second, showOneStepEditForOneSelection, ratio.first, ratio.second, count);
        }
    }

    @Override
    public void previewImage(final ApiContext apiContext, String[] urls, final int currentIndex, JSONObject options,
                             BridgeCallback callback) {

        Log.e(TAG, "previewImage");

        JSContextAdapter jsContextAdapter = new JSContextAdapter(callback, apiContext.getActivity());

        // Only a negative index is rejected here.
        if (currentIndex < 0) {

            Map<String, Object> result = new ArrayMap<>();
            result.put("msg", "the value of current is smaller than 0");

            jsContextAdapter.failed(Status.PARAM_ERR, result);
        } else {

            String[] newUrls = new String[urls.length];

            // Each entry is a JSON object string whose "u" field holds the image address, e.g.
            // {"u":"a.png"} becomes "a.png"; an entry that is not JSON makes parseObject throw.
            for (int i = 0; i < urls.length; i++) {
                newUrls[i] = JSON.parseObject(urls[i]).getString("u");
            }

            // The plain strings are serialized and parsed again to get the fastjson JSONArray that
            // startImagePreview takes.
            ImageUtils.startImagePreview(jsContextAdapter, JSONArray.parseArray(JSON.toJSONString(newUrls)), currentIndex);
        }
    }

    @Override
    public void compressImage(ApiContext apiContext,
                              String[] imagePaths,
                              int level,
                              JSONObject options,
                              BridgeCallback callback) {
        Log.e(TAG, "compressImage");

        JSContextAdapter jsContextAdapter = new JSContextAdapter(callback, apiContext.getActivity());

        Map<String, Object> result = new ArrayMap<>();


        // Levels 0 to 4 inclusive are accepted; getImageQuality turns the level into the
        // compression quality used for every output file.
        if (level >= 0 && level <= 4) {
            int quality = ImageUtils.getImageQuality(level, jsContextAdapter.getContext());

            JSONArray resultJsonArray = new JSONArray();
            File outPhotoDir = jsContextAdapter.getContext().getFilesDir();
            for (int i = 0; i < imagePaths.length; i++) {
                // Inputs are local ids; decodeToPath gives the real file path that BitmapFactory
                // can open.
                String fileApiPath = LocalIdTool.get().decodeToPath(imagePaths[i]);
                Bitmap.CompressFormat photoType = ImageUtils.getImageType(fileApiPath, jsContextAdapter);

                final BitmapFactory.Options options1 = new BitmapFactory.Options();
                // First pass reads only the size into outWidth and outHeight without allocating
                // pixels.
                options1.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(fileApiPath, options1);
                final int maxWidth = 720;
                final int maxHeight = 1080;

                options1.inSampleSize = calculateInSampleSize(options1, maxWidth, maxHeight);
                // RGB_565 stores two bytes per pixel instead of four, halving the memory of the
                // decoded bitmap.
                options1.inPreferredConfig = Bitmap.Config.RGB_565;
                options1.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(fileApiPath, options1);
                // The resized bitmap is written to the app files directory in the source image's
                // format at the chosen quality.
                final String outputAppPath = ImageUtils.writeImageToFile(jsContextAdapter, quality, outPhotoDir, bitmap, photoType, true);
                String newTempPicLocalPath = LocalIdTool.get().encodeToLocalId(outputAppPath);
                // Outputs that cannot be encoded to a local id are dropped, so the array may be
                // shorter than imagePaths.
                if (!TextUtils.isEmpty(newTempPicLocalPath)) {
                    resultJsonArray.add(newTempPicLocalPath);
                }
            }

            // The key is the JSON text of the whole input array, e.g. ["a","b"], and the value is
            // the array of new local ids.
            result.put(JSON.toJSONString(imagePaths), resultJsonArray);

            jsContextAdapter.success(result);
        } else {

            result.put("msg", "compress level is smaller than 0 or bigger than 4");

            jsContextAdapter.failed(Status.PARAM_ERR, result);
        }
    }

    /**
     * Returns the smaller of the rounded height and width ratios, so the tighter side stays near
     * the requested size. Example: a photo 4000 wide and 3000 high against 720x1080 gives
     * round(2.78)=3 and round(5.56)=6, so the sample size is 3 and the decode is about 1333x1000.
     * It stays 1 unless the height or the width exceeds reqHeight; a result of 0 is treated by
     * BitmapFactory as 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                      int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqHeight) {
            final int heightRatio = Math.round((float)height / (float)reqHeight);
            final int widthRatio = Math.round((float)width / (float)reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private String wrapFile(String path) {
        return "file://" + path;
    }

    @Override
    public void saveImageToPhotosAlbum(ApiContext apiContext, final String filePath, JSONObject options, BridgeCallback callback) {
        Log.e(TAG, "saveImage");

        // Used for the permission check and, through the adapter, as the Context for storage and
        // the content resolver.
        Activity context = apiContext.getActivity();
        final JSContextAdapter contextAdapter = new JSContextAdapter(callback, context);
        // All work runs in this callback: at once when WRITE_EXTERNAL_STORAGE is already granted
        // or the device is below Android M, otherwise after the user answers.
        requestPermission(context,
            new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    if (!TextUtils.isEmpty(filePath)) {

                        try {
                            // filePath is treated as a URL and fetched through the container's
                            // transport service.
                            RVHttpRequest httpRequest = RVHttpRequest.newBuilder()
                                .url(filePath).build();
                            RVDownloadRequest downloadRequest = new RVDownloadRequest();
                            downloadRequest.setDownloadUrl(filePath);

                            InputStream stream = RVProxy.get(RVTransportService.class).httpRequest(httpRequest).getResStream();
                            // The buffer is sized from available() and filled by a single read
                            // call.
                            byte[] bytes = new byte[stream.available()];
                            stream.read(bytes);
                            if (isExternalStorageWritable()) {
                                final Context context = (Context)contextAdapter.getContext();
                                if (bytes == null || context == null) {
                                    final com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                                    json.put(ERROR_STRING, ERROR_CODE_FAIL_SAVE_PICTURE);
                                    json.put("msg", "Http response is null or Android Context is null");
                                    contextAdapter.failed(Status.EXCEPTION, json);
                                } else {
                                    // The target folder is DCIM/<package name> in public external
                                    // storage, created when absent.
                                    File compressDestinationFile = new File(
                                        Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM), context.getPackageName());
                                    boolean fileExisted = compressDestinationFile.exists();
                                    // A failed mkdir is reported as no permission to write to the
                                    // album.
                                    if (!fileExisted && !compressDestinationFile.mkdir()) {
                                        final com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                                        json.put(ERROR_STRING, ERROR_CODE_NO_PERMISSION_OPEN_ALBUM);
                                        json.put("msg", "No permission to write during " +
                                            "image.saveImage");
                                        contextAdapter.failed(Status.NO_PERMISSION, json);
                                    } else {
                                        // writeToFile sends the success or failure response
                                        // itself.
                                        writeToFile(bytes, compressDestinationFile, contextAdapter);
                                    }
                                }

                            } else {
                                final com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                                json.put(ERROR_STRING, ERROR_CODE_NO_PERMISSION_OPEN_ALBUM);
                                json.put("msg", "No permission to write during image.saveImage");
                                contextAdapter.failed(Status.NO_PERMISSION, json);
                            }
                        } catch (Throwable throwable) {
                            throwable.toString();
                        }

                    } else {
                        final com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                        json.put(ERROR_STRING, ERROR_CODE_INVAILD_URL);
                        json.put("msg", "url is empty");
                        contextAdapter.failed(Status.PARAM_ERR, json);
                    }
                }

                @Override
                public void onPermissionsDenied(String permission) {
                    Log.e(TAG, "Permission denied");
                    Map<String, Object> result = new HashMap<>();
                    result.put(ERROR_STRING, ERROR_CODE_NO_PERMISSION);
                    result.put("errorMessage", "Permission denied");
                    contextAdapter.failed(result);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only the MEDIA_MOUNTED state counts as writable, so a read-only mount goes to the
     * no-permission error.
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Forwards to saveImageToPhotosAlbum with the same arguments.
     */
    public void saveImage(ApiContext context, String filePath, JSONObject params, BridgeCallback callback)
    {
        saveImageToPhotosAlbum(context, filePath, params, callback);
    }

    private void writeToFile(byte[] data, File pathFile, JSContextAdapter contextAdapter) {
        // The name is the millisecond clock plus an extension sniffed from the bytes, e.g. ".png"
        // for PNG data, or none when the header can't be decoded.
        File file = new File(pathFile, System.currentTimeMillis() + getPicExtension(data));
        try {
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                outputStream.write(data);
                outputStream.flush();
                // insertPicToAlbum logs its own failures, so success is sent even when the gallery
                // entry could not be added.
                insertPicToAlbum(contextAdapter, file);
                contextAdapter.success(new ArrayMap<String, Object>());
            } finally {
                // close runs in finally even when write or flush throws; the IOException then
                // reaches the outer catch.
                outputStream.close();
            }
        } catch (IOException e) {
            final com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put(ERROR_STRING, ERROR_CODE_FAIL_SAVE_PICTURE);
            // The stack trace text becomes the message sent to the page.
            json.put("msg", Log.getStackTraceString(e));
            contextAdapter.failed(Status.EXCEPTION, json);
        }
    }

    /**
     * Registers the file with MediaStore by its absolute path, recorded as image/jpeg, and
     * broadcasts a media scan of the same file so gallery apps list it.
     */
    private void insertPicToAlbum(JSContextAdapter contextAdapter, File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contextAdapter.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Uri uri = Uri.fromFile(file);
            contextAdapter.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            Log.e(TAG, "insertPicToAlbum fail:", e);
        }
    }

    @Nullable
    private static Pair<Integer, Integer> parseRatio(JSONObject options) {
        int width = 1;
        int height = 1;
        try {
            org.json.JSONObject oneSelectionCrop;
            if (options != null) {
                oneSelectionCrop = options.getJSONObject("oneSelectionCrop");
                if (oneSelectionCrop != null) {
                    String ratio = oneSelectionCrop.getString("ratio");
                    if (ratio != null) {

                        // The text before the first colon is the width and everything after it is
                        // the height, e.g. "16:9" gives (16, 9).
                        int index = ratio.indexOf(':');
                        try {
                            width = Integer.parseInt(ratio.substring(0, index));
                            height = Integer.parseInt(ratio.substring(index + 1, ratio.length()));
                        } catch (NumberFormatException e) {
                            // An unparsable part falls back to a 1:1 ratio
                            width = 1;
                        }
                    }
                }
            }

            return new Pair<>(width, height);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Pair<>(width, height);
    }

    private void requestPermission(Activity context, PermissionCallback callback, String... permissions) {
        // Below Android M permissions are granted at install, so the callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are requested; when none remain, the callback runs
            // synchronously.
            ArrayList<String> unauthorizedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                int checkSelfPermission = ActivityCompat.checkSelfPermission(context, permission);
                if (PackageManager.PERMISSION_GRANTED != checkSelfPermission) {
                    unauthorizedPermissions.add(permission);
                }
            }

            if (unauthorizedPermissions.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    // The answer is expected as a local broadcast with action
                    // "actionRequestPermissionsResult"; a new PerReceiver is registered per
                    // request and unregisters itself after one broadcast.
                    ActivityCompat.requestPermissions(context, unauthorizedPermissions.toArray(new String[unauthorizedPermissions.size()]),
                        REQUEST_VEDIO_PERMISSION_CODE);
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                    broadcastManager.registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable throwable) {
                    Log.e("Bridge", Log.getStackTraceString(throwable));
                }
            }
        } else if (callback != null) {
            callback.onPermissionsGranted();
        }
    }

    /**
     * Maps source types to (camera, album). A null or empty array enables both; otherwise only
     * "album" and "camera" count, so ["album","x"] gives (false, true) and ["x"] gives (false,
     * false).
     */
    private static Pair<Boolean, Boolean> parseCameraOrPhoto(String[] sourceTypeArray) {

        boolean fromCamera = false;
        boolean fromPhotoLibrary = false;

        if (sourceTypeArray == null || sourceTypeArray.length == 0) {
            fromCamera = true;
            fromPhotoLibrary = true;
        } else {
            for (int i = 0; i < sourceTypeArray.length; i++) {
                String sourceType = sourceTypeArray[i];
                if (!TextUtils.isEmpty(sourceType)) {
                    switch (sourceType) {
                        case "album":
                            fromPhotoLibrary = true;
                            break;
                        case "camera":
                            fromCamera = true;
                            break;
                    }
                }
            }
        }

        return new Pair<>(fromCamera, fromPhotoLibrary);
    }

    /**
     * Single-use receiver that turns one broadcast permission result into a PermissionCallback
     * call.
     */
    private static class PerReceiver extends BroadcastReceiver {

        PermissionCallback mCallback;

        PerReceiver(PermissionCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts carrying another request code are ignored but still unregister the
                // receiver below.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean permissionsGranted = true;
                    // Stops at the first denial and reports that permission; a null grantResults
                    // array counts as all granted.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            permissionsGranted = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (permissionsGranted) {
                        mCallback.onPermissionsGranted();
                    }
                }

                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable throwable) {
                Log.e("Bridge", Log.getStackTraceString(throwable));
            }
        }
    }

    /**
     * Outcome of requestPermission: one of the two methods is called per matching answer.
     */
    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }

    @Override
    public void getImageInfo(ApiContext apiContext, String imgPath, JSONObject options, BridgeCallback callback) {
        Log.e(TAG, "getImageInfo");

        final JSContextAdapter jsContextAdapter = new JSContextAdapter(callback, apiContext.getActivity());

        if (TextUtils.isEmpty(imgPath)) {

            Map<String, Object> map = new ArrayMap<>();
            map.put("msg", "src is empty");
            jsContextAdapter.failed(Status.PARAM_ERR, map);

        } else {

            String newSrc = imgPath;
            // http and https addresses go to the image loader unchanged; anything else is taken as
            // a local id and decoded to a file path.
            if (!imgPath.startsWith("https://") && !imgPath.startsWith("http://")) {
                newSrc = LocalIdTool.get().decodeToPath(imgPath);
            }

            IImageProxy imageProxy = RVProxy.get(IImageProxy.class);

            // Without an image proxy the call returns and no response is sent to the page.
            if (imageProxy == null) {
                Log.e(TAG, "IImageProxy shouldn't be null");
                return;
            }

            // Final copy so the anonymous listener can capture the resolved source.
            final String modifiedSrc = newSrc;
            imageProxy.loadImage(newSrc, null, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(final Drawable drawable) {
                    if (drawable == null) {
                        handleGetImageInfoFail(jsContextAdapter);
                    } else {
                        handleGetImageInfoSucc(drawable, modifiedSrc, jsContextAdapter);
                    }
                }
            });
        }
    }

    private void handleGetImageInfoFail(JSContextAdapter jsContextAdapter) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("msg", "Get image info: load image failed");
        jsContextAdapter.failed(Status.EXCEPTION, map);
    }

    /**
     * Sniffs the format from the header alone; outMimeType such as "image/png" loses its
     * six-character "image/" prefix, so "png" becomes ".png" and "jpeg" becomes ".jpg". Null or
     * empty data, an undecodable header or any exception gives an empty extension.
     */
    private String getPicExtension(byte[] imageData) {
        String extension = "";
        try {
            if (imageData == null || imageData.length == 0) {
                return extension;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);
            String imgMimeType = opts.outMimeType;// image/jpeg, image/png, image/webp...
            if (!TextUtils.isEmpty(imgMimeType)) {
                String extenFromMime = imgMimeType.substring(6);
                switch (extenFromMime) {
                    case "jpeg":
                        extension = ".jpg";
                        break;
                    default:
                        extension = "." + extenFromMime;
                        break;
                }
            }
        } catch (Exception e) {
        }
        return extension;
    }

    /**
     * Re-encodes the loaded drawable at quality 100 into the files directory, in the format
     * getImageType picks for the path, and returns the drawable's intrinsic width and height with
     * the new file's local id.
     */
    private void handleGetImageInfoSucc(Drawable drawable, String path, JSContextAdapter jsContextAdapter) {
        Map<String, Object> result = new ArrayMap<>();
        if (drawable != null) {
            Bitmap.CompressFormat photoType = ImageUtils.getImageType(path, jsContextAdapter);
            if (photoType != null) {
                Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
                if (bitmap != null) {
                    try {
                        final String outputAppPath = ImageUtils.writeImageToFile(jsContextAdapter, 100,
                                jsContextAdapter.getContext().getFilesDir(), bitmap, photoType
                                        , false);
                        if (!TextUtils.isEmpty(outputAppPath)) {
                            String localPath = LocalIdTool.get().encodeToLocalId(outputAppPath);
                            if (!TextUtils.isEmpty(localPath)) {
                                result.put("width", drawable.getIntrinsicWidth());
                                result.put("height", drawable.getIntrinsicHeight());
                                result.put("path", localPath);
                                jsContextAdapter.success(result);
                                // Returning inside try still runs the finally, so the bitmap is
                                // recycled after its pixels have been written.
                                return;
                            }
                        }
                    } finally {
                        bitmap.recycle();
                    }
                }
            }

            // Reached when the format, the bitmap, the output path or the local id is missing.
            result.put("msg", "Output path of image.getImageInfo is empty");
            jsContextAdapter.failed(result);
        } else {
            result.put("msg", "Bitmap is empty due to drawable == null");
            jsContextAdapter.failed(Status.EXCEPTION, result);
        }
    }

    private Map<String, String> getSuccessParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("success", "true");
        return params;
    }

    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideLoading(@BindingNode(Page.class) Page page) {
        return BridgeResponse.SUCCESS;
    }

    /**
     * Holder for a single u field, the same key previewImage reads from each entry.
     */
    static class Url {
        private String u;

        public String getU() {
            return u;
        }

        public void setU(String u) {
            this.u = u;
        }
    }
}
