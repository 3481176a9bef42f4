package com.taobao.taopai.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * Checks on the video files that recording leaves behind.
 */
public class TPVideoUtil {

    /**
     * True when the file exists, is not empty, and its container can be read as a video.
     */
    public static boolean videoIsReadable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The duration of the video in milliseconds, 0 when it can't be read.
     */
    public static long getVideoDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * When the recording at path can't be read, the newest readable video that the recorder left
     * in dir is moved to path. Returns whether path then holds a readable video.
     */
    public static boolean renameVideoFile(String dir, String path) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(path)) {
            return false;
        }
        File target = new File(path);
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return false;
        }
        File newest = null;
        for (File file : files) {
            if (file.isFile() && !file.equals(target) && videoIsReadable(file.getAbsolutePath())
                    && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        if (newest == null) {
            return false;
        }
        target.delete();
        return newest.renameTo(target) && videoIsReadable(path);
    }
}
