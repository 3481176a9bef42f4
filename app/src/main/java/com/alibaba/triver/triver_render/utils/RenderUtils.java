/*
 * Helpers for capturing screens or views as bitmaps, saving them, and checking whether the app is
 * debuggable. saveBitmap is the main path: it rejects a null bitmap, may shrink it with
 * zoomBitmap, then either inserts it into the system gallery or writes it to the app cache
 * directory. It returns a content URI string or an absolute file path depending on that choice.
 * Every method is static and keeps no state between calls.
 */
package com.alibaba.triver.triver_render.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * app相关的帮助类
 */
public class RenderUtils {
    private static final String TAG = "RenderUtils";

    public static Bitmap captureBitmapByActivity(Activity activity) {
        // Only turns on the decor view's drawing cache and reads it, without destroying it first,
        // so repeated calls may get an earlier cached image.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        return activity.getWindow().getDecorView().getDrawingCache();
    }

    public static Bitmap captureBitmapByView(View view) {
        return getBitmapFromView(view);
    }


    /**
     * 保存截屏到相册或缓存目录
     * **/
    public static String saveBitmap(Bitmap bitmap, Context context, boolean inAlbum, int quality, long maxWidth, long maxHeight, String imageType, boolean compress) throws IOException {
        // Fails fast with an unchecked exception, even though the method also declares IOException
        // for write failures.
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }
        if (compress) {
            // maxWidth limits the long side and maxHeight the short side, whatever the bitmap's
            // orientation.
            bitmap = zoomBitmap(bitmap, maxWidth, maxHeight);
        }
        if (inAlbum) {
            // The gallery branch ignores quality and imageType, because insertImage picks its own
            // encoding.
            return writeToDefaultPathAndShowInAlbum(bitmap, context);
        }else {
            String cachePath = saveBitmapToCache(context, bitmap, imageType, quality);
            RVLogger.d(TAG, "saveBitmapToCache to " + cachePath);
            return cachePath;
        }
    }

    public static Bitmap getBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        // Destroying before building forces a fresh render, so the result reflects the view's
        // current content and not a stale cache.
        view.destroyDrawingCache();  //销毁缓存，使生成新的cache
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    /**
     * 等比缩放bitmap
     *
     * @param originBitmap     需要缩放的Bitmap
     * @param targetWidth  为Bitmap长边设置的目标长度
     * @param targetHeight 为Bitmap短边设置的目标长度
     * @return 返回等比例缩小后的Bitmap
     */
    public static Bitmap zoomBitmap(Bitmap originBitmap, long targetWidth, long targetHeight) {
        // A null input gives null back instead of throwing.
        if (originBitmap == null) {
            return null;
        }
        // 默认原图宽度是长边，高度是短边，且没有压缩
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();
        int longSide = originWidth;
        int shortSide = originHeight;

        // 原图宽度不大于高度，宽度是短边，高度是长边
        if (originWidth <= originHeight) {
            longSide = originHeight;
            shortSide = originWidth;
        }

        // Returns the same instance, not a copy, when it already fits both limits.
        if (longSide <= targetWidth && shortSide <= targetHeight) {
            return originBitmap;
        }

        // 设置目标大小
        float widthRatio = (float) targetWidth / longSide;
        float heightRatio = (float) targetHeight / shortSide;

        // 选取缩小至目标长度或高度的缩小比例
        float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        // 缩小成功
        Bitmap reSizeBitmap = Bitmap.createBitmap(originBitmap, 0,  0, originWidth, originHeight, matrix, true);
        return reSizeBitmap;

    }

    /**
     * 将截屏文件保存到相册，返回图片地址
     * **/
    private static String writeToDefaultPathAndShowInAlbum(Bitmap bitmap, Context context) throws IOException {

        // Returns whatever insertImage yields, which can be null if the insert does not succeed.
        String insertImageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bitmap, generateFileName(), "");
        RVLogger.d(TAG, "writeToDefaultPathAndShowInAlbum: " + insertImageUrl);
        return insertImageUrl;
    }

    private static String generateFileName() {
        // Locale.US keeps the digits ASCII, so the name does not depend on the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        return "TRIVER_" + format.format(new Date()) + ".jpg";
    }

    private static String saveBitmapToCache(Context context, Bitmap bitmap, String imageType, int quality) throws IOException {
        long time = System.currentTimeMillis();
        // The millisecond timestamp makes the name unique; two saves in the same millisecond write
        // to the same file. The name has no extension.
        String fileName = "triver_image_" + time;
        File cacheDir = context.getCacheDir();
        String filePath = cacheDir.getAbsolutePath() + File.separator + fileName;
        File destFile = new File(filePath);
        Bitmap.CompressFormat bitmapCompressFormat;
        // The match is exact and case-sensitive, so any other value, including null or "PNG", is
        // saved as JPEG.
        if ("png".equals(imageType)) {
            bitmapCompressFormat = Bitmap.CompressFormat.PNG;
        } else {
            bitmapCompressFormat = Bitmap.CompressFormat.JPEG;
        }

        OutputStream opt = null;
        try {
            opt = new FileOutputStream(destFile);
            // The quality value only matters for JPEG, because PNG compression is lossless.
            bitmap.compress(bitmapCompressFormat, quality, opt);
        } catch (Exception e) {
            // A failure while opening or compressing returns null, but an IOException from close
            // in finally still propagates to the caller.
            return null;
        } finally {
            if (opt != null) {
                opt.close();
            }
        }
        return destFile.getAbsolutePath();
    }

    public static boolean isDebug(Context context)
    {
        try {
            // Tests the FLAG_DEBUGGABLE bit; any exception is logged and the method reports false.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return false;
    }
}
