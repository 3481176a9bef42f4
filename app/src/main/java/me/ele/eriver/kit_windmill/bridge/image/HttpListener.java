/*
 * Receives the result of an HTTP download and saves the returned image bytes into the device
 * gallery, reporting the outcome through the shared JSContextAdapter. Only onHttpFinish acts; the
 * start, header and progress callbacks do nothing. On systems below API 29 the bytes go to a
 * per-package folder under the public DCIM directory via writeToFile, which names the file with a
 * timestamp and a sniffed extension and then registers it with MediaStore and the media scanner.
 * On newer systems the bytes are handed to FileUtil.createImageInMediaStore instead.
 */
package me.ele.eriver.kit_windmill.bridge.image;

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

/**
 * http请求监听器，将下载的图片保存到相册
 */
class HttpListener implements IWMLHttpService.OnHttpListener {
    private static final String TAG = "HttpListener";
    /**
     * Bridge context set once at construction; it supplies the Android Context and receives every
     * success or failure report.
     */
    private JSContextAdapter mContext;

    HttpListener(JSContextAdapter context) {
        mContext = context;
    }

    /**
     * Start, header and progress notifications are ignored, so nothing is reported until
     * onHttpFinish.
     */
    @Override
    public void onHttpStart() {
    }

    @Override
    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
    }

    public void onHttpUploadProgress(int progress) {
    }

    @Override
    public void onHttpResponseProgress(int progress) {
    }

    /**
     * http请求结束
     *
     * @param status http请求返回状态
     * @param data   返回具体数据
     */
    @Override
    public void onHttpFinish(String status, byte[] data) {
        // The storage check comes first, so an unmounted card fails with error 15 / NO_PERMISSION
        // before data or Context are even looked at.
        if (isExternalStorageWritable()) {
            Context context = mContext.getContext();
            // Null bytes or a Context that is gone yield error 17 / EXCEPTION and stop, so neither
            // save route ever receives null.
            if (data == null || context == null) {
                JSONObject res = new JSONObject();
                res.put("error", 17);
                res.put("msg", "Http response is null or Android Context is null");
                mContext.failed(Status.EXCEPTION, res);
                return;
            }

            // The file-path route runs only when the codename is not "Q" and SDK_INT is below 29.
            // For example, SDK 28 writes into DCIM/<package name>, while a build with codename "Q"
            // takes the MediaStore route even if its SDK_INT is lower.
            if (!TextUtils.equals("Q", Build.VERSION.CODENAME) && Build.VERSION.SDK_INT < 29) {
                //android os version code < Q
                File dirs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        context.getPackageName());
                // mkdir creates only the last folder level. A missing folder that cannot be
                // created reports the same error 15 message as the unmounted case.
                if (!dirs.exists() && !dirs.mkdir()) {
                    JSONObject res = new JSONObject();
                    res.put("error", 15);
                    res.put("msg", "No permission to write during image.saveImage");
                    mContext.failed(Status.NO_PERMISSION, res);
                } else {
                    writeToFile(data, dirs);
                }
            } else {
                // From API 29 onward the whole save is delegated, and a false return maps to error
                // 17.
                if (FileUtil.createImageInMediaStore(context, data)) {
                    mContext.success();
                } else {
                    JSONObject res = new JSONObject();
                    res.put("error", 17);
                    res.put("msg", "save failure on android Q");
                    mContext.failed(Status.EXCEPTION, res);
                }

            }

        } else {
            JSONObject res = new JSONObject();
            res.put("error", 15);
            res.put("msg", "No permission to write during image.saveImage");
            mContext.failed(Status.NO_PERMISSION, res);
        }
    }

    /**
     * 判断外部存储系统是否可以写入
     *
     * @return true 可写入
     */
    private static boolean isExternalStorageWritable() {
        // MEDIA_MOUNTED means mounted read-write; the read-only mounted state is a different
        // value, so it returns false here.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 将数据写入SD卡文件
     * @param data 数据
     * @param file 文件目录
     */
    private void writeToFile(byte[] data, File file) {
        // The name is the current time in milliseconds plus the sniffed extension, for example
        // <millis>.png. When the type cannot be sniffed, the file gets no extension at all.
        File targetFile = new File(file, System.currentTimeMillis() + getPicExtension(data));
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(targetFile));
            try {
                out.write(data);
                out.flush();
                // Gallery registration runs after flush but before close. Its errors are only
                // logged, so success is still reported.
                insertPicToAlbum(targetFile);
                Map<String, Object> result = new ArrayMap<>();
                mContext.success(result);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // An IOException from opening, writing or closing is reported as error 17, with the
            // whole stack trace text as msg.
            JSONObject res = new JSONObject();
            res.put("error", 17);
            res.put("msg", Log.getStackTraceString(e));
            mContext.failed(Status.EXCEPTION, res);
        }
    }

    /**
     * 文件写入相册
     *
     * @param imageFile 需要写入相册的文件
     */
    private void insertPicToAlbum(File imageFile) {
        try {
            String path = imageFile.getAbsolutePath();
            ContentValues values = new ContentValues();
            // The file is registered by its absolute path in the DATA column, with the MIME type
            // fixed as image/jpeg whatever extension was sniffed.
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            mContext.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Uri uri = Uri.fromFile(imageFile);
            // The scan broadcast asks the media scanner to index the new file so gallery apps show
            // it.
            mContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            // Any failure here is logged and swallowed, so the caller's success path is
            // unaffected.
            Log.e(TAG, "insertPicToAlbum fail:", e);
        }
    }

    /**
     * 根据字节数据获取图片文件类型后缀名
     *
     * @param picBytes 字节数据
     * @return 文件类型后缀名
     */
    private String getPicExtension(byte[] picBytes) {
        String externname = "";

        try {
            if (picBytes != null && picBytes.length != 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inJustDecodeBounds decodes only the header, so outMimeType is filled without
                // allocating pixel memory.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length, opts);
                String mimetype = opts.outMimeType;

                if (!TextUtils.isEmpty(mimetype)) {
                    // 去掉 "image/" 前缀
                    String ext = mimetype.substring(6);
                    // c starts at a value that no case uses, so any subtype other than "jpeg"
                    // falls into the default branch below.
                    char c = 65535;
                    // The hash only narrows the match; the equals check confirms it, because
                    // different strings can share a hashCode.
                    switch (ext.hashCode()) {
                        case 3268712:
                            if (ext.equals("jpeg")) {
                                c = 0;
                            }
                            break;
                        default:
                            break;
                    }

                    switch (c) {
                    case 0:
                        // "jpeg" is written as ".jpg"; any other subtype keeps its own name, so
                        // "webp" becomes ".webp".
                        externname = ".jpg";
                        break;
                    default:
                        externname = "." + ext;
                    }

                    return externname;
                } else {
                    // An undecodable header leaves outMimeType empty, so no extension is added.
                    return "";
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            // Any decode exception also yields an empty extension rather than failing the save.
            return "";
        }
    }
}
