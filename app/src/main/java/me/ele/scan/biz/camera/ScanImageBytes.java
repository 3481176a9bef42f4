/*
 * Keeps the latest scan image bytes in one process-wide instance and hands them to registered
 * listeners. It also offers static helpers that turn JPEG bytes into rotated, cropped or
 * recompressed images. setBytes stores the array in an atomic reference and posts that same array
 * to the worker handler, where the dispatcher calls each listener in order. preProcessBitmapBytes
 * and rotateAndCompress both decode, apply the ExifRotation matrix and re-encode. They differ in
 * cropping, in which encoder and config limits they use, and in how failure is reported.
 * compressBitmapToBytes is the quality-stepping encoder that rotateAndCompress and
 * recompressBitmap share.
 */
package me.ele.scan.biz.camera;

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

import me.ele.scan.util.camera.ExifRotation;
import me.ele.scan.config.camera.Thumbs;
import me.ele.scan.log.LogItem;
import me.ele.scan.log.ScanLog;
import me.ele.scan.biz.settings.ScanConfig;
import me.ele.scan.platform.BuildVariant;
import me.ele.scan.thread.WorkerHandler;

public final class ScanImageBytes {
    private static final String TAG = "ScanImageResultBytes";

    /**
     * Holds the array from the latest setBytes call, and stays null until the first call.
     */
    private final AtomicReference<byte[]> cachedBytes;
    private final ResultDispatcher dispatcher;

    private ScanImageBytes() {
        this.cachedBytes = new AtomicReference<>();
        this.dispatcher = new ResultDispatcher();
    }

    /**
     * The array is cached before the dispatch is posted, and neither step copies it, so the cache
     * and every listener share one array.
     */
    public void setBytes(byte[] data) {
        cachedBytes.set(data);
        dispatcher.dispatchAsync(data);
    }

    public byte[] getCachedBytes() {
        return cachedBytes.get();
    }

    public ResultDispatcher getDispatcher(Context context) {
        BuildVariant.isDebuggable(context);
        return dispatcher;
    }

    /*
     * 1. rotate the original bitmap by the given orientation,
     * 2. rotate by 90 degrees more when the result is landscape,
     * 3. crop the bitmap to the portrait ratio of the preview size,
     * 4. shrink it to JPEG bytes within the configured threshold.
     * */
    @Nullable
    public static byte[] preProcessBitmapBytes(Size previewSize, byte[] resultBytes, int orientation) {
        logParams("preProcessResultBytes",
                LogItem.of("bytes.length", resultBytes.length),
                LogItem.of("orientation", orientation));

        Bitmap originBmp = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);
        logParams("preProcessResultBytes", LogItem.of("originBmp.width", originBmp.getWidth()));
        logParams("preProcessResultBytes", LogItem.of("originBmp.height", originBmp.getHeight()));
        Matrix exifMatrix = ExifRotation.getRotationMatrix(orientation);

        Bitmap exifBmp = Bitmap.createBitmap(originBmp, 0, 0,
                originBmp.getWidth(), originBmp.getHeight(), exifMatrix, true);
        logParams("preProcessResultBytes", LogItem.of("bmpByExif.width", exifBmp.getWidth()),
                LogItem.of("bmpByExif.height", exifBmp.getHeight()));

        // True only when width exceeds height; a square bitmap is left alone. After this step
        // height is never less than width, so bmpPortraitRatio stays at or below 1.
        boolean needRotationAfterExif = exifBmp.getHeight() != Math.max(exifBmp.getWidth(), exifBmp.getHeight());
        logParams("preProcessResultBytes", LogItem.of("needRotation90", needRotationAfterExif));
        if (needRotationAfterExif) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            exifBmp = Bitmap.createBitmap(exifBmp, 0, 0, exifBmp.getWidth(), exifBmp.getHeight(), matrix, true);
        }
        logParams("preProcessResultBytes", LogItem.of("bmpByRotation90.width", exifBmp.getWidth()),
                LogItem.of("bmpByRotation90.height", exifBmp.getHeight()));

        float referWidthF = previewSize.getWidth();
        float referHeightF = previewSize.getHeight();
        float bmpWidthF = exifBmp.getWidth();
        float bmpHeightF = exifBmp.getHeight();

        // Taking short over long makes preview orientation irrelevant: 1080x1920 and 1920x1080
        // both give 0.5625.
        float referPortraitRatio;
        if (referWidthF < referHeightF) {
            referPortraitRatio = referWidthF / referHeightF;
        } else {
            referPortraitRatio = referHeightF / referWidthF;
        }

        float bmpPortraitRatio = bmpWidthF / bmpHeightF;

        logParams("preProcessResultBytes",
                LogItem.of("referWidthF", referWidthF),
                LogItem.of("referHeightF", referHeightF),
                LogItem.of("bmpWidthF", bmpWidthF),
                LogItem.of("bmpHeightF", bmpHeightF),
                LogItem.of("referPortraitRatio", referPortraitRatio),
                LogItem.of("bmpPortraitRatio", bmpPortraitRatio));

        // 相等则不操作 just process when not equals
        if (Math.round(referPortraitRatio) != Math.round(bmpPortraitRatio)) {
            // When the reference is wider than the bitmap, the width is kept and rows are cut
            // evenly from top and bottom. For a 900x2000 bitmap (0.45) against 0.5625, the height
            // is round(900/0.5625)=1600 and delta is 200, keeping rows 200 to 1799.
            if (referPortraitRatio > bmpPortraitRatio) {
                // t.h. referHeight:referWidth = purifyHeight:purifyWidth
                int bmpHeightByReferRatio = Math.round(exifBmp.getWidth() / referPortraitRatio);
                int delta = Math.round((exifBmp.getHeight() - bmpHeightByReferRatio) / 2f);
                logParams("preProcessResultBytes", LogItem.of("bmpHeightByReferRatio", bmpHeightByReferRatio),
                        LogItem.of("delta", delta));
                exifBmp = Bitmap.createBitmap(exifBmp, 0, delta, exifBmp.getWidth(), bmpHeightByReferRatio);
            } else {
                // t.h. referWidth:referHeight = purifyWidth:purifyHeight
                int bmpWidthByReferRatio = Math.round(exifBmp.getHeight() * referPortraitRatio);
                // When the bitmap is wider than the reference, the height is kept and columns are
                // trimmed evenly from both sides. For 1500x2000 (0.75) against 0.5625, the width
                // is round(2000*0.5625)=1125 and delta is round(187.5)=188, keeping columns 188 to
                // 1312.
                int delta = Math.round((exifBmp.getWidth() - bmpWidthByReferRatio) / 2f);
                logParams("preProcessResultBytes", LogItem.of("bmpWidthByReferRatio", bmpWidthByReferRatio),
                        LogItem.of("delta", delta));
                exifBmp = Bitmap.createBitmap(exifBmp, delta, 0, bmpWidthByReferRatio, exifBmp.getHeight());
            }
        }

        logParams("preProcessResultBytes", LogItem.of("bmpBySize.width", exifBmp.getWidth()),
                LogItem.of("bmpBySize.height", exifBmp.getHeight()));

        // Both limits are read from ScanConfig on every call, so a changed setting applies to the
        // next image.
        int bytesMaxThreshold = ScanConfig.getInstance().getTicketJpegBytes();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = ScanConfig.getInstance().getTicketJpegQuality();

        logParams("preProcessResultBytes",
                LogItem.of("bytesMaxThreshold", bytesMaxThreshold),
                LogItem.of("format", format),
                LogItem.of("quality", quality));

        byte[] shrunkenBytes = Thumbs.shrinkBitmap(exifBmp, bytesMaxThreshold, format, quality);

        // A null from Thumbs.shrinkBitmap is passed on as this method's null result, which callers
        // must handle.
        if (shrunkenBytes == null) {
            logError("preProcessResultBytes", "Thumbs.shrink fail, return null");
            return null;
        }

        logParams("preProcessResultBytes",
                LogItem.of("shrunkenBytes.length", shrunkenBytes.length));
        return shrunkenBytes;
    }

    /*
     * 1. rotate the original bitmap by the given orientation,
     * 2. compress the rotated bitmap;
     * 3. when failed, return the original bytes.
     * */
    @Nullable
    public static byte[] rotateAndCompress(byte[] resultBytes, int orientation) {
        // Any Throwable is logged and the unmodified input array is returned. This includes the
        // exception raised when decodeByteArray yields null for undecodable bytes.
        try {

            ScanLog.info(TAG, "preProcessResultBytes", "orientation: " + orientation);

            Bitmap originBmp = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);
            ScanLog.info(TAG, "preProcessResultBytes", "originBmp.width: " + originBmp.getWidth()
                            + ", originBmp.height: " + originBmp.getHeight());

            Matrix matrix = ExifRotation.getRotationMatrix(orientation);
            Bitmap orientedBmp = Bitmap.createBitmap(originBmp, 0, 0,
                    originBmp.getWidth(), originBmp.getHeight(), matrix, true);

            // 旋转操作返回的Bitmap对象，有可能就是原来的对象（即orientation为0）
            // Createbitmap maybe just return the origin Bitmap as the result when orientation is 0(normal).
            if (originBmp != orientedBmp) {
                // Freeing the source here releases its pixel memory before the encoding loop below
                // runs.
                originBmp.recycle();
            }

            // The configured value is used as a limit in KB, as compressBitmapToBytes explains.
            byte[] compressedBytes = compressBitmapToBytes(orientedBmp,
                    ScanConfig.getInstance().getMedicinesCompressMaxSize());
            ScanLog.info(TAG, "preProcessResultBytes", "compressedBytes.length: " + compressedBytes.length
                    + ", orientation: " + orientation);

            return compressedBytes;
        } catch (Throwable throwable) {
            ScanLog.error(TAG, "preProcessResultBytes", throwable.getMessage());
            return resultBytes;
        }
    }

    /**
     * Dimensions are unchanged; only JPEG quality drops, so the returned bitmap carries whatever
     * compression loss the size limit forced. Encoding and decoding both run on the caller's
     * thread.
     */
    public static Bitmap recompressBitmap(Bitmap originalBmp, int compressMaxWidthHeight) {
        byte[] bytes = compressBitmapToBytes(originalBmp, compressMaxWidthHeight);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The parameter is used as a byte budget in KB: output length is compared with it times 1024.
     */
    public static byte[] compressBitmapToBytes(Bitmap originalBmp, int compressMaxWidthHeight) {

        ScanLog.info(TAG, "compressBitmap2Bytes",
                "originalBytes.length: " + originalBmp.getByteCount());

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        int quality = 100;
        originalBmp.compress(Bitmap.CompressFormat.JPEG, quality, byteArray);
        // lower the JPEG quality step by step until the bytes fit the limit in KB
        while (byteArray.toByteArray().length > compressMaxWidthHeight * 1024 && quality > 0) {
            // compress appends to the stream, so without the reset each pass would add to the
            // previous output.
            byteArray.reset();
            // Quality steps through 100, 95, …, 0, for at most 21 encodings. If even quality 0 is
            // over the limit, the loop stops and those bytes are returned anyway; a limit of 0
            // always ends there. A 200 KB limit means 204800 bytes.
            quality = quality - 5;
            originalBmp.compress(Bitmap.CompressFormat.JPEG, quality, byteArray);
        }

        byte[] compressedBytes = byteArray.toByteArray();

        ScanLog.info(TAG, "compressBitmap2Bytes",
                "compressedBytes.length: " + compressedBytes.length + ", quality: " + quality);

        return compressedBytes;
    }

    /**
     * The JVM initializes the holder class on the first call, so the instance is created lazily
     * and only once.
     */
    public static ScanImageBytes getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static final class LazyHolder {
        private static final ScanImageBytes INSTANCE = new ScanImageBytes();

        /**
         * Throwing here blocks instantiation even through reflection.
         */
        private LazyHolder() {
            throw new AssertionError("No ScanReceiptResultJpeg.LazyHolder instances for you!");
        }
    }

    /**
     * Dispatch runs on the worker handler thread, while addListener and removeListener run on
     * whatever thread calls them.
     */
    public static final class ResultDispatcher {
        private final List<ResultListener> listeners;

        private ResultDispatcher() {
            this.listeners = new ArrayList<>();
        }

        private void dispatchAsync(byte[] data) {
            WorkerHandler.getInstance().post(() -> dispatch(data));
        }

        /**
         * Listeners are called in insertion order. An exception from one ends the loop, so later
         * listeners miss that result.
         */
        private void dispatch(byte[] data) {
            for (ResultListener listener : listeners) {
                listener.onResult(data);
            }
        }

        /**
         * Null is ignored. A listener added twice is stored twice and notified twice per result.
         */
        public void addListener(ResultListener listener) {
            if (listener == null) {
                return;
            }

            listeners.add(listener);
        }

        /**
         * ArrayList.remove drops only the first entry that equals the argument, so a listener
         * added twice needs two calls.
         */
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

    private static void logError(String funcName, @NonNull String message) {
        ScanLog.error(ScanImageBytes.TAG, funcName, message);
    }

    /**
     * Requiring a first item means every call logs at least one value.
     */
    private static void logParams(String function, LogItem item, LogItem... items) {
        ScanLog.verbose(ScanImageBytes.TAG, function, item, items);
    }
}
