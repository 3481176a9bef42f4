/*
 * Keeps the latest scan result JPEG in one shared instance and passes each new array to registered
 * listeners on a background thread. Static helpers decode a JPEG, apply the EXIF orientation and
 * re-encode it under a byte limit taken from ScanOrangeConfig. cropAndCompress also forces a
 * portrait bitmap and crops it around its centre to a reference aspect ratio. setResultBytes
 * stores a value and then dispatches it. getResultBytes reads whatever was stored last.
 */
package me.ele.scan.biz.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.scan.biz.config.ScanOrangeConfig;
import me.ele.scan.util.camera.ExifRotation;
import me.ele.scan.util.camera.Thumbs;
import me.ele.scan.util.device.BuildVariant;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;
import me.ele.scan.util.thread.BackgroundHandler;

/**
 * 持有扫描结果图片（jpeg）的字节，并在设置后异步通知监听者
 */
public final class ScanResultJpeg {
    private static final String TAG = "ScanImageResultBytes";

    /**
     * The AtomicReference makes an array set on one thread visible to getResultBytes on any other
     * thread. It holds the same array that listeners receive.
     */
    private final AtomicReference<byte[]> resultBytes = new AtomicReference<>();
    private final ResultDispatcher dispatcher = new ResultDispatcher();

    private ScanResultJpeg() {
    }

    /**
     * The array is stored before the notification is posted, so a listener that calls
     * getResultBytes sees this array unless a later set has replaced it.
     */
    public void setResultBytes(byte[] bytes) {
        resultBytes.set(bytes);
        dispatcher.notifyAsync(bytes);
    }

    public byte[] getResultBytes() {
        return resultBytes.get();
    }

    public ResultDispatcher initDispatcher(Context context) {
        BuildVariant.isDebuggable(context);
        return dispatcher;
    }

    /**
     * Pipeline: decode, rotate by EXIF, rotate 90 degrees if still landscape, crop around the
     * centre toward referSize's short/long ratio, then shrink with the configured threshold and
     * quality. Returns null only when Thumbs.shrinkBitmap returns null.
     */
    @Nullable
    public static byte[] cropAndCompress(Size referSize, byte[] original, int orientation) {
        logParams("preProcessResultBytes",
                LogEntry.of("bytes.length", original.length),
                LogEntry.of("orientation", orientation));
        byte[] bytes = original;
        Bitmap originBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        logParams("preProcessResultBytes", LogEntry.of("originBmp.width", originBmp.getWidth()));
        logParams("preProcessResultBytes", LogEntry.of("originBmp.height", originBmp.getHeight()));
        int width = originBmp.getWidth();
        int height = originBmp.getHeight();
        Matrix exifRotate = ExifRotation.getRotationMatrix(orientation);
        Bitmap bmpByExif = Bitmap.createBitmap(originBmp, 0, 0, width, height, exifRotate, true);
        logParams("preProcessResultBytes",
            LogEntry.of("bmpByExif.width", bmpByExif.getWidth()),
            LogEntry.of("bmpByExif.height", bmpByExif.getHeight()));
        // 按 exif 旋转后仍不是竖图时，再旋转 90 度
        boolean needRotation90 = bmpByExif.getHeight() != Math.max(bmpByExif.getWidth(), bmpByExif.getHeight());
        logParams("preProcessResultBytes", LogEntry.of("needRotation90", needRotation90));
        // A square bitmap has height equal to the maximum, so it is not rotated.
        if (needRotation90) {
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.postRotate(90);
            bmpByExif = Bitmap.createBitmap(bmpByExif, 0, 0, bmpByExif.getWidth(),
                bmpByExif.getHeight(), rotateMatrix, true);
        }
        logParams("preProcessResultBytes",
            LogEntry.of("bmpByRotation90.width", bmpByExif.getWidth()),
            LogEntry.of("bmpByRotation90.height", bmpByExif.getHeight()));
        // Compute portrait ratio of reference image
        float referWidthF = referSize.getWidth();
        float referHeightF = referSize.getHeight();
        float bmpWidthF = bmpByExif.getWidth();
        float bmpHeightF = bmpByExif.getHeight();
        final float referPortraitRatio;
        final float bmpPortraitRatio;
        // referSize is normalised to short over long, while the bitmap ratio is width over height.
        // After the step above that ratio is at most 1, so both values describe a portrait shape.
        if (referWidthF < referHeightF) {
            referPortraitRatio = referWidthF / referHeightF;
        } else {
            referPortraitRatio = referHeightF / referWidthF;
        }
        bmpPortraitRatio = bmpWidthF / bmpHeightF;
        logParams("preProcessResultBytes",
            LogEntry.of("referWidthF", referWidthF),
            LogEntry.of("referHeightF", referHeightF),
            LogEntry.of("bmpWidthF", bmpWidthF),
            LogEntry.of("bmpHeightF", bmpHeightF),
            LogEntry.of("referPortraitRatio", referPortraitRatio),
            LogEntry.of("bmpPortraitRatio", bmpPortraitRatio));
        // if the aspect ratio is not matching between reference and bitmap
        if (Math.round(referPortraitRatio) != Math.round(bmpPortraitRatio)) {
            // Here the bitmap is taller than the reference shape: width is kept and rows are cut
            // equally from top and bottom. Example: bitmap 1080x2400 (0.45), reference 0.75 gives
            // height round(1080/0.75)=1440 and delta round(960/2)=480, keeping rows 480 to 1919.
            if (referPortraitRatio > bmpPortraitRatio) {
                // 按参考比例重算高度，上下居中裁剪
                int bmpHeightByReferRatio = Math.round(bmpByExif.getWidth() / referPortraitRatio);
                int delta = Math.round((bmpByExif.getHeight() - bmpHeightByReferRatio) / 2f);
                logParams("preProcessResultBytes",
                    LogEntry.of("bmpHeightByReferRatio", bmpHeightByReferRatio),
                    LogEntry.of("delta", delta));
                bmpByExif = Bitmap.createBitmap(bmpByExif, 0, delta, bmpByExif.getWidth(), bmpHeightByReferRatio);
            } else {
                // 按参考比例重算宽度，左右居中裁剪
                int bmpWidthByReferRatio = Math.round(bmpByExif.getHeight() * referPortraitRatio);
                // Here the bitmap is wider than the reference shape: height is kept and columns
                // are cut equally from both sides. Example: bitmap 1200x1600 (0.75), reference
                // 0.45 gives width round(1600*0.45)=720 and delta round(480/2)=240.
                int delta = Math.round((bmpByExif.getWidth() - bmpWidthByReferRatio) / 2f);
                logParams("preProcessResultBytes",
                    LogEntry.of("bmpWidthByReferRatio", bmpWidthByReferRatio),
                    LogEntry.of("delta", delta));
                bmpByExif = Bitmap.createBitmap(bmpByExif, delta, 0, bmpWidthByReferRatio, bmpByExif.getHeight());
            }
        }
        logParams("preProcessResultBytes",
            LogEntry.of("bmpBySize.width", bmpByExif.getWidth()),
            LogEntry.of("bmpBySize.height", bmpByExif.getHeight()));
        // Both the byte threshold and the starting JPEG quality come from the remote config
        // singleton, so the output size can change without a code change.
        int bytesMaxThreshold = ScanOrangeConfig.getInstance().getTicketJpegBytes();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = ScanOrangeConfig.getInstance().getTicketJpegQuality();
        logParams("preProcessResultBytes",
            LogEntry.of("bytesMaxThreshold", bytesMaxThreshold),
            LogEntry.of("format", format),
            LogEntry.of("quality", quality));
        byte[] shrunkenBytes = Thumbs.shrinkBitmap(bmpByExif, bytesMaxThreshold, format, quality);
        if (shrunkenBytes == null) {
            logError("preProcessResultBytes", "Thumbs.shrink fail, return null");
            return null;
        }
        logParams("preProcessResultBytes", LogEntry.of("shrunkenBytes.length", shrunkenBytes.length));
        return shrunkenBytes;
    }

    /**
     * 根据 exif 方向旋转并压缩图片，失败时返回原始字节
     **/
    @Nullable
    public static byte[] rotateAndCompress(byte[] bytes, int orientation) {
        // Unlike cropAndCompress there is no portrait forcing or cropping here. The size limit is
        // getMedicinesCompressMaxSize, in KB, applied through compressBitmapToBytes. Any
        // Throwable, including a failed decode or out-of-memory, falls back to the input array.
        try {
            Logger2.info(TAG, "preProcessResultBytes", "orientation: " + orientation);
            Bitmap originBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Logger2.info(TAG, "preProcessResultBytes", "originBmp.width: " + originBmp.getWidth()
                    + ", originBmp.height: " + originBmp.getHeight());
            // 根据exif旋转角度
            Matrix exifRotate = ExifRotation.getRotationMatrix(orientation);
            Bitmap bmpByExif = Bitmap.createBitmap(originBmp, 0, 0, originBmp.getWidth(),
                originBmp.getHeight(), exifRotate, true);
            // 回收 originBmp 对象
            if (originBmp != bmpByExif) {
                originBmp.recycle();
            }
            int maxSize = ScanOrangeConfig.getInstance().getMedicinesCompressMaxSize();
            byte[] compressedBytes = compressBitmapToBytes(bmpByExif, maxSize);
            Logger2.info(TAG, "preProcessResultBytes", "compressedBytes.length: " + compressedBytes.length
                    + ", orientation: " + orientation);
            return compressedBytes;
        } catch (Throwable e) {
            Logger2.error(TAG, "preProcessResultBytes", e.getMessage());
            return bytes;
        }
    }

    // 压缩后重新解码为 Bitmap
    public static Bitmap compressToBitmap(Bitmap bitmap, int maxSize) {
        // The JPEG round trip keeps the pixel dimensions, so the returned bitmap has the same
        // memory size but carries compression artifacts.
        byte[] bytes = compressBitmapToBytes(bitmap, maxSize);
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result;
    }

    /**
     * maxSize is in KB. Example: 200 gives a 204800-byte limit. Encoding starts at quality 100 and
     * drops by 5 per pass, so there are at most 20 re-encodes.
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxSize) {
        Logger2.info(TAG, "compressBitmap2Bytes", "originalBytes.length: " + bitmap.getByteCount());
        // maxSize 以 KB 为单位
        int maxBytes = maxSize * 1024;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差 ，第三个参数：保存压缩后的数据的流
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The quality > 0 guard ends the loop at quality 0 even when the output is still over the
        // limit, so callers can get more than maxBytes. A maxSize of 0 or less always runs down to
        // quality 0.
        while (baos.toByteArray().length > maxBytes && quality > 0) {
            baos.reset(); // 重置baos即清空baos
            quality -= 5;// 每次都减少5
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 按当前 quality 压缩，把压缩后的数据存放到baos中
        }
        byte[] compressedBytes = baos.toByteArray();
        Logger2.info(TAG, "compressBitmap2Bytes",
                "compressedBytes.length: " + compressedBytes.length + ", quality: " + quality);
        return compressedBytes;
    }

    /**
     * The holder idiom creates the instance on first call, and JVM class initialisation makes that
     * creation thread-safe without locking.
     */
    public static ScanResultJpeg getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static void logError(String method, @NonNull String msg) {
        Logger2.error(TAG, method, msg);
    }

    private static void logParams(String method, LogEntry entry, LogEntry... entries) {
        Logger2.verboseFields(TAG, method, entry, entries);
    }

    private static final class LazyHolder {

        private static final ScanResultJpeg INSTANCE = new ScanResultJpeg();

        private LazyHolder() {
            throw new AssertionError("No ScanReceiptResultJpeg.LazyHolder instances for you!");
        }

    }

    /**
     * The constructor is private, so the only dispatcher is the one owned by the singleton.
     * Listeners are called on the BackgroundHandler thread in registration order, and null
     * listeners are ignored.
     */
    public static final class ResultDispatcher {
        private final List<ResultListener> listeners = new ArrayList<>();

        private ResultDispatcher() {
        }

        private void notifyAsync(byte[] bytes) {
            // Each set posts its own task. The lambda captures the array passed in rather than
            // re-reading the reference, so every listener gets that exact array even if a later
            // set has run.
            BackgroundHandler.getInstance().execute(() -> notifyListeners(bytes));
        }

        private void notifyListeners(byte[] bytes) {
            for (ResultListener listener : listeners) {
                listener.onResult(bytes);
            }
        }

        public void addListener(ResultListener listener) {
            if (listener == null) {
                return;
            }
            // There is no duplicate check. A listener added twice is called twice per result, and
            // since removeListener drops one occurrence per call it needs two removals.
            listeners.add(listener);
        }

        public void removeListener(ResultListener listener) {
            if (listener == null) {
                return;
            }
            listeners.remove(listener);
        }

        public interface ResultListener {

            void onResult(byte[] bytes);

        }

    }

}
