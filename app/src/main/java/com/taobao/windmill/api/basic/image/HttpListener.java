/*
 * Saves the bytes of a finished HTTP download as an image file and reports the outcome through a
 * JSInvokeContext. Only onHttpFinish does any work; the other callbacks are empty. It checks, in
 * order, that external storage is mounted, that the response and Android Context exist, and that a
 * folder named after the app package exists under the public Pictures directory, failing with code
 * 15 (permission) or 17 (exception). It then writes the file under a random name, registers it
 * with the media store and replies success with an empty map.
 */
package com.taobao.windmill.api.basic.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLHttpService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * http回调
 */
class HttpListener implements IWMLHttpService.OnHttpListener {
    private static final String TAG = "HttpListener";
    /**
     * Supplies both the Android Context used for storage and the channel for the single success or
     * failure reply.
     */
    private JSInvokeContext mContext;

    HttpListener(JSInvokeContext context) {
        mContext = context;
    }

    @Override
    public void onHttpStart() {
    }

    @Override
    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

    }

    @Override
    public void onHttpUploadProgress(int uploadProgress) {

    }

    @Override
    public void onHttpResponseProgress(int loadByte) {

    }

    @Override
    public void onHttpFinish(String url, byte[] response) {
        //判断是否有读写权限
        if (!HttpListener.isExternalStorageWritable()) {
            JSONObject data = new JSONObject();
            data.put("error", 15);
            data.put("msg", "No permission to write during image" + ".saveImage");
            mContext.failed(Status.NO_PERMISSION, data);
            return;
        }

        //判断transport reponse和android
        // context是否为null
        Context acontext = mContext.getContext();
        if (response == null || acontext == null) {
            JSONObject data = new JSONObject();
            data.put("error", 17);
            data.put("msg", "Http response is null or Android Context is null");
            mContext.failed(Status.EXCEPTION, data);
            return;
        }

        //Environment.DIRECTORY_PICTURES 返回公共媒体 Pictures 目录的路径
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdir creates only this last folder, so if the public Pictures directory itself is
        // missing the call fails as a permission error.
        File file = new File(base, acontext.getPackageName());
        if (!file.exists() && !file.mkdir()) {
            JSONObject data = new JSONObject();
            data.put("error", 15);
            data.put("msg", "No permission to write during image" + ".saveImage");
            mContext.failed(Status.NO_PERMISSION, data);
            return;
        }
        writeToFile(response, file);
    }

    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The file name is a random UUID plus the extension derived from the bytes, for example
     * "<uuid>.jpg"; if the type cannot be read the name has no extension.
     */
    private void writeToFile(byte[] byteArray, File saveDir) {
        //写入到相册
        File imgFile = new File(saveDir, UUID.randomUUID().toString() + getPicExtension
            (byteArray));

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(imgFile));
            // The inner finally closes the stream whether or not writing succeeded; an IOException
            // from write, flush or close reaches the outer catch and is reported as code 17 with
            // its stack trace.
            try {
                bos.write(byteArray);
                bos.flush();
                // Album registration runs before the reply, and its errors are only logged, so a
                // saved file still counts as success.
                insertPicToAlbum(imgFile);

                Map map = new ArrayMap();
                mContext.success(map);
            } finally {
                bos.close();
            }
        } catch (IOException ioe) {
            JSONObject data = new JSONObject();
            data.put("error", 17);
            data.put("msg", Log.getStackTraceString(ioe));
            mContext.failed(Status.EXCEPTION, data);
        }
    }

    /**
     * 把图片插入到相册
     */
    private void insertPicToAlbum(File file) {
        // Adds the image to the MediaStore, then broadcasts a scan request for the saved file so
        // gallery apps can see it.
        try {
            //添加到媒体库
            MediaStore.Images.Media.insertImage(mContext.getContext().getContentResolver(),
                file.getAbsolutePath(), file.getName(), "");

            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            mContext.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            //不抛异常
            Log.e(TAG, "insertPicToAlbum fail:", e);
        }
    }

    private String getPicExtension(byte[] byteArray) {
        String extension = "";
        try {
            // Null or empty input gives an empty extension without decoding.
            if (byteArray == null || byteArray.length == 0) {
                return extension;
            }
            BitmapFactory.Options op = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding reads only the size and MIME type and
            // allocates no pixels.
            op.inJustDecodeBounds = true;
            //只解析尺寸和类型
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, op);
            String type = op.outMimeType;
            if (!TextUtils.isEmpty(type)) {
                String prefix = "image/";
                // Strips the fixed "image/" prefix: "image/jpeg" gives "jpeg" and so ".jpg", while
                // "image/png" gives ".png"; any exception while doing this leaves the extension
                // empty.
                String sufffix = type.substring(prefix.length());
                switch (sufffix) {
                    case "jpeg":
                        extension = ".jpg";
                        break;
                    default:
                        extension = "." + sufffix;
                        break;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return extension;
    }
}
