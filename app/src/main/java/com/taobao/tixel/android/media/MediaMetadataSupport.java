/*
 * Reads video metadata through MediaMetadataRetriever and extracts and scales single frames.
 * Methods that create their own retriever set its source, query it and release it in a finally
 * block, so none outlives a call; overloads taking a retriever leave release to the caller.
 * Numeric getters parse the retriever's string values, and each overload with a default turns
 * failures, such as a missing key whose null string cannot be parsed or a source that cannot be
 * opened, into that default. getMediaFormat gathers several of these lookups into one MediaFormat.
 */
package com.taobao.tixel.android.media;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.taobao.tixel.media.DataLocator;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MediaMetadataSupport
{
    /**
     * Returns the raw string for key, or null when the retriever has none; a setDataSource failure
     * propagates after release.
     */
    public static String get(String path, int key) throws Exception {
        final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(path);
            return metadataRetriever.extractMetadata(key);
        }
        finally {
            metadataRetriever.release();
        }
    }

    public static int getInteger(
            MediaMetadataRetriever metadataRetriever,
            int key
    ) throws Exception {
        // A missing key yields null, and Integer.parseInt(null) throws NumberFormatException, so
        // callers get an exception rather than zero.
        return Integer.parseInt(metadataRetriever.extractMetadata(key));
    }

    public static int getInteger(
            MediaMetadataRetriever metadataRetriever,
            int key,
            int defaultValue
    ) {
        // Catches Throwable, so errors other than parse failures also become defaultValue.
        try {
            return (int) getInteger(metadataRetriever, key);
        }
        catch (final Throwable throwable) {
            return defaultValue;
        }
    }

    public static long getLong(
            MediaMetadataRetriever metadataRetriever,
            int key
    ) throws Exception {
        return Long.parseLong(metadataRetriever.extractMetadata(key));
    }

    public static long getLong(
            MediaMetadataRetriever metadataRetriever,
            int key,
            long defaultValue
    ) {
        try {
            return getLong(metadataRetriever, key);
        }
        catch (final Throwable throwable) {
            return defaultValue;
        }
    }

    public static long getLong(
            DataLocator locator,
            int key,
            long defaultValue
    ) {
        // Any Exception, including a ClassCastException from a locator that is not a
        // DefaultDataLocator, yields defaultValue.
        try {
            return getLong(locator, key);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(
            DataLocator locator,
            int key
    ) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The cast accepts only DefaultDataLocator; configure tries the file path, then the
            // uri.
            MediaInterop.configure(retriever, (DefaultDataLocator)locator);
            return getLong(retriever, key);
        }
        finally {
            retriever.release();
        }
    }

    public static float getFloat(
            MediaMetadataRetriever metadataRetriever,
            int key
    ) throws Exception {
        return Float.parseFloat(metadataRetriever.extractMetadata(key));
    }

    public static float getFloat(
            MediaMetadataRetriever metadataRetriever,
            int key,
            float defaultValue
    ) {
        try {
            return (float) getFloat(metadataRetriever, key);
        }
        catch (final Throwable throwable) {
            return defaultValue;
        }
    }

    public static long getDurationMillis(MediaMetadataRetriever metadataRetriever) throws Exception {
        return getLong(metadataRetriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public static long getDurationMillis(
            MediaMetadataRetriever metadataRetriever,
            String path
    ) throws Exception {
        // Sets the source on the caller's retriever, which the caller must still release; the
        // result is in milliseconds.
        metadataRetriever.setDataSource(path);
        return getDurationMillis(metadataRetriever);
    }

    public static long getDurationMillis(String uri) throws Exception {
        final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            return getDurationMillis(metadataRetriever, uri);
        }
        finally {
            metadataRetriever.release();
        }
    }

    public static long getDurationMillis(String uri, long defaultValue) {
        try {
            return getDurationMillis(uri);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getDurationMillis(DataLocator locator, long defaultValue) {
        // Goes through the locator-based getLong, so the path-then-uri fallback applies here,
        // unlike the String overloads, which use only the given string.
        return getLong(locator, MediaMetadataRetriever.METADATA_KEY_DURATION, defaultValue);
    }

    private static int getWidth(
            MediaMetadataRetriever metadataRetriever,
            String path
    ) throws Exception {
        // Reuses the retriever passed in; getWidth(String) supplies a fresh one and releases it.
        metadataRetriever.setDataSource(path);
        return getInteger(metadataRetriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public static int getWidth(String uri) throws Exception {
        final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            return getWidth(metadataRetriever, uri);
        }
        finally {
            metadataRetriever.release();
        }
    }

    public static int getWidth(String path, int defaultValue) {
        try {
            return getWidth(path);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    private static int getHeight(
            MediaMetadataRetriever metadataRetriever,
            String path
    ) throws Exception {
        metadataRetriever.setDataSource(path);
        return getInteger(metadataRetriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public static int getHeight(String uri) throws Exception {
        final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            return getHeight(metadataRetriever, uri);
        }
        finally {
            metadataRetriever.release();
        }
    }

    public static int getHeight(String uri, int defaultValue) {
        try {
            return getHeight(uri);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean hasAudio(String path) throws Exception {
        // True whenever the retriever reports any value for this key; the string itself is not
        // inspected.
        return null != get(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
    }

    /**
     * 给定path并获取关键帧
     *
     * @param path   视频文件路径
     * @param timeMS 时间
     * @return 关键帧
     */
    public static Bitmap getKeyFrame(String path, long timeMS, int resize) throws Exception {
        // OPTION_CLOSEST_SYNC picks the sync frame nearest timeMS, so the frame returned may not
        // be at the exact requested time.
        return getKeyFrame(path, timeMS, resize, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    public static Bitmap getKeyFrame(String path, long timeMS, int resize, int option) throws Exception {
        final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(path);
            // getFrameAtTime takes microseconds, so timeMS is multiplied by 1000: 1500 ms becomes
            // 1,500,000 µs.
            final Bitmap bit = metadataRetriever.getFrameAtTime(timeMS * 1000, option);
            return scaleBitmap(bit, resize);
        } finally {
            metadataRetriever.release();
        }
    }

    /**
     * 保证缩放后的图片的长宽都不超过指定值
     *
     * @param bit    原始图像
     * @param resize 最大长度
     * @return 缩放后的图像
     */
    public static Bitmap scaleBitmap(Bitmap bit, int resize) {
        // A resize of zero or less turns scaling off and returns the original bitmap.
        if (resize <= 0) {
            return bit;
        }
        final int width = bit.getWidth();
        final int height = bit.getHeight();
        final int max = Math.max(width, height);
        if (max > resize) {
            // The longest side is brought down to resize and the other side keeps the ratio:
            // 1920x1080 with resize 960 gives scale 0.5 and a 960x540 bitmap. A bitmap whose
            // longest side is already at most resize is returned as the same object.
            final float scale = (float) resize * 1.0f / (float) max;
            return Bitmap.createScaledBitmap(bit, Math.round((float) width * scale), Math.round((float) height * scale), true);
        }
        return bit;
    }


    public static MediaFormat getMediaFormat(String path) throws Throwable {
        // File.length gives 0 for a missing file; the length is stored before the source is
        // opened.
        long length = new File(path).length();
        final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        final MediaFormat mediaFormat = new MediaFormat();
        try {
            mediaFormat.setLong("tp-file-length", length);
            // A failure here propagates after the retriever is released, while each lookup below
            // falls back to 0 when its key is missing or unparseable.
            metadataRetriever.setDataSource(path);

            long durationMillis = getLong(metadataRetriever, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
            // The retriever reports milliseconds but KEY_DURATION holds microseconds: 2500 ms is
            // stored as 2,500,000.
            mediaFormat.setLong(MediaFormat.KEY_DURATION, TimeUnit.MILLISECONDS.toMicros(durationMillis));

            int bitrate = getInteger(metadataRetriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);

            int width = getInteger(metadataRetriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0);
            mediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);

            int height = getInteger(metadataRetriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0);
            mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);

            // The frame rate comes from the capture frame rate key and is stored as 0 when that
            // key is absent.
            float frameRate = getFloat(metadataRetriever, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, 0);
            mediaFormat.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate);

        } finally {
            metadataRetriever.release();
        }
        return mediaFormat;
    }
}
