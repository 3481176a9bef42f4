/*
 * Registers a local video file with the Android media library so it appears in the gallery. The
 * insert path checks that the file exists, then copies it into a folder named after the app under
 * the public Pictures directory, naming the copy by timestamp. It then builds MediaStore column
 * values from the copy, inserts them into the external video table, broadcasts a media-scan intent
 * and reports to the callback. A missing source is reported with error code 12, and a non-positive
 * timestamp is replaced by the current time. scanFile sends only the scan broadcast for an
 * existing path.
 */
package com.alibaba.triver.embed.video.video;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AlbumNotifyHelper {

    public static final String TAG = AlbumNotifyHelper.class.getSimpleName();

    /**
     * 扫描文件
     */
    public static void scanFile(Context context, String path) {
        // A missing file is logged by checkFile and ignored here, so no broadcast is sent.
        if (!checkFile(path)) {
            return;
        }

        // The file URI hands the path to the system media scanner, which adds or refreshes its
        // entry.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private static boolean checkFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            RVLogger.e(TAG, "文件不存在 path = " + path);
            return false;
        }
        return true;
    }

    /**
     * A null callback is allowed, and the failure then goes unreported.
     */
    private static void callbackFailedResult(int errcode, String errmsg, InsertVideoCallBack handler) {
        if (handler == null) {
            return;
        }

        handler.insertFailed(errcode, errmsg);
    }

    /**
     * Title and display name both come from the last path element, and size is read from disk when
     * this runs.
     */
    private static ContentValues initCommonContentValues(String path, long timestamp) {
        ContentValues values = new ContentValues();
        File file = new File(path);

        final long getTimestamp = getTimeWrap(timestamp);

        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, getTimestamp);
        values.put(MediaStore.MediaColumns.DATE_ADDED, getTimestamp);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());

        return values;
    }

    public static void insertVideoToMediaStore(Context context, String filePath, long timestamp, long duration,
                                               InsertVideoCallBack callBack) {
        // Width and height of 0 make the other overload leave those columns out, since it writes
        // only positive dimensions.
        insertVideoToMediaStore(context, filePath, timestamp, 0, 0, duration, callBack);
    }

    public static void insertVideoToMediaStore(Context context, String filePath, long timestamp, int w, int h,
                                               long duration, InsertVideoCallBack callBack) {
        if (!checkFile(filePath)) {
            callbackFailedResult(12, "资源不存在", callBack);
            return;
        }

        // Normalising once gives the copy's file name and the added, modified and taken columns
        // the same value, so an input of 0 becomes the current epoch milliseconds in all of them.
        final long getTimestamp = getTimeWrap(timestamp);

        // If the target folder cannot be created, writeToFile returns an empty string and the
        // original path is kept.
        String fpath = writeToFile(context, filePath, getTimestamp);
        if (!TextUtils.isEmpty(fpath)) {
            filePath = fpath;
        }

        ContentValues values = initCommonContentValues(filePath, getTimestamp);
        values.put(MediaStore.Video.Media.DATE_TAKEN, getTimestamp);

        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }

        // The width and height columns are written only on SDK levels above 16, and only when
        // positive.
        if (Build.VERSION.SDK_INT > 16) {
            if (w > 0) {
                values.put(MediaStore.Video.VideoColumns.WIDTH, w);
            }
            if (h > 0) {
                values.put(MediaStore.Video.VideoColumns.HEIGHT, h);
            }
        }

        // The MIME type comes from the final path's ending, which after a copy is .mp4 or .3gp.
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, getVideoMimeType(filePath));

        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        Uri uri = Uri.parse(filePath);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        if (callBack != null) {
            callBack.insertSuccess();
        }
    }

    /**
     * The folder is the package name under the public Pictures directory; mkdir creates only that
     * one level. For timestamp 1234 and source "clip.3GP", the copy is named "1234.3gp".
     */
    private static String writeToFile(Context context, String fpath, long timestamp) {
        String dirs = context.getPackageName();

        File appDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), dirs);
        if (!appDir.exists()) {
            if (!appDir.mkdir()) {
                return "";
            }
        }

        File image = new File(appDir, timestamp + getFileType(fpath));

        try {
            copyFile(fpath, image.getPath());
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return image.getAbsolutePath();
    }

    /**
     * Copies in 1024-byte chunks. If the source is missing, nothing is copied and no target is
     * opened. Read and write errors are logged rather than rethrown, while errors from close
     * propagate as IOException.
     */
    private static void copyFile(String from, String to) throws IOException {
        File fromFile = new File(from);
        if (!fromFile.exists()) {
            return;
        }

        InputStream in = new FileInputStream(from);
        FileOutputStream out = new FileOutputStream(to);

        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Case-insensitive substring test, so any path containing "dcim" or "camera" anywhere matches.
     */
    private static boolean isSystemDcim(String fpath) {
        String path = fpath.toLowerCase();
        return path.contains("dcim") || path.contains("camera");
    }

    /**
     * Matches the lowercased suffix; an unrecognised ending such as "webp" falls back to
     * image/jpeg.
     */
    private static String getPhotoMimeType(String filePath) {
        String mimeType = "image/jpeg";

        filePath = filePath.toLowerCase();

        if (filePath.endsWith("jpg") || filePath.endsWith("jpeg")) {
            mimeType = "image/jpeg";
        } else if (filePath.endsWith("png")) {
            mimeType = "image/png";
        } else if (filePath.endsWith("gif")) {
            mimeType = "image/gif";
        }

        return mimeType;
    }

    /**
     * An unrecognised ending such as "a.MOV" falls back to video/mp4.
     */
    private static String getVideoMimeType(String filePath) {
        String mimeType = "video/mp4";

        filePath = filePath.toLowerCase();

        if (filePath.endsWith("mp4") || filePath.endsWith("mpeg4")) {
            mimeType = "video/mp4";
        } else if (filePath.endsWith("3gp")) {
            mimeType = "video/3gp";
        }

        return mimeType;
    }

    /**
     * Uses the same suffix rules as getVideoMimeType, so the copy's extension and its MIME type
     * agree.
     */
    private static String getFileType(String filePath) {

        String fileType = ".mp4";

        filePath = filePath.toLowerCase();

        if (filePath.endsWith("mp4") || filePath.endsWith("mpeg4")) {
            fileType = ".mp4";
        } else if (filePath.endsWith("3gp")) {
            fileType = ".3gp";
        }

        return fileType;
    }

    /**
     * Zero or a negative value is replaced by the current epoch milliseconds; positive values pass
     * through unchanged.
     */
    private static long getTimeWrap(long timestamp) {
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }
        return timestamp;
    }

    /**
     * insertSuccess runs after the insert and broadcast. insertFailed is called only when the
     * source file is missing, with code 12.
     */
    public interface InsertVideoCallBack {
        void insertSuccess();

        void insertFailed(int retCode, String message);
    }

}
