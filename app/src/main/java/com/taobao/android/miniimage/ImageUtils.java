/*
 * Static helpers for an image module that open a preview screen for a list of images, map a
 * quality code to a compression percentage, pick a compress format from a file suffix, write a
 * bitmap to a file and render a Drawable into a Bitmap. Errors go back through the
 * JSContextAdapter's failed callback with a "msg" entry. getImageType's result feeds
 * writeImageToFile: when the format is null, the write step does nothing and returns null, so
 * callers must check for null at both steps.
 */
package com.taobao.android.miniimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetra.mini_media_common.JSContextAdapter;
import com.taobao.android.miniimage.ui.SimpleImagePreviewActivity;
import com.taobao.windmill.module.base.Status;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    private final static int IMAGE_LOW = 50;
    private final static int IMAGE_MEDIUM = 75;
    private final static int IMAGE_HIGH = 90;
    private final static int IMAGE_ORIGIN = 100;

    /**
     * Puts the index and the whole array into one JSON object and appends its JSON text as the
     * imgData query value. That URI becomes the intent data for SimpleImagePreviewActivity.
     * Success is reported with an empty map right after startActivity, not when the preview
     * closes.
     */
    static void startImagePreview(JSContextAdapter adapter, JSONArray array, int position) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("imgIndex", position);
        jsonObj.put("imgPath", array);
        String url = "http://h5.m.shop.example/rate/imagepreview.htm?imgData=" + jsonObj.toJSONString();
        Intent intent = new Intent(adapter.getContext(), SimpleImagePreviewActivity.class);
        intent.setData(Uri.parse(url));
        adapter.getContext().startActivity(intent);
        adapter.success(new HashMap());
    }

    /**
     * Codes 0 to 3 map to 50, 75, 90 and 100; any other value, for example -1 or 7, falls to the
     * network-based choice.
     */
    static int getImageQuality(int type, Context context) {
        switch (type) {
            case 0: {
                return IMAGE_LOW;
            }

            case 1: {
                return IMAGE_MEDIUM;
            }

            case 2: {
                return IMAGE_HIGH;
            }

            case 3: {
                return IMAGE_ORIGIN;
            }

            default: {
                // get image quality according to network state.
                return getImageQualityAccordingToNetwork(context);
            }
        }
    }

    /**
     * Matching is by suffix and case-sensitive, so a full file name such as "a.jpeg" gives JPEG
     * while "a.JPG" fails. On no match, PARAM_ERR is reported and null is returned.
     */
    @Nullable
    static Bitmap.CompressFormat getImageType(String extension, JSContextAdapter adapter) {
        Bitmap.CompressFormat format = null;
        if (extension.endsWith(".jpg") || extension.endsWith(".jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else {
            if (extension.endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
            } else if (extension.endsWith(".webp")) {
                format = Bitmap.CompressFormat.WEBP;
            } else {
                Map<String, Object> info = new HashMap<>();
                info.put("msg", "image type is none of jpeg/jpg/web/png .");
                adapter.failed(Status.PARAM_ERR, info);
            }
        }
        return format;
    }

    /**
     * The file is created inside the directory `file` under a random UUID name with no extension,
     * and its absolute path is returned. A null format returns null without reporting anything,
     * since getImageType has already reported. I/O and runtime errors are reported as EXCEPTION
     * with the stack trace, and null is returned.
     */
    @Nullable
    static String writeImageToFile(JSContextAdapter adapter,
                                   int quality,
                                   File file,
                                   Bitmap bitmap,
                                   Bitmap.CompressFormat format,
                                   boolean recyclable) {
        String path = null;
        if (format != null) {
            try {
                File outputFile = new File(file, UUID.randomUUID().toString());
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                try {
                    bitmap.compress(format, quality, bufferedOutputStream);
                    path = outputFile.getAbsolutePath();
                } finally {
                    // The stream is closed before the outer catch runs, so a failing compress
                    // still releases the file handle.
                    bufferedOutputStream.close();
                }
            } catch (IOException | RuntimeException e) {
                Map<String, Object> info = new HashMap<>();
                info.put("msg", Log.getStackTraceString(e));
                adapter.failed(Status.EXCEPTION, info);
            } finally {
                // When asked, the bitmap is recycled whether or not the write succeeded, so the
                // caller must not use it afterwards.
                if (recyclable) {
                    bitmap.recycle();
                }
            }
        }
        return path;
    }

    /**
     * The bitmap takes the drawable's intrinsic size. A drawable without one reports -1, which
     * makes createBitmap throw; that is caught and null is returned.
     */
    @Nullable
    static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Opaque drawables use RGB_565 at 2 bytes per pixel instead of 4, so a 100x100 image
            // takes 20,000 bytes rather than 40,000.
            Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE
                    ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Without bounds, the drawable would draw into whatever rectangle it last had instead
            // of filling the new bitmap.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "drawableToBitmap e:", e);
            return null;
        }
    }

    /**
     * Returns 90 only when an active network is connected or connecting and is Wi-Fi. With no
     * service, no network or a mobile connection, it returns 75.
     */
    private static int getImageQualityAccordingToNetwork(Context context) {
        int result = IMAGE_MEDIUM;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = IMAGE_HIGH;
                }
            }
        }
        return result;
    }
}
