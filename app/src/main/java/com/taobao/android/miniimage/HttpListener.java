/*
 * Saves image bytes fetched over HTTP to the device gallery and reports the outcome through the
 * JSContextAdapter. onHttpFinish first checks the storage state. Before Android Q it writes the
 * bytes into a package-named folder under the public DCIM directory and registers the file with
 * MediaStore and the media scanner. On Q or later it hands the bytes to
 * FileUtil.createImageInMediaStore. Each failure path calls failed with error 15 for permission
 * problems or 17 for other errors, plus a message; the start, progress and header callbacks do
 * nothing.
 */
package com.taobao.android.miniimage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.fentetra.mini_media_common.JSContextAdapter;
import com.taobao.android.miniimage.utils.FileUtil;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLHttpService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class HttpListener implements IWMLHttpService.OnHttpListener {
    private JSContextAdapter mContext;
    private static final String TAG = "HttpListener";

    public HttpListener(JSContextAdapter context) {
        mContext = context;
    }

    @Override
    public void onHttpFinish(String url, byte[] data) {
        if (isExternalStorageWritable()) {
            Context context = mContext.getContext();
            // Null data or a missing Android context fails with code 17 before any storage work
            // starts.
            if (data == null || context == null) {
                JSONObject errorObj = new JSONObject();
                errorObj.put("error", 17);
                errorObj.put("msg", "Http response is null or Android Context is null");
                mContext.failed(Status.EXCEPTION, errorObj);
                return;
            }

            // Checking the codename as well as SDK_INT 29 sends Q preview builds down the
            // MediaStore branch too.
            if (!TextUtils.equals("Q", Build.VERSION.CODENAME) && !(Build.VERSION.SDK_INT >= 29)) {
                File targetPath = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), context.getPackageName());
                // mkdir creates only the last folder level, so DCIM itself must already exist;
                // otherwise this is reported as a permission error.
                if (targetPath.exists() || targetPath.mkdir()) {
                    writeToFile(data, targetPath);
                } else {
                    JSONObject errObj = new JSONObject();
                    errObj.put("error", 15);
                    errObj.put("msg", "No permission to write during image.saveImage");
                    mContext.failed(Status.NO_PERMISSION, errObj);
                }
            } else {
                if (FileUtil.createImageInMediaStore(context, data)) {
                    mContext.success();
                } else {
                    JSONObject errObj = new JSONObject();
                    errObj.put("error", 17);
                    errObj.put("msg", "save failure on android Q");
                    mContext.failed(Status.EXCEPTION, errObj);
                }
            }
        } else {
            JSONObject errObj = new JSONObject();
            errObj.put("error", 15);
            errObj.put("msg", "No permission to write during image.saveImage");
            mContext.failed(Status.NO_PERMISSION, errObj);
        }
    }

    @Override
    public void onHttpResponseProgress(int current) {

    }

    @Override
    public void onHttpStart() {

    }

    @Override
    public void onHeadersReceived(int code, Map<String, List<String>> headers) {

    }

    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so read-only mounted storage is treated as not
        // writable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private void writeToFile(byte[] data, File targetPath) {
        // The file name is the current time in milliseconds plus an extension read from the bytes,
        // for example 12345.jpg for JPEG data; bytes that cannot be decoded get no extension.
        File image = new File(targetPath, System.currentTimeMillis() + getPicExtension(data));

        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(image));
            try {
                bos.write(data);
                bos.flush();
                insertPicToAlbum(image);
                // Success is reported even when the gallery registration fails, because
                // insertPicToAlbum catches its own exceptions. This path passes an empty map,
                // while the Q path calls success with no arguments.
                mContext.success(new ArrayMap<String, String>());
            } finally {
                // close runs even if write throws. An IOException from opening, writing or closing
                // is reported as code 17 with the stack trace as the message.
                bos.close();
            }
        } catch (IOException e) {
            JSONObject errObj = new JSONObject();
            errObj.put("error", 17);
            errObj.put("msg", Log.getStackTraceString(e));
            mContext.failed(Status.EXCEPTION, errObj);
        }
    }

    private void insertPicToAlbum(File image) {
        // Save the path and MIME type of the image
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
            // The MIME type is always image/jpeg, whatever extension getPicExtension picked for
            // the file.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // Add the image to the system gallery
            mContext.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Uri localUri = Uri.fromFile(image);
            // The scan broadcast asks the media scanner to index the new file so gallery apps can
            // list it.
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            mContext.getContext().sendBroadcast(localIntent);
        } catch (Exception e) {
            Log.e(TAG, "insertPicToAlbum fail:", e);
        }

    }

    private String getPicExtension(byte[] data) {
        String extension = "";
        try {
            if (data == null || data.length == 0) {
                return extension;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, only the header is parsed: outMimeType is filled in without
            // decoding any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            String type = options.outMimeType;
            if (!TextUtils.isEmpty(type)) {
                // substring(6) drops the "image/" prefix, so image/png becomes png and image/jpeg
                // becomes jpeg, which the switch then maps to jpg.
                type = type.substring(6);
                switch (type) {
                    case "jpeg":
                        type = "jpg";
                        break;
                    default:
                        break;

                }
                extension = "." + type;
            }
        } catch (Exception e) {
            // unreadable image: no extension
        }
        return extension;
    }

    public void onHttpUploadProgress(int current) {

    }
}
