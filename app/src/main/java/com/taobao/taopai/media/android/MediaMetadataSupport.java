/*
 * Reads metadata from a media file path through MediaMetadataRetriever and returns it as strings,
 * parsed numbers, scaled frame bitmaps or a MediaFormat. Path-based helpers create their own
 * retriever, point it at the path and release it in a finally block, so the retriever is released
 * even when extraction throws. Overloads that take a retriever leave creation and release to the
 * caller. Typed getters throw when a value is missing or malformed, while overloads with a default
 * value return that default instead.
 */
package com.taobao.taopai.media.android;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MediaMetadataSupport {

    /**
     * Returns the raw string, or null when the file has no value for the key; the retriever is
     * released even if setDataSource throws.
     */
    public static String get(String path, int key) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            return mmr.extractMetadata(key);
        } finally {
            mmr.release();
        }
    }

    public static int getInteger(MediaMetadataRetriever mmr, int key) throws Exception {
        String meta = mmr.extractMetadata(key);
        // Integer.parseInt throws NumberFormatException on a null string, so a missing key
        // surfaces as an exception rather than as 0.
        return Integer.parseInt(meta);
    }

    /**
     * Returns defaultValue when the key is missing, unparsable or the retriever throws.
     */
    public static int getInteger(MediaMetadataRetriever mmr, int key, int defaultValue) {
        try {
            return getInteger(mmr, key);
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static long getLong(MediaMetadataRetriever mmr, int key) throws Exception {
        String meta = mmr.extractMetadata(key);
        return Long.parseLong(meta);
    }

    public static long getLong(MediaMetadataRetriever mmr, int key, long defaultValue) {
        try {
            return getLong(mmr, key);
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static float getFloat(MediaMetadataRetriever mmr, int key) throws Exception {
        String meta = mmr.extractMetadata(key);
        return Float.parseFloat(meta);
    }

    public static float getFloat(MediaMetadataRetriever mmr, int key, float defaultValue) {
        try {
            return getFloat(mmr, key);
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static long getDurationMillis(MediaMetadataRetriever mmr) throws Exception {
        return getLong(mmr, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * Points the caller's retriever at path before reading; the caller keeps ownership and must
     * release it.
     */
    public static long getDurationMillis(MediaMetadataRetriever mmr, String path) throws Exception {
        mmr.setDataSource(path);
        return getDurationMillis(mmr);
    }

    public static long getDurationMillis(String path) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            return getDurationMillis(mmr, path);
        } finally {
            mmr.release();
        }
    }

    /**
     * Only Exception is caught here, so an Error still propagates, unlike the Throwable-catching
     * getters above.
     */
    public static long getDurationMillis(String path, long defaultValue) {
        try {
            return getDurationMillis(path);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getWidth(String path) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            return getWidth(mmr, path);
        } finally {
            mmr.release();
        }
    }

    private static int getWidth(MediaMetadataRetriever mmr, String path) throws Exception {
        mmr.setDataSource(path);
        return getInteger(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public static int getWidth(String path, int defaultValue) {
        try {
            return getWidth(path);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getHeight(String path) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            return getHeight(mmr, path);
        } finally {
            mmr.release();
        }
    }

    private static int getHeight(MediaMetadataRetriever mmr, String path) throws Exception {
        mmr.setDataSource(path);
        return getInteger(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public static int getHeight(String path, int defaultValue) {
        try {
            return getHeight(path);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Any non-null value for the has-audio key counts as audio present.
     */
    public static boolean hasAudio(String path) throws Exception {
        String metadata = get(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        return null != metadata;
    }

    public static Bitmap getKeyFrame(String path, long timeMillis, int minSide) throws Exception {
        return getKeyFrame(path, timeMillis, minSide, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    public static Bitmap getKeyFrame(String path, long timeMillis, int minSide, int option) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // getFrameAtTime takes microseconds, so the millisecond time is multiplied by 1000.
            Bitmap bitmap = mmr.getFrameAtTime(timeMillis * 1000, option);
            return scaleBitmap(bitmap, minSide);
        } finally {
            mmr.release();
        }
    }

	/**
	 * Shrinks the bitmap so its longer side equals minSide, keeping the aspect ratio; it never
	 * enlarges, and a minSide of zero or less disables scaling. For 1920x1080 with minSide 720,
	 * scale is 720/1920 = 0.375, giving 720x405.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap,int minSide){
        if (minSide <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxSide = Math.max(width, height);
        if (maxSide > minSide) {
            float scale = minSide * 1f / maxSide;
			// A scaled copy is returned and the input is left as is; without scaling the same
			// instance comes back.
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
        }
		return bitmap;
	}

    public static MediaFormat getMediaFormat(String path) throws Throwable {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        MediaFormat format = new MediaFormat();
        try {
            // File.length gives the size in bytes, or 0 when the file does not exist.
            long fileSize = new File(path).length();
            format.setLong("tp-file-length", fileSize);

            // If setDataSource throws, the exception propagates after the finally block releases
            // the retriever.
            mmr.setDataSource(path);
            // Each field below falls back to 0 when the retriever lacks it, so a file with no
            // video track still yields width and height 0 instead of failing.
            long duration = getLong(mmr, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
            // MediaFormat durations are in microseconds, so 2500 ms becomes 2500000.
            format.setLong(MediaFormat.KEY_DURATION, TimeUnit.MILLISECONDS.toMicros(duration));

            int metaBitrate = getInteger(mmr, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0);
            format.setInteger(MediaFormat.KEY_BIT_RATE, metaBitrate);

            int metaWidth = getInteger(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0);
            format.setInteger(MediaFormat.KEY_WIDTH, metaWidth);

            int metaHeight = getInteger(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0);
            format.setInteger(MediaFormat.KEY_HEIGHT, metaHeight);

            // The frame rate comes from the capture-framerate key.
            format.setFloat(MediaFormat.KEY_FRAME_RATE,
                    getFloat(mmr, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, 0));
        } finally {
            mmr.release();
        }
        return format;
    }
}
