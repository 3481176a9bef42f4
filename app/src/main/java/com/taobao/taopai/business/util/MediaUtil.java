/*
 * Reads metadata and frames from media files with MediaMetadataRetriever, shrinks frames to a size
 * bound and writes bitmaps to disk as JPEG. Each method that reads a file creates its own
 * retriever and releases it in a finally block, so no retriever is shared between calls. The only
 * shared static state is $ipChange, which every method checks first. Frame methods take times in
 * milliseconds and multiply by 1000 because getFrameAtTime expects microseconds, then pass each
 * frame through scaleBitmap.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.android.MediaMetadataSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaUtil {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts the method's
     * id, the arguments are boxed in order and passed to ipc$dispatch, and its result is returned
     * instead of running the body.
     */
    private static transient IpChange $ipChange;
    /**
     * Log tag used by every warning and by the per-frame log in getKeyFrames.
     */
    public static final String TAG = "taopai_MediaUtils";

    static {
        // Runs once when the class loads and reports it to ReportUtil.
        ReportUtil.addClassCallTime(1657088994);
    }

    /**
     * Builds a MediaFormat whose missing metadata fields come out as 0 rather than absent, because
     * each read goes through a getMetadata helper with a zero default. If setDataSource throws,
     * the retriever is still released and the exception reaches the caller.
     */
    public static MediaFormat getMediaFileInfo(String filepath) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174834")) {
            return (MediaFormat) ipChange.ipc$dispatch("174834",new Object[]{filepath});
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaFormat mediaFormat = new MediaFormat();
        long originalDurationMillis;
        try {
            // File.length gives 0 for a path that does not exist, and this runs before
            // setDataSource.
            mediaFormat.setLong("tp-file-length", new File(filepath).length());
            retriever.setDataSource(filepath);
            originalDurationMillis = getMetadataL(retriever,
                    MediaMetadataRetriever.METADATA_KEY_DURATION, 0L);
            // MediaFormat durations are in microseconds, so 1500 ms becomes 1,500,000.
            mediaFormat.setLong(MediaFormat.KEY_DURATION,
                    TimeUnit.MILLISECONDS.toMicros(originalDurationMillis));

            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE,
                    getMetadataI(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0));
            mediaFormat.setInteger(MediaFormat.KEY_WIDTH,
                    getMetadataI(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0));
            mediaFormat.setInteger(MediaFormat.KEY_HEIGHT,
                    getMetadataI(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0));
            // Frame rate comes from the capture frame-rate key, so a file without that key gets 0.
            mediaFormat.setFloat(MediaFormat.KEY_FRAME_RATE,
                    getMetadataF(retriever, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE,
                            0));
        } finally {
            // Released even on failure, so a failed call does not keep the retriever open.
            retriever.release();
        }
        return mediaFormat;
    }

    /**
     * extractMetadata returns a string; a null or non-numeric value makes parsing throw, and the
     * catch then returns def.
     */
    public static int getMetadataI(MediaMetadataRetriever retriever, int key, int def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174851")) {
            return (int) ipChange.ipc$dispatch("174851",new Object[]{retriever, key, def});
        }
        try {
            return Integer.parseInt(retriever.extractMetadata(key));
        } catch (Throwable ignored) {
        }
        return def;
    }

    /**
     * Same fallback as getMetadataI, parsed as a long so large values such as durations in
     * milliseconds fit.
     */
    public static long getMetadataL(MediaMetadataRetriever retriever, int key, long def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174858")) {
            return (long) ipChange.ipc$dispatch("174858",new Object[]{retriever, key, def});
        }
        try {
            return Long.parseLong(retriever.extractMetadata(key));
        } catch (Throwable ignored) {
        }
        return def;
    }

    /**
     * Same fallback as getMetadataI, parsed as a float, which accepts fractional values such as
     * 29.97.
     */
    public static float getMetadataF(MediaMetadataRetriever retriever, int key, float def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174842")) {
            return (float) ipChange.ipc$dispatch("174842",new Object[]{retriever, key, def});
        }
        try {
            return Float.parseFloat(retriever.extractMetadata(key));
        } catch (Throwable ignored) {
        }
        return def;
    }

    /**
     * Receives each scaled frame together with its requested time in milliseconds.
     */
    interface OnGetFramesListener {
        void onKeyFrame(Bitmap aBitmap, int time);
    }

    /**
     * Calls the listener synchronously once per sampled time, from 0 up to but not including the
     * duration. Any exception, including a missing duration, is logged and ends the sampling
     * early.
     */
    public static void getKeyFrames(String filepath, int numFrames, int maxWidthOrHeight,
                                    OnGetFramesListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174825")) {
            ipChange.ipc$dispatch("174825",new Object[]{filepath, numFrames, maxWidthOrHeight, listener});
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filepath);
            int duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            int interval;
            if (numFrames > 0) {
                // Evenly spaced samples: a 10,000 ms video with numFrames 4 gives an interval of
                // 2500 and times 0, 2500, 5000 and 7500.
                interval = (int) Math.floor(duration * 1.0 / numFrames);
            } else {
                // With no frame count requested, one frame per second is taken.
                interval = 1000;
            }
            for (int time = 0; time < duration; ) {
                Log.e(TAG, "time miles:" + time);
                listener.onKeyFrame(scaleBitmap(
                        retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_NEXT_SYNC),
                        maxWidthOrHeight), time);
                time += interval;
            }
        } catch (Exception ex) {
            Log.w(TAG, ex.toString());
        } finally {
            try {
                // A failure while releasing is swallowed so it cannot hide the earlier result or
                // exception.
                retriever.release();
            } catch (Exception ex) {
            }
        }
    }

    public static Bitmap getKeyFrame(String filepath, long timeMillis,
                                     int maxWidthOrHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174762")) {
            return (Bitmap) ipChange.ipc$dispatch("174762",new Object[]{filepath, timeMillis, maxWidthOrHeight});
        }
        // Uses OPTION_CLOSEST_SYNC, the nearest sync frame on either side of the time.
        return getKeyFrame(filepath, timeMillis, maxWidthOrHeight, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Returns null when the source cannot be opened or the frame cannot be read or scaled; the
     * failure is only logged.
     */
    public static Bitmap getKeyFrame(String filepath, long timeMillis,
                                     int maxWidthOrHeight, int option) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174787")) {
            return (Bitmap) ipChange.ipc$dispatch("174787",new Object[]{filepath, timeMillis, maxWidthOrHeight, option});
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filepath);
            return scaleBitmap(retriever.getFrameAtTime(timeMillis * 1000, option), maxWidthOrHeight);
        } catch (Exception ex) {
            Log.w(TAG, "failed to generate thumbnail", ex);
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * Same as the path version, but opens the source through a Context and Uri, for content that
     * has no file path.
     */
    public static Bitmap getKeyFrame(Context context, Uri uri, long timeMillis,
                                     int maxWidthOrHeight, int option) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174806")) {
            return (Bitmap) ipChange.ipc$dispatch("174806",new Object[]{context, uri, timeMillis, maxWidthOrHeight, option});
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            Bitmap frame = retriever.getFrameAtTime(timeMillis * 1000, option);
            return scaleBitmap(frame, maxWidthOrHeight);
        } catch (Exception ex) {
            Log.w(TAG, "failed to generate thumbnail", ex);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Only ever shrinks: the longer side is reduced to maxDimension and the aspect ratio is kept,
     * so 1920x1080 with a maxDimension of 640 gives a scale of 0.333 and a result of 640x360. A
     * source already within the bound, or a maxDimension of 0 or less, is returned as the same
     * object.
     */
    public static Bitmap scaleBitmap(Bitmap source, int maxDimension) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174873")) {
            return (Bitmap) ipChange.ipc$dispatch("174873",new Object[]{source, maxDimension});
        }
        if (maxDimension <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int maxSide = Math.max(width, height);
        if (maxSide > maxDimension) {
            float scale = maxDimension * 1f / maxSide;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(source,
                    Math.round(width * scale),
                    Math.round(height * scale),
                    true);
            source = scaledBitmap;
        }
        return source;
    }

    @Deprecated
    public static int getVideoDuration(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174866")) {
            return (int) ipChange.ipc$dispatch("174866",new Object[]{path});
        }
        // Passes -1 as the default to MediaMetadataSupport and narrows the long result to int.
        return (int) MediaMetadataSupport.getDurationMillis(path, -1L);
    }

    /**
     * Returns the raw width and height as a pair, not a reduced ratio, or null if either value is
     * missing or cannot be parsed.
     */
    public static Pair<Integer, Integer> getVideoAspect(String filepath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174863")) {
            return (Pair<Integer, Integer>) ipChange.ipc$dispatch("174863",new Object[]{filepath});
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filepath);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return new Pair<Integer, Integer>(width, height);
        } catch (Exception ex) {
            Log.w(TAG, ex.toString());
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * Creates any missing parent directories, then writes the bitmap as a JPEG at quality 100,
     * replacing any existing file. Returns false if any step throws; the stream is closed in
     * finally whenever it was opened.
     */
    public static boolean saveToFile(File file, Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174868")) {
            return (boolean) ipChange.ipc$dispatch("174868",new Object[]{file, bitmap});
        }
        File parentFile = file.getParentFile();
        FileOutputStream fileOutputStream = null;
        try {
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    // A close failure is only logged and does not change the value already
                    // returned.
                    Log.w(TAG, "failed to close", ex);
                }
            }
        }
    }
}
